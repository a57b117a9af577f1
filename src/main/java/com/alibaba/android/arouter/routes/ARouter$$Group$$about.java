package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.mt.aboutme.activity.AboutUsActivity;
import com.mt.aboutme.activity.EditUserInfoActivity;
import com.mt.aboutme.activity.UserInfoActivity;
import com.mt.aboutme.setting.NetDiagnoseActivity;
import com.mt.aboutme.setting.SettingActivity;

import java.util.Map;

/**
 * Route index of the about group (the mine pages the settings screen opens), in the form ARouter's
 * compiler writes.
 */
public class ARouter$$Group$$about implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/about/aboutUs", RouteMeta.build(RouteType.ACTIVITY, AboutUsActivity.class, "/about/aboutUs", "about", null, -1, -2147483648));
    atlas.put("/about/editInfo", RouteMeta.build(RouteType.ACTIVITY, EditUserInfoActivity.class, "/about/editInfo", "about", null, -1, -2147483648));
    atlas.put("/about/userinfo", RouteMeta.build(RouteType.ACTIVITY, UserInfoActivity.class, "/about/userinfo", "about", null, -1, -2147483648));
    atlas.put("/about/setting", RouteMeta.build(RouteType.ACTIVITY, SettingActivity.class, "/about/setting", "about", null, -1, -2147483648));
    atlas.put("/about/netDiagnose", RouteMeta.build(RouteType.ACTIVITY, NetDiagnoseActivity.class, "/about/netDiagnose", "about", null, -1, -2147483648));
  }
}
