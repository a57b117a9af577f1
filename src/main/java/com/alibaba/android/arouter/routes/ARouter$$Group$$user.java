/*
 * Fills ARouter's route map for the user group with five activity routes, each declaring the
 * Autowired fields a caller can set and their ARouter TypeKind ordinals.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.mt.aboutme.activity.EditGenderActivity;
import com.mt.aboutme.activity.EditNicknameActivity;
import com.mt.aboutme.activity.RelationActivity;
import com.mt.aboutme.activity.UserInfoActivity;
import com.bx.timeline.useralbumbrowse.AlbumImageGalleryActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Route index of the user group (the profile editors the profile page opens, and a user's detail: the
 * profile screen of /about/userinfo), in the form ARouter's compiler writes.
 */
public class ARouter$$Group$$user implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // gender is read as an int (3) and editable as a boolean (0).
    atlas.put("/user/editGender", RouteMeta.build(RouteType.ACTIVITY, EditGenderActivity.class, "/user/editGender", "user", new HashMap<String, Integer>() {{ put("gender", 3); put("editable", 0); }}, -1, -2147483648));
    atlas.put("/user/relationship", RouteMeta.build(RouteType.ACTIVITY, RelationActivity.class, "/user/relationship", "user", new HashMap<String, Integer>() {{ put("tab", 3); }}, -1, -2147483648));
    // mPicUrlModels is passed as a Serializable value (9), photoPosition and entrance as ints,
    // isMine as a boolean, and the three ids as strings.
    atlas.put("/user/album", RouteMeta.build(RouteType.ACTIVITY, AlbumImageGalleryActivity.class, "/user/album", "user", new HashMap<String, Integer>() {{ put("uid", 8); put("itemId", 8); put("timelineId", 8); put("entrance", 3); put("isMine", 0); put("mPicUrlModels", 9); put("photoPosition", 3); }}, -1, -2147483648));
    // Same class and same parameter map as /about/userinfo, so either path opens the same screen
    // with the same four string parameters.
    atlas.put("/user/detail", RouteMeta.build(RouteType.ACTIVITY, UserInfoActivity.class, "/user/detail", "user", new HashMap<String, Integer>() {{ put("uid", 8); put("avatar", 8); put("nickname", 8); put("showNumber", 8); }}, -1, -2147483648));
    // Both the current name and the hint text are strings.
    atlas.put("/user/editName", RouteMeta.build(RouteType.ACTIVITY, EditNicknameActivity.class, "/user/editName", "user", new HashMap<String, Integer>() {{ put("name", 8); put("editTipString", 8); }}, -1, -2147483648));
  }
}
