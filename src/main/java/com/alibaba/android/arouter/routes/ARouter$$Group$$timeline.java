/*
 * Fills ARouter's route map for the timeline group with four activity routes whose parameter maps
 * let callers fill the activities' Autowired fields by name, each with its ARouter TypeKind
 * ordinal.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.bx.photoviewer.PhotoViewerActivity;
import com.bx.timeline.youthmode.TimelineYouthModeDetailActivity;
import com.bx.timelinedetail.NewTimeLineDetailActivity;
import com.bx.timelinedetail.comment.TimelineCommentListActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Route index of the timeline group (the post detail page, a comment's reply list, and the teen-mode
 * post detail the teen feed opens with its "detail" post), in the form ARouter's compiler writes.
 */
public class ARouter$$Group$$timeline implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/timeline/detail", RouteMeta.build(RouteType.ACTIVITY, NewTimeLineDetailActivity.class, "/timeline/detail", "timeline", new HashMap<String, Integer>() {{
      // Here 8 is STRING, 0 BOOLEAN, 3 INT and 9 SERIALIZABLE, so localData must be a Serializable
      // object rather than text; timeLineId is spelled with a capital L, unlike timelineId on the
      // other routes.
      put("timeLineId", 8); put("pageFrom", 8); put("autoPopUp", 0); put("currentPosition", 3); put("localData", 9); put("uid", 8); put("isAnonymous", 0); put("stickyCommentId", 8); put("doAction", 3); put("pageId", 8); put("resumePlayer", 0); put("tabIndex", 3); put("isDisplayGuide", 3);
    }}, -1, -2147483648));
    atlas.put("/timeline/youthmodedetail", RouteMeta.build(RouteType.ACTIVITY, TimelineYouthModeDetailActivity.class, "/timeline/youthmodedetail", "timeline", new HashMap<String, Integer>() {{
      // The youth-mode detail page takes its whole post as one serializable value under the key
      // detail.
      put("detail", 9);
    }}, -1, -2147483648));
    atlas.put("/timeline/commentList", RouteMeta.build(RouteType.ACTIVITY, TimelineCommentListActivity.class, "/timeline/commentList", "timeline", new HashMap<String, Integer>() {{
      // All four ids of the comment list are strings.
      put("firstLvReplyId", 8); put("timelineId", 8); put("uid", 8); put("stickyReplyId", 8);
    }}, -1, -2147483648));
    atlas.put("/timeline/photoViewer", RouteMeta.build(RouteType.ACTIVITY, PhotoViewerActivity.class, "/timeline/photoViewer", "timeline", new HashMap<String, Integer>() {{
      // isIncognito is the photo viewer's only boolean; the other five parameters are strings.
      put("pageFrom", 8); put("pageId", 8); put("uid", 8); put("timelineId", 8); put("anchor", 8); put("isIncognito", 0);
    }}, -1, -2147483648));
  }
}
