package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvatra.debug.online.debug.DebugServiceImpl;

import java.util.Map;

/**
 * Route index of the debug group (the online debug service), in the form ARouter's compiler writes.
 */
public class ARouter$$Group$$debug implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/debug/service", RouteMeta.build(RouteType.PROVIDER, DebugServiceImpl.class, "/debug/service", "debug", null, -1, -2147483648));
  }
}
