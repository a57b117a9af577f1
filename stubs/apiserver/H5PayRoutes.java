// Part of the replacement API server (see ApiServer): payment of H5 game orders (PayService,
// @Host api.h5pay.example). Keeps the game orders by payId (a game's server would make them; tests
// and the start command's operator add them), answers their pay message to their user, and pays one: BALANCE from the user's wallet
// balance at once (PAID); any other channel stays unpaid here, as no pay client answers on this machine.
package apiserver;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class H5PayRoutes {
    private final LoginRoutes login;
    private final WalletRoutes wallet;
    /** Game orders by payId: uid, amount (yuan), productDetail, state (CREATED or PAID). */
    private final Map<String, Map<String, Object>> orders = new HashMap<>();

    H5PayRoutes(LoginRoutes login, WalletRoutes wallet) {
        this.login = login;
        this.wallet = wallet;
    }

    void register(ApiServer server) {
        server.route("/pay/v1/queryPayMessage", request -> message(request.token(), request.body()));
        server.route("/pay/v1/pay", request -> pay(request.token(), request.body()));
    }

    /** A game's order for this user (tests, the start command's `order`). */
    public void addOrder(String uid, String payId, String amount, String productDetail) {
        synchronized (login) {
            Map<String, Object> order = new LinkedHashMap<>();
            order.put("uid", uid);
            order.put("amount", amount);
            order.put("productDetail", productDetail);
            order.put("state", "CREATED");
            orders.put(payId, order);
        }
    }

    public String state(String payId) {
        synchronized (login) {
            Map<String, Object> order = orders.get(payId);
            return order == null ? null : (String) order.get("state");
        }
    }

    private Map<String, Object> order(String token, JsonObject body) throws ApiServer.Failure {
        LoginRoutes.User user = login.loggedIn(token);
        String payId = body.has("payId") && !body.get("payId").isJsonNull() ? body.get("payId").getAsString() : "";
        Map<String, Object> order = orders.get(payId);
        if (order == null || !user.uid.equals(order.get("uid"))) {
            throw new ApiServer.Failure("8404", "订单不存在");
        }
        return order;
    }

    Object message(String token, JsonObject body) throws ApiServer.Failure {
        synchronized (login) {
            Map<String, Object> order = order(token, body);
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("payAmount", new BigDecimal((String) order.get("amount")));
            result.put("productDetail", order.get("productDetail"));
            result.put("payId", body.get("payId").getAsString());
            result.put("payTypes", new ArrayList<>());
            return result;
        }
    }

    Object pay(String token, JsonObject body) throws ApiServer.Failure {
        synchronized (login) {
            Map<String, Object> order = order(token, body);
            String uid = (String) order.get("uid");
            String channel = body.has("payChannel") ? body.get("payChannel").getAsString() : "";
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("payId", body.get("payId").getAsString());
            result.put("orderNo", "G" + body.get("payId").getAsString());
            if ("BALANCE".equals(channel) && "CREATED".equals(order.get("state"))) {
                long fen = new BigDecimal((String) order.get("amount")).movePointRight(2).longValue();
                if (wallet.balance(uid) < fen) {
                    throw new ApiServer.Failure("8501", "余额不足");
                }
                wallet.setBalance(uid, wallet.balance(uid) - fen);
                order.put("state", "PAID");
                result.put("userBalance", new BigDecimal(wallet.balance(uid)).movePointLeft(2).toPlainString());
            }
            result.put("state", order.get("state"));
            return result;
        }
    }
}
