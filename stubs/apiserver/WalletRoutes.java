// Part of the replacement API server (see ApiServer): wallet and recharge. Keeps each user's
// balance (in fen) and diamonds, answers the wallet home with them, and keeps the recharge orders
// it made: an order paid by a third-party client stays unpaid here (no pay client answers on this
// machine), so its queries answer unpaid.
package apiserver;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WalletRoutes {
    private final LoginRoutes login;
    private final Map<String, Long> balances = new HashMap<>();
    private final Map<String, Long> diamonds = new HashMap<>();
    /** Recharge orders by orderNo: state CREATED until paid, COMPLETE when paid. */
    private final Map<String, Map<String, Object>> orders = new LinkedHashMap<>();
    private int nextOrder = 1;

    WalletRoutes(LoginRoutes login) {
        this.login = login;
    }

    void register(ApiServer server) {
        server.route("/wallet/home", request -> home(request.token()));
        server.route("/recharge/v1/queryRechargeMessage", request -> queryRecharge(request.token(), request.body()));
        server.route("/pay/v1/payQuery", request -> queryPay(request.token(), request.body()));
    }

    /** Sets a user's balance in fen (tests). */
    public void setBalance(String uid, long fen) {
        synchronized (login) {
            balances.put(uid, fen);
        }
    }

    public long balance(String uid) {
        synchronized (login) {
            return balances.getOrDefault(uid, 0L);
        }
    }

    public void reset() {
        synchronized (login) {
            balances.clear();
            diamonds.clear();
            orders.clear();
        }
    }

    Object home(String token) throws ApiServer.Failure {
        synchronized (login) {
            LoginRoutes.User user = login.loggedIn(token);
            List<Map<String, Object>> assets = new ArrayList<>();
            assets.add(asset("余额", yuan(balances.getOrDefault(user.uid, 0L)), 1));
            assets.add(asset("钻石", String.valueOf(diamonds.getOrDefault(user.uid, 0L)), 2));
            Map<String, Object> group = new LinkedHashMap<>();
            group.put("type", "我的资产");
            group.put("assetDtoList", assets);
            List<Object> groups = new ArrayList<>();
            groups.add(group);
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("assetGroupDtoList", groups);
            return result;
        }
    }

    Object queryRecharge(String token, JsonObject body) throws ApiServer.Failure {
        synchronized (login) {
            LoginRoutes.User user = login.loggedIn(token);
            Map<String, Object> order = order(user, body.has("orderNo") ? body.get("orderNo").getAsString() : null);
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("state", order.get("state"));
            return result;
        }
    }

    Object queryPay(String token, JsonObject body) throws ApiServer.Failure {
        synchronized (login) {
            login.loggedIn(token);
            // No pay order of the web pages is ever paid here.
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("state", "UNPAID");
            return result;
        }
    }

    private Map<String, Object> order(LoginRoutes.User user, String orderNo) throws ApiServer.Failure {
        Map<String, Object> order = orderNo == null ? null : orders.get(orderNo);
        if (order == null || !user.uid.equals(order.get("uid"))) {
            throw new ApiServer.Failure("42001", "订单不存在");
        }
        return order;
    }

    private static Map<String, Object> asset(String name, String amount, int asset) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("assetName", name);
        item.put("amount", amount);
        item.put("showType", 2);
        item.put("asset", asset);
        return item;
    }

    static String yuan(long fen) {
        return BigDecimal.valueOf(fen, 2).toPlainString();
    }
}
