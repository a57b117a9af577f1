/*
 * Registers the single activity route of the doricdownload group in ARouter's route map.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvatra.android.doricdownload.view.jsbrowse.DoricJsEditActivity;

import java.util.Map;

/** The component viewer that the component browser opens. */
public class ARouter$$Group$$doricdownload implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key, the path and the group must agree, the group being the path's first segment; the
    // route declares no typed parameters.
    atlas.put("/doricdownload/briralioJsEdit", RouteMeta.build(RouteType.ACTIVITY, DoricJsEditActivity.class, "/doricdownload/briralioJsEdit", "doricdownload", null, -1, -2147483648));
  }
}
