package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvatra.android.dialog.CommonDialogServiceImpl;

import java.util.Map;

/**
 * Route index of the dialog group (the scene popup service), in the form ARouter's compiler writes.
 */
public class ARouter$$Group$$dialog implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/dialog/service", RouteMeta.build(RouteType.PROVIDER, CommonDialogServiceImpl.class, "/dialog/service", "dialog", null, -1, -2147483648));
  }
}
