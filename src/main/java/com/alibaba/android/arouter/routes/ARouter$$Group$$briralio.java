package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvatra.doric.common.YPPDoricContainerActivity;
import com.velvatra.doric.common.YPPDoricContainerDialogFragment;
import com.velvatra.doric.common.richdialog.DoricRichDialogActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * The script containers: a page (the path YPPDoricFragment.push opens), the dialog that the
 * router plugin's openAsDialog accepts, and the rich dialog. Fields are filled by their
 * ARouter Autowired injectors; the parameter maps let a URI's query fill them.
 */
public class ARouter$$Group$$briralio implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/briralio/container", RouteMeta.build(RouteType.ACTIVITY, YPPDoricContainerActivity.class, "/briralio/container", "briralio", new HashMap<String, Integer>() {{
      put("source", 8); put("bundle", 8); put("alias", 8); put("extra", 8); put("hideNavBar", 3); put("yppHideNavBar", 3); put("pageId", 8); put("disableBack", 3); put("inputMode", 3); put("enableImmersive", 3); put("containerBackgroundColor", 8); }}, -1, -2147483648));
    atlas.put("/briralio/container/dialog", RouteMeta.build(RouteType.FRAGMENT, YPPDoricContainerDialogFragment.class, "/briralio/container/dialog", "briralio", new HashMap<String, Integer>() {{
      put("source", 8); put("bundle", 8); put("alias", 8); put("extra", 8); put("hideWindowTranslucent", 3); }}, -1, -2147483648));
    atlas.put("/briralio/richdialog", RouteMeta.build(RouteType.ACTIVITY, DoricRichDialogActivity.class, "/briralio/richdialog", "briralio", new HashMap<String, Integer>() {{
      put("bundle", 8); put("extra", 8); put("dimAmount", 6); put("canceledOnTouchOutside", 3); put("gravity", 3); put("animation", 3); put("inputMode", 3); put("disableBack", 3); }}, -1, -2147483648));
  }
}
