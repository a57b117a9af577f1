/*
 * Fills ARouter's route map for the about group with nine activity routes; each key equals the
 * path inside its RouteMeta, and every group argument is "about", which matches the first path
 * segment.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.mt.aboutme.activity.AboutUsActivity;
import com.mt.aboutme.activity.EditUserInfoActivity;
import com.mt.aboutme.activity.PermissionSettingActivity;
import com.mt.aboutme.activity.UserInfoActivity;
import com.mt.aboutme.setting.AccountActivity;
import com.mt.aboutme.setting.BlackListActivity;
import com.mt.aboutme.setting.CommonSettingActivity;
import com.mt.aboutme.setting.NetDiagnoseActivity;
import com.mt.aboutme.setting.SettingActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Route index of the about group (the mine pages the settings screen opens), in the form ARouter's
 * compiler writes.
 */
public class ARouter$$Group$$about implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // RouteMeta.build takes the route type, target class, path, group, parameter types, priority
    // and extra flags; every route here uses priority -1 and extra Integer.MIN_VALUE, and a null
    // parameter map means the route declares no typed parameters.
    atlas.put("/about/aboutUs", RouteMeta.build(RouteType.ACTIVITY, AboutUsActivity.class, "/about/aboutUs", "about", null, -1, -2147483648));
    atlas.put("/about/editInfo", RouteMeta.build(RouteType.ACTIVITY, EditUserInfoActivity.class, "/about/editInfo", "about", null, -1, -2147483648));
    // A parameter map gives each Autowired field name its ARouter TypeKind ordinal; 8 is STRING,
    // so uid, avatar, nickname and showNumber are all read as strings.
    atlas.put("/about/userinfo", RouteMeta.build(RouteType.ACTIVITY, UserInfoActivity.class, "/about/userinfo", "about", new HashMap<String, Integer>() {{ put("uid", 8); put("avatar", 8); put("nickname", 8); put("showNumber", 8); }}, -1, -2147483648));
    atlas.put("/about/setting", RouteMeta.build(RouteType.ACTIVITY, SettingActivity.class, "/about/setting", "about", null, -1, -2147483648));
    atlas.put("/about/blackList", RouteMeta.build(RouteType.ACTIVITY, BlackListActivity.class, "/about/blackList", "about", null, -1, -2147483648));
    atlas.put("/about/permissionSetting", RouteMeta.build(RouteType.ACTIVITY, PermissionSettingActivity.class, "/about/permissionSetting", "about", null, -1, -2147483648));
    // pageKey is the only typed parameter of the common settings page, also a string.
    atlas.put("/about/commonSetting", RouteMeta.build(RouteType.ACTIVITY, CommonSettingActivity.class, "/about/commonSetting", "about", new HashMap<String, Integer>() {{ put("pageKey", 8); }}, -1, -2147483648));
    atlas.put("/about/account", RouteMeta.build(RouteType.ACTIVITY, AccountActivity.class, "/about/account", "about", null, -1, -2147483648));
    atlas.put("/about/netDiagnose", RouteMeta.build(RouteType.ACTIVITY, NetDiagnoseActivity.class, "/about/netDiagnose", "about", null, -1, -2147483648));
  }
}
