package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvatra.amap.AmapLocationServiceImp;

import java.util.Map;

/**
 * Route index of the location group (the AMap location service), in the form ARouter's compiler writes.
 */
public class ARouter$$Group$$location implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/location/service", RouteMeta.build(RouteType.PROVIDER, AmapLocationServiceImp.class, "/location/service", "location", null, -1, -2147483648));
  }
}
