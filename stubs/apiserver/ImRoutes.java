// Replacement for the IM backend's HTTP API (SessionApiService, host https://api.service.example):
// client id, channel config, session config and infos, the offline session sync that hands each
// account the messages sent to it, session pin / mute / delete, message batch, reports.
// State in memory: each account's inbox of messages and its pinned, muted and deleted sessions.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class ImRoutes {
    private final LoginRoutes login;
    /** Messages for each account (accId), in the order sent. */
    private final Map<String, List<Map<String, Object>>> inbox = new ConcurrentHashMap<>();
    /** Name and avatar of each account that sent a message, for session infos. */
    private final Map<String, String[]> profiles = new ConcurrentHashMap<>();
    private final Map<String, Set<String>> pinned = new ConcurrentHashMap<>();
    private final Map<String, Set<String>> muted = new ConcurrentHashMap<>();
    private final Map<String, Set<String>> deleted = new ConcurrentHashMap<>();
    private long lastTime;
    /** Each device's push registration ids ("regId:TYPE"), account and notification switch ("status"). */
    private final Map<String, Map<String, Object>> pushDevices = new ConcurrentHashMap<>();
    /** The long-connection server, told of deletions (set by it). */
    MercuryServer mercury;

    public ImRoutes(LoginRoutes login) {
        this.login = login;
    }

    void register(ApiServer server) {
        server.route("/msg/client/id", request -> {
            // Needs no login: the app's client-id poll (ClientIdManager) keeps asking after a logout.
            LoginRoutes.User user;
            try {
                user = login.loggedIn(request.token());
            } catch (ApiServer.Failure loggedOut) {
                user = null;
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("imClientId", user == null ? "client-guest" : "client-" + user.accId);
            result.put("serverTime", String.valueOf(System.currentTimeMillis()));
            return result;
        });
        server.route("/msg/channel/config", request -> {
            login.loggedIn(request.token());
            return channelConfig();
        });
        server.route("/msg/session/config", request -> {
            login.loggedIn(request.token());
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("configList", new ArrayList<>());
            return result;
        });
        server.route("/msg/session/offline/sync", request -> offlineSync(login.loggedIn(request.token()), request.body()));
        server.route("/msg/session/versions", request -> {
            login.loggedIn(request.token());
            List<Map<String, Object>> infos = new ArrayList<>();
            for (JsonElement e : array(request.body(), "sessions")) {
                String id = e.getAsJsonObject().get("bizId").getAsString();
                infos.add(sessionInfo(id, e.getAsJsonObject().get("sessionType").getAsInt()));
            }
            return infos;
        });
        server.route("/msg/session/top", request -> flag(pinned, request, "top"));
        server.route("/msg/session/nodisturb", request -> flag(muted, request, "status"));
        server.route("/msg/session/delete", request -> {
            LoginRoutes.User user = login.loggedIn(request.token());
            for (JsonElement e : array(request.body(), "sessions")) {
                String id = e.getAsJsonObject().get("bizId").getAsString();
                deleted.computeIfAbsent(user.accId, k -> ConcurrentHashMap.newKeySet()).add(id);
                removeMessages(user.accId, m -> id.equals(m.get("sessionId")));
                if (mercury != null) {
                    mercury.sessionDeleted(user.accId, id, request.body().has("type") && request.body().get("type").getAsInt() == 2);
                }
            }
            return true;
        });
        server.route("/msg/message/batch", request -> {
            LoginRoutes.User user = login.loggedIn(request.token());
            List<String> ids = new ArrayList<>();
            array(request.body(), "messageIds").forEach(e -> ids.add(e.getAsString()));
            removeMessages(user.accId, m -> ids.contains(m.get("clientMsgId")) || ids.contains(m.get("serverMsgId")));
            return true;
        });
        server.route("/msg/message/sync", request -> messageSync(login.loggedIn(request.token()), request.body()));
        server.route("/msg/session/sync", request -> sessionSync(login.loggedIn(request.token()), request.body()));
        // The push service's device registration (RegIdUploader) and notification switch (PushConfigApi).
        server.route("/config/push/deviceinfo/register", request -> {
            JsonObject body = request.body();
            Map<String, Object> device = pushDevices.computeIfAbsent(body.get("deviceId").getAsString(), k -> new ConcurrentHashMap<>());
            if (body.has("registrationId")) {
                device.put("regId:" + body.get("regIdType").getAsInt(), body.get("registrationId").getAsString());
            }
            try {
                device.put("accId", login.loggedIn(request.token()).accId);
            } catch (ApiServer.Failure loggedOut) {
                device.remove("accId");
            }
            return true;
        });
        server.route("/config/push/pushswitch", request -> {
            JsonObject body = request.body();
            pushDevices.computeIfAbsent(body.get("deviceId").getAsString(), k -> new ConcurrentHashMap<>())
                    .put("status", body.get("status").getAsString());
            return true;
        });
        server.route("/msg/report/sendFailed", request -> "");
        server.route("/msg/report/sdkEvent", request -> "");
    }

    /**
     * A text message from one account to another, held until the receiver syncs. Returns its
     * client message id.
     */
    public synchronized String send(String fromAccId, String fromName, String toAccId, String text) {
        profiles.put(fromAccId, new String[]{fromName, ""});
        long time = Math.max(System.currentTimeMillis(), lastTime + 1);
        lastTime = time;
        String id = UUID.randomUUID().toString();
        JsonObject content = new JsonObject();
        content.addProperty("msg", text);
        JsonObject hmSI = new JsonObject();
        hmSI.addProperty("fromName", fromName);
        hmSI.addProperty("fromAvatar", "");
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("sessionId", fromAccId);
        message.put("serverMsgId", "s-" + id);
        message.put("clientMsgId", id);
        message.put("fromAccId", fromAccId);
        message.put("type", 0);
        message.put("content", content.toString());
        message.put("sendTime", time);
        message.put("readState", 0);
        Map<String, Object> setting = new LinkedHashMap<>();
        setting.put("syncEnabled", true);
        setting.put("shouldBeCounted", true);
        setting.put("persistEnable", true);
        message.put("msgSetting", setting);
        message.put("hmSI", hmSI.toString());
        message.put("sessionType", 0);
        message.put("parentType", 0);
        message.put("source", 0);
        inbox.computeIfAbsent(toAccId, k -> new ArrayList<>()).add(message);
        return id;
    }

    /** Which channels the app uses: its own long connection, not the IM cloud SDK; asked again every poll seconds. */
    Map<String, Object> channelConfig() {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("useYx", 0);
        result.put("poll", 10);
        result.put("useMercury", true);
        return result;
    }

    /** A message (MessageInstant's JSON, sessionId = the sender) into the receiver's inbox, stamped with the server's id and time. */
    synchronized Map<String, Object> deliver(String toAccId, String fromName, JsonObject message) {
        String from = message.get("fromAccId").getAsString();
        profiles.put(from, new String[]{fromName, ""});
        long time = Math.max(System.currentTimeMillis(), lastTime + 1);
        lastTime = time;
        message.addProperty("serverMsgId", "s-" + message.get("clientMsgId").getAsString());
        message.addProperty("sendTime", time);
        message.addProperty("readState", 0);
        @SuppressWarnings("unchecked")
        Map<String, Object> stored = new com.google.gson.Gson().fromJson(message, LinkedHashMap.class);
        stored.put("sendTime", time);
        inbox.computeIfAbsent(toAccId, k -> new ArrayList<>()).add(stored);
        return stored;
    }

    /** The account has read the session's messages up to the time. */
    synchronized void markRead(String accId, String sessionId, long time) {
        for (Map<String, Object> message : inbox.getOrDefault(accId, List.of())) {
            if (sessionId.equals(message.get("sessionId")) && ((Number) message.get("sendTime")).longValue() <= time) {
                message.put("readState", 1);
            }
        }
    }

    /** The messages the account's inbox holds, in the order they came. */
    public synchronized List<Map<String, Object>> inbox(String accId) {
        return new ArrayList<>(inbox.getOrDefault(accId, List.of()));
    }

    public Map<String, Object> pushDevice(String deviceId) {
        return pushDevices.getOrDefault(deviceId, Map.of());
    }

    public boolean isPinned(String accId, String sessionId) {
        return pinned.getOrDefault(accId, Set.of()).contains(sessionId);
    }

    public void reset() {
        inbox.clear();
        profiles.clear();
        pinned.clear();
        muted.clear();
        deleted.clear();
        pushDevices.clear();
    }

    /** New messages since syncTimestamp, one entry per session with its unread count. */
    synchronized Object offlineSync(LoginRoutes.User user, JsonObject body) throws ApiServer.Failure {
        if (body.has("accId") && !user.accId.equals(body.get("accId").getAsString())) {
            throw new ApiServer.Failure("40003", "accId does not match the login");
        }
        long since = body.has("syncTimestamp") ? body.get("syncTimestamp").getAsLong() : 0L;
        Map<String, List<Map<String, Object>>> bySession = new LinkedHashMap<>();
        long latest = since;
        for (Map<String, Object> message : inbox.getOrDefault(user.accId, List.of())) {
            long time = (Long) message.get("sendTime");
            if (time > since) {
                bySession.computeIfAbsent((String) message.get("sessionId"), k -> new ArrayList<>()).add(message);
                latest = Math.max(latest, time);
            }
        }
        List<Map<String, Object>> incr = new ArrayList<>();
        for (Map.Entry<String, List<Map<String, Object>>> e : bySession.entrySet()) {
            Map<String, Object> session = new LinkedHashMap<>();
            session.put("sessionId", e.getKey());
            session.put("imSessionType", 0);
            session.put("parentType", 0);
            session.put("unreadCount", e.getValue().stream().filter(m -> ((Number) m.get("readState")).intValue() != 1).count());
            session.put("sessionInfo", sessionInfo(e.getKey(), 0));
            session.put("msgList", e.getValue());
            incr.add(session);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("topList", configs(pinned, user.accId));
        result.put("noDisturbList", configs(muted, user.accId));
        result.put("sessionIncrList", incr);
        result.put("isSessionIncrEnd", true);
        result.put("syncTimestamp", latest);
        return result;
    }

    private synchronized void removeMessages(String accId, java.util.function.Predicate<Map<String, Object>> which) {
        inbox.getOrDefault(accId, new ArrayList<>()).removeIf(which);
    }

    /** Whether the time falls in one of the body's timeRanges (either end may be the later). */
    private static boolean inRanges(long time, JsonObject body) {
        for (JsonElement e : array(body, "timeRanges")) {
            long a = e.getAsJsonObject().get("startTimestamp").getAsLong();
            long b = e.getAsJsonObject().get("endTimestamp").getAsLong();
            if (time >= Math.min(a, b) && time <= Math.max(a, b)) {
                return true;
            }
        }
        return false;
    }

    /** The session's stored messages inside the requested time ranges, at most limit of them. */
    private synchronized Object messageSync(LoginRoutes.User user, JsonObject body) {
        String sessionId = body.has("sessionId") && !body.get("sessionId").isJsonNull() ? body.get("sessionId").getAsString() : null;
        int limit = body.has("limit") ? body.get("limit").getAsInt() : 50;
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> message : inbox.getOrDefault(user.accId, List.of())) {
            if ((sessionId == null || sessionId.equals(message.get("sessionId"))) && inRanges((Long) message.get("sendTime"), body)) {
                found.add(message);
            }
        }
        return page(found, limit);
    }

    /** One entry per session with messages inside the requested time ranges, at most limit. */
    private synchronized Object sessionSync(LoginRoutes.User user, JsonObject body) {
        int limit = body.has("limit") ? body.get("limit").getAsInt() : 50;
        Map<String, List<Map<String, Object>>> bySession = new LinkedHashMap<>();
        for (Map<String, Object> message : inbox.getOrDefault(user.accId, List.of())) {
            if (inRanges((Long) message.get("sendTime"), body)) {
                bySession.computeIfAbsent((String) message.get("sessionId"), k -> new ArrayList<>()).add(message);
            }
        }
        List<Map<String, Object>> incr = new ArrayList<>();
        bySession.forEach((id, messages) -> {
            Map<String, Object> session = new LinkedHashMap<>();
            session.put("sessionId", id);
            session.put("imSessionType", 0);
            session.put("unreadCount", messages.size());
            session.put("sessionInfo", sessionInfo(id, 0));
            session.put("msgList", messages);
            incr.add(session);
        });
        return page(incr, limit);
    }

    private Map<String, Object> sessionInfo(String sessionId, int type) {
        String[] profile = profiles.getOrDefault(sessionId, new String[]{sessionId, ""});
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("sessionId", sessionId);
        info.put("imSessionType", type);
        info.put("name", profile[0]);
        info.put("avatar", profile[1]);
        info.put("version", 1);
        return info;
    }

    private List<Map<String, Object>> configs(Map<String, Set<String>> state, String accId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String id : state.getOrDefault(accId, Set.of())) {
            Map<String, Object> config = new LinkedHashMap<>();
            config.put("sessionId", id);
            config.put("status", 1);
            list.add(config);
        }
        return list;
    }

    private Object flag(Map<String, Set<String>> state, ApiServer.Request request, String key) throws ApiServer.Failure {
        LoginRoutes.User user = login.loggedIn(request.token());
        JsonObject body = request.body();
        String id = body.has("bizId") ? body.get("bizId").getAsString() : body.get("sessionId").getAsString();
        Set<String> set = state.computeIfAbsent(user.accId, k -> ConcurrentHashMap.newKeySet());
        if (body.get(key).getAsInt() == 1) {
            set.add(id);
        } else {
            set.remove(id);
        }
        return true;
    }

    private static JsonArray array(JsonObject body, String key) {
        return body.has(key) ? body.getAsJsonArray(key) : new JsonArray();
    }

    private static Map<String, Object> page(List<Map<String, Object>> items, int limit) {
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("count", items.size());
        page.put("list", new ArrayList<>(items.subList(0, Math.min(items.size(), Math.max(limit, 0)))));
        page.put("end", items.size() <= limit);
        return page;
    }
}
