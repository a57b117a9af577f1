package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.HashMap;
import java.util.Map;

import mention.SelectLatestActivity;

/**
 * Route index of the message group (the friend picker an @mention opens), in the form ARouter's
 * compiler writes.
 */
public class ARouter$$Group$$message implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/message/selectlatest", RouteMeta.build(RouteType.ACTIVITY, SelectLatestActivity.class, "/message/selectlatest", "message", new HashMap<String, Integer>() {{
      put("scene", 8); put("isMentionFriend", 0);
    }}, -1, -2147483648));
  }
}
