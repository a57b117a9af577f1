package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.bx.basewallet.bus.WalletBusTrunk;
import com.bx.wallet.ui.income.GodMonthIncomeActivity;
import com.bx.wallet.ui.recharge.RechargeActivity;
import com.bx.wallet.ui.recharge.WalletEmptyEntryActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Route index of the wallet group (the recharge page, the transparent host of the recharge dialog
 * that the wallet bus opens, the month income page and the wallet bus trunk), in the form
 * ARouter's compiler writes.
 */
public class ARouter$$Group$$wallet implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/wallet/recharge", RouteMeta.build(RouteType.ACTIVITY, RechargeActivity.class, "/wallet/recharge", "wallet", new HashMap<String, Integer>() {{ put("type", 8); put("payAmount", 8); put("scene", 8); }}, -1, -2147483648));
    atlas.put("/wallet/emptyEntry", RouteMeta.build(RouteType.ACTIVITY, WalletEmptyEntryActivity.class, "/wallet/emptyEntry", "wallet", null, -1, -2147483648));
    atlas.put("/wallet/godMonthIncome", RouteMeta.build(RouteType.ACTIVITY, GodMonthIncomeActivity.class, "/wallet/godMonthIncome", "wallet", new HashMap<String, Integer>() {{ put("pageRefer", 8); }}, -1, -2147483648));
    atlas.put("/wallet/bus", RouteMeta.build(RouteType.PROVIDER, WalletBusTrunk.class, "/wallet/bus", "wallet", null, -1, -2147483648));
  }
}
