/*
 * Registers the debug group's one provider with ARouter. When ARouter loads its provider indexes
 * it calls loadInto, which files DebugServiceImpl's route under the service interface's full name,
 * the key that lookup by interface type uses.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.velvatra.debug.online.debug.DebugServiceImpl;

import java.util.Map;

/**
 * Provider index of the debug group, in the form ARouter's compiler writes.
 */
public class ARouter$$Providers$$debug implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.velvatra.debugservice.IDebugService", RouteMeta.build(RouteType.PROVIDER, DebugServiceImpl.class, "/debug/service", "debug", null, -1, -2147483648));
  }
}
