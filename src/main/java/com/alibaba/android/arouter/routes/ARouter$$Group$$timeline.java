package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.bx.photoviewer.PhotoViewerActivity;
import com.bx.timeline.youthmode.TimelineYouthModeDetailActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Route index of the timeline group (the teen-mode post detail the teen feed opens with its
 * "detail" post), in the form ARouter's compiler writes.
 */
public class ARouter$$Group$$timeline implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/timeline/youthmodedetail", RouteMeta.build(RouteType.ACTIVITY, TimelineYouthModeDetailActivity.class, "/timeline/youthmodedetail", "timeline", new HashMap<String, Integer>() {{
      put("detail", 9);
    }}, -1, -2147483648));
    atlas.put("/timeline/photoViewer", RouteMeta.build(RouteType.ACTIVITY, PhotoViewerActivity.class, "/timeline/photoViewer", "timeline", new HashMap<String, Integer>() {{
      put("pageFrom", 8); put("pageId", 8); put("uid", 8); put("timelineId", 8); put("anchor", 8); put("isIncognito", 0);
    }}, -1, -2147483648));
  }
}
