// Part of the replacement API server (see ApiServer): wallet and recharge. Keeps each user's
// balance (in fen) and diamonds, answers the wallet home with them, and keeps the recharge orders
// it made: an order paid by a third-party client stays unpaid here (no pay client answers on this
// machine), so its queries answer unpaid. Keeps the income each user got from others by day, and
// answers a month's income with its contributors (largest first, paged by an anchor).
package apiserver;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeParseException;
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
    /** Income records: receiver uid, giver uid, fen, day. */
    private final List<Object[]> incomes = new ArrayList<>();
    private java.util.function.LongSupplier clock = System::currentTimeMillis;

    WalletRoutes(LoginRoutes login) {
        this.login = login;
    }

    void register(ApiServer server) {
        server.route("/wallet/home", request -> home(request.token()));
        server.route("/resource/v1/defaultConfig/getServerTime",
                request -> new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(clock.getAsLong())));
        server.route("/biggie/v1/income/list", request -> incomeList(request.token(), query(request.query)));
        server.route("/recharge/v1/queryRechargeMessage", request -> queryRecharge(request.token(), request.body()));
        server.route("/pay/v1/payQuery", request -> queryPay(request.token(), request.body()));
        server.route("/pay/v1/getProductListAndSLA", request -> products(request.token(), request.body()));
        server.route("/recharge/v1/recharge", request -> recharge(request.token(), request.body()));
        server.route("/pay/v2/payChannelConfig", request -> channels(request.token(), request.body()));
        server.route("/pay/v1/getReminder", request -> reminders(request.token()));
        server.route("/payment/risk/v1/recharge/postSuccess", request -> paidReport(request.token(), request.body()));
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

    /** Records fen that a user got from another on a day (tests). */
    public void addIncome(String uid, String fromUid, long fen, LocalDate day) {
        synchronized (login) {
            incomes.add(new Object[]{uid, fromUid, fen, day});
        }
    }

    /** The server's clock (its time and this month); tests set it. */
    public void setClock(java.util.function.LongSupplier clock) {
        synchronized (login) {
            this.clock = clock;
        }
    }

    public void reset() {
        synchronized (login) {
            clock = System::currentTimeMillis;
            incomes.clear();
            balances.clear();
            diamonds.clear();
            orders.clear();
        }
    }

    Object home(String token) throws ApiServer.Failure {
        synchronized (login) {
            LoginRoutes.User user = login.loggedIn(token);
            List<Map<String, Object>> assets = new ArrayList<>();
            assets.add(asset("余额", yuan(balances.getOrDefault(user.uid, 0L)), 1, "ypp://npage/wallet/recharge?type=BALANCE"));
            assets.add(asset("钻石", String.valueOf(diamonds.getOrDefault(user.uid, 0L)), 2, "ypp://npage/wallet/recharge?type=DIAMOND"));
            long monthIncome = byGiver(user.uid, YearMonth.from(java.time.Instant.ofEpochMilli(clock.getAsLong()).atZone(java.time.ZoneId.systemDefault()))).values().stream().mapToLong(Long::longValue).sum();
            assets.add(asset("本月收入", yuan(monthIncome), 3, "ypp://npage/wallet/godMonthIncome"));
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

    /** Products of a recharge: price in yuan, amount of the currency bought (10 a yuan). */
    private static final String[][] PRODUCTS = {{"p6", "6"}, {"p30", "30"}, {"p98", "98"}};

    Object products(String token, JsonObject body) throws ApiServer.Failure {
        synchronized (login) {
            login.loggedIn(token);
            List<Map<String, Object>> items = new ArrayList<>();
            for (String[] p : PRODUCTS) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("productId", p[0]);
                item.put("price", p[1]);
                item.put("amount", String.valueOf(Integer.parseInt(p[1]) * 10));
                item.put("badgeIconUrl", "");
                items.add(item);
            }
            Map<String, Object> sla = new LinkedHashMap<>();
            sla.put("url", "");
            sla.put("title", "充值服务协议");
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("productResponseList", items);
            result.put("rate", "10");
            result.put("slaResponse", sla);
            result.put("rechargeMarginNotice", "");
            result.put("marginHighLight", "");
            result.put("isGooglePlay", "CN");
            return result;
        }
    }

    /**
     * Makes a recharge order. BALANCE pays diamonds from the balance at once (COMPLETE); any other
     * channel gets an unpaid order (CREATED) with the prepay data of its client.
     */
    Object recharge(String token, JsonObject body) throws ApiServer.Failure {
        synchronized (login) {
            LoginRoutes.User user = login.loggedIn(token);
            String channel = str(body, "payChannel");
            String type = str(body, "payChannelBizType");
            String price = null;
            for (String[] p : PRODUCTS) {
                if (p[0].equals(str(body, "productId"))) {
                    price = p[1];
                }
            }
            if (channel == null || type == null || price == null) {
                throw new ApiServer.Failure("42002", "请选择充值档位");
            }
            long fen = Long.parseLong(price) * 100;
            Map<String, Object> order = new LinkedHashMap<>();
            order.put("orderNo", "R" + (nextOrder++));
            order.put("payNo", "P" + nextOrder);
            if ("BALANCE".equals(channel)) {
                if (!type.startsWith("DIAMOND")) {
                    throw new ApiServer.Failure("42003", "余额不能用于充值余额");
                }
                long balance = balances.getOrDefault(user.uid, 0L);
                if (balance < fen) {
                    throw new ApiServer.Failure("42004", "余额不足");
                }
                balances.put(user.uid, balance - fen);
                diamonds.merge(user.uid, Long.parseLong(price) * 10, Long::sum);
                order.put("state", "COMPLETE");
            } else {
                order.put("state", "CREATED");
                if ("WEIXIN".equals(channel)) {
                    Map<String, Object> prepay = new LinkedHashMap<>();
                    // The appid and partnerid are fixed values and the sign is left empty. WeChat
                    // Pay's app payment instead takes the merchant's registered app id and partner
                    // id, plus a signature that the merchant's server computes over these fields.
                    // The WeChat client therefore never completes this order as a real payment,
                    // and the order stays CREATED.
                    prepay.put("appid", "wx-local");
                    prepay.put("partnerid", "local");
                    prepay.put("prepayid", "wx" + order.get("orderNo"));
                    prepay.put("package", "Sign=WXPay");
                    prepay.put("noncestr", order.get("payNo"));
                    prepay.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                    prepay.put("sign", "");
                    order.put("weixinPrepay", prepay);
                }
            }
            Map<String, Object> stored = new LinkedHashMap<>(order);
            stored.put("uid", user.uid);
            stored.put("productId", str(body, "productId"));
            orders.put((String) order.get("orderNo"), stored);
            return order;
        }
    }

    /**
     * Pay channels of a recharge of payAmount yuan: the balance (only for diamonds, enabled when it
     * covers the price), WeChat, and Alipay behind "more".
     */
    Object channels(String token, JsonObject body) throws ApiServer.Failure {
        synchronized (login) {
            LoginRoutes.User user = login.loggedIn(token);
            String price = str(body, "payAmount");
            String type = String.valueOf(str(body, "payChannelBizType"));
            boolean covered = price != null && price.matches("\\d+(\\.\\d+)?")
                    && balances.getOrDefault(user.uid, 0L) >= new BigDecimal(price).movePointRight(2).longValue();
            List<Map<String, Object>> channels = new ArrayList<>();
            if (type.contains("DIAMOND")) {
                // a balance short of the price is shown disabled, its name saying so
                channels.add(channel("BALANCE", covered ? "余额" : "余额不足", covered, "0"));
            }
            channels.add(channel("WEIXIN", "微信支付", true, "0"));
            channels.add(channel("ALIPAY", "支付宝", true, "1"));
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("enable", true);
            result.put("channels", channels);
            return result;
        }
    }

    private static Map<String, Object> channel(String code, String name, boolean enable, String hide) {
        Map<String, Object> channel = new LinkedHashMap<>();
        channel.put("enable", enable);
        channel.put("payChannel", code);
        channel.put("icon", "");
        channel.put("name", name);
        channel.put("desc", "");
        channel.put("hide", hide);
        return channel;
    }

    Object reminders(String token) throws ApiServer.Failure {
        login.loggedIn(token);
        Map<String, Object> reminder = new LinkedHashMap<>();
        reminder.put("context", "未成年人请在监护人同意下充值");
        reminder.put("highLight", "");
        reminder.put("url", "");
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("list", java.util.Collections.singletonList(reminder));
        return result;
    }

    /** The client's report of a paid recharge: true when the user has a paid order of that product. */
    Object paidReport(String token, JsonObject body) throws ApiServer.Failure {
        synchronized (login) {
            LoginRoutes.User user = login.loggedIn(token);
            String product = str(body, "productId");
            return orders.values().stream().anyMatch(o -> user.uid.equals(o.get("uid"))
                    && "COMPLETE".equals(o.get("state")) && product != null && product.equals(o.get("productId")));
        }
    }

    /** The recharge orders made so far, orderNo to state (tests). */
    public Map<String, String> orderStates() {
        synchronized (login) {
            Map<String, String> states = new LinkedHashMap<>();
            orders.forEach((no, order) -> states.put(no, (String) order.get("state")));
            return states;
        }
    }

    public long diamonds(String uid) {
        synchronized (login) {
            return diamonds.getOrDefault(uid, 0L);
        }
    }

    private static String str(JsonObject body, String key) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString() : null;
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
            LoginRoutes.User user = login.loggedIn(token);
            // A pay order is one of this user's orders by its payNo; only one paid at once is PAID.
            String payId = str(body, "payId");
            Map<String, Object> order = null;
            for (Map<String, Object> o : orders.values()) {
                if (o.get("payNo").equals(payId) && user.uid.equals(o.get("uid"))) {
                    order = o;
                }
            }
            if (order == null) {
                throw new ApiServer.Failure("42001", "订单不存在");
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("state", "COMPLETE".equals(order.get("state")) ? "PAID" : "UNPAID");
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

    /**
     * A month's income of the user (date "yyyy-MM"): the total, the share of this month's earners
     * it beats, and a page (pageSize from anchor) of its givers, largest first.
     */
    Object incomeList(String token, Map<String, String> query) throws ApiServer.Failure {
        synchronized (login) {
            LoginRoutes.User user = login.loggedIn(token);
            YearMonth month;
            try {
                month = YearMonth.parse(String.valueOf(query.get("date")));
            } catch (DateTimeParseException e) {
                throw new ApiServer.Failure("42010", "日期格式不正确");
            }
            String pageSize = query.getOrDefault("pageSize", "20");
            String anchor = query.getOrDefault("anchor", "0");
            int size = pageSize.matches("\\d+") ? Integer.parseInt(pageSize) : 20;
            int from = anchor.matches("\\d+") ? Integer.parseInt(anchor) : 0;
            Map<String, Long> givers = byGiver(user.uid, month);
            List<Map.Entry<String, Long>> ranked = new ArrayList<>(givers.entrySet());
            ranked.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
            long total = givers.values().stream().mapToLong(Long::longValue).sum();
            // Everyone's income this month, to rank this user's among the earners.
            Map<String, Long> earners = new HashMap<>();
            LocalDate start = month.atDay(1);
            for (Object[] income : incomes) {
                if (YearMonth.from((LocalDate) income[3]).equals(month)) {
                    earners.merge((String) income[0], (Long) income[2], Long::sum);
                }
                if (user.uid.equals(income[0]) && ((LocalDate) income[3]).isBefore(start)) {
                    start = ((LocalDate) income[3]).withDayOfMonth(1);
                }
            }
            long below = earners.values().stream().filter(v -> v < total).count();
            List<Map<String, Object>> contributors = new ArrayList<>();
            for (Map.Entry<String, Long> giver : ranked.subList(Math.min(from, ranked.size()), Math.min(from + size, ranked.size()))) {
                LoginRoutes.User other = login.byUid(giver.getKey());
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("uid", giver.getKey());
                item.put("nickname", other == null ? null : other.nickname);
                item.put("avatar", other == null ? null : other.avatar);
                item.put("gender", other != null && "0".equals(other.gender) ? 0 : 1);
                item.put("amount", yuan(giver.getValue()));
                contributors.add(item);
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("uid", user.uid);
            result.put("income", new BigDecimal(yuan(total)).doubleValue());
            result.put("percent", total == 0 ? "" : String.valueOf(below * 100 / earners.size()));
            result.put("contributorNum", String.valueOf(ranked.size()));
            result.put("startTime", start + " 00:00:00");
            result.put("contributors", contributors);
            result.put("anchor", String.valueOf(from + contributors.size()));
            result.put("end", from + size >= ranked.size());
            return result;
        }
    }

    /** fen each giver gave the user in the month. */
    private Map<String, Long> byGiver(String uid, YearMonth month) {
        Map<String, Long> givers = new LinkedHashMap<>();
        for (Object[] income : incomes) {
            if (uid.equals(income[0]) && YearMonth.from((LocalDate) income[3]).equals(month)) {
                givers.merge((String) income[1], (Long) income[2], Long::sum);
            }
        }
        return givers;
    }

    private static Map<String, String> query(String query) {
        Map<String, String> params = new HashMap<>();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static Map<String, Object> asset(String name, String amount, int asset, String scheme) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("assetName", name);
        item.put("amount", amount);
        item.put("scheme", scheme);
        item.put("showType", 2);
        item.put("asset", asset);
        return item;
    }

    static String yuan(long fen) {
        return BigDecimal.valueOf(fen, 2).toPlainString();
    }
}
