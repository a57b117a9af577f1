/*
 * Maps the dialog service interface to CommonDialogServiceImpl in the provider index that ARouter
 * fills when it loads provider groups.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.velvatra.android.dialog.CommonDialogServiceImpl;

import java.util.Map;

/**
 * Provider index of the dialog group: BxDialogService is served by CommonDialogServiceImpl.
 */
public class ARouter$$Providers$$dialog implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // The key must equal the interface's full class name, because lookup by type searches on that
    // name; the same route also answers the path /dialog/service in group dialog.
    providers.put("com.velvatra.android.dialog.BxDialogService", RouteMeta.build(RouteType.PROVIDER, CommonDialogServiceImpl.class, "/dialog/service", "dialog", null, -1, -2147483648));
  }
}
