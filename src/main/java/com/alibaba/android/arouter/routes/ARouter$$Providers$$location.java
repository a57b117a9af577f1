/*
 * Puts AmapLocationServiceImp into ARouter's provider index under the location service interface's
 * full name, the key that lookup by type uses.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.velvatra.amap.AmapLocationServiceImp;

import java.util.Map;

/**
 * Provider index of the location group, in the form ARouter's compiler writes.
 */
public class ARouter$$Providers$$location implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // The null argument means the route declares no parameter types, and -1 is its priority.
    providers.put("com.velvatra.locationservice.ILocationService", RouteMeta.build(RouteType.PROVIDER, AmapLocationServiceImp.class, "/location/service", "location", null, -1, -2147483648));
  }
}
