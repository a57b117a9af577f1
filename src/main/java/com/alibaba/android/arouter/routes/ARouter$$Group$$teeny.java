package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.mt.teenager.TeenyModeActivity;

import java.util.Map;

/**
 * Route index of the teeny group (the teenager-mode status page that TeenyModeManager/TeenyModeStateManager
 * open), in the form ARouter's compiler writes.
 */
public class ARouter$$Group$$teeny implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/teeny/status", RouteMeta.build(RouteType.ACTIVITY, TeenyModeActivity.class, "/teeny/status", "teeny", null, -1, -2147483648));
  }
}
