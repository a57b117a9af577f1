/*
 * Fills ARouter's route map for the debug group: one provider service and eight activity screens,
 * each keyed by its own path with group "debug" and no typed parameters.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvatra.debug.online.debug.DebugServiceImpl;
import com.velvatra.debug.menu.DebugMenuActivity;
import com.velvatra.debug.menu.apienv.SwitchApiEnvActivity;
import com.velvatra.debug.menu.mock.MockActivity;
import com.velvatra.debug.menu.AutoTestActivity;
import com.velvatra.debug.menu.request.RequestListActivity;
import com.velvatra.debug.menu.request.RequestViewerActivity;
import com.velvatra.debug.menu.scheme.SchemeActivity;
import com.velvatra.debug.menu.webview.WebViewDebugActivity;

import java.util.Map;

/**
 * Route index of the debug group (the online debug service and the debug menu screens), in the form ARouter's compiler writes.
 */
public class ARouter$$Group$$debug implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // A PROVIDER route names a service implementation rather than a screen: looking up this path
    // yields an instance of the class, while the other routes here are started as activities.
    atlas.put("/debug/service", RouteMeta.build(RouteType.PROVIDER, DebugServiceImpl.class, "/debug/service", "debug", null, -1, -2147483648));
    // Each of these entries passes null parameter types, priority -1 and extra Integer.MIN_VALUE,
    // so none declares typed parameters.
    atlas.put("/debug/menu", RouteMeta.build(RouteType.ACTIVITY, DebugMenuActivity.class, "/debug/menu", "debug", null, -1, -2147483648));
    atlas.put("/debug/apienv", RouteMeta.build(RouteType.ACTIVITY, SwitchApiEnvActivity.class, "/debug/apienv", "debug", null, -1, -2147483648));
    atlas.put("/debug/mock", RouteMeta.build(RouteType.ACTIVITY, MockActivity.class, "/debug/mock", "debug", null, -1, -2147483648));
    atlas.put("/debug/autotest", RouteMeta.build(RouteType.ACTIVITY, AutoTestActivity.class, "/debug/autotest", "debug", null, -1, -2147483648));
    // The two request screens share the /debug/request prefix but are separate keys; lookup in the
    // map is exact, so a path must match the whole key.
    atlas.put("/debug/request/list", RouteMeta.build(RouteType.ACTIVITY, RequestListActivity.class, "/debug/request/list", "debug", null, -1, -2147483648));
    atlas.put("/debug/request/viewer", RouteMeta.build(RouteType.ACTIVITY, RequestViewerActivity.class, "/debug/request/viewer", "debug", null, -1, -2147483648));
    atlas.put("/debug/scheme", RouteMeta.build(RouteType.ACTIVITY, SchemeActivity.class, "/debug/scheme", "debug", null, -1, -2147483648));
    atlas.put("/debug/webview", RouteMeta.build(RouteType.ACTIVITY, WebViewDebugActivity.class, "/debug/webview", "debug", null, -1, -2147483648));
  }
}
