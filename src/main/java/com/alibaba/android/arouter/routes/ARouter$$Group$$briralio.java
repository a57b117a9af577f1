package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvatra.briralio.common.YPPBriralioContainerActivity;
import com.velvatra.briralio.common.YPPBriralioContainerDialogFragment;
import com.velvatra.briralio.common.richdialog.BriralioRichDialogActivity;

import java.util.Map;

/**
 * The script containers: a page (the path YPPBriralioFragment.push opens), the dialog that the
 * router plugin's openAsDialog accepts, and the rich dialog. Fields are filled by their
 * ARouter Autowired injectors.
 */
public class ARouter$$Group$$briralio implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/briralio/container", RouteMeta.build(RouteType.ACTIVITY, YPPBriralioContainerActivity.class, "/briralio/container", "briralio", null, -1, -2147483648));
    atlas.put("/briralio/container/dialog", RouteMeta.build(RouteType.FRAGMENT, YPPBriralioContainerDialogFragment.class, "/briralio/container/dialog", "briralio", null, -1, -2147483648));
    atlas.put("/briralio/richdialog", RouteMeta.build(RouteType.ACTIVITY, BriralioRichDialogActivity.class, "/briralio/richdialog", "briralio", null, -1, -2147483648));
  }
}
