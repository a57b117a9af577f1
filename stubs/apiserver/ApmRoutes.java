// Part of the replacement API server (see ApiServer), for the start part: the APM collector that
// Soraka's uploader posts its monitor batches to (cold and hot start, page loads, custom events),
// the red-dot badges a user has hidden (the badge versions seen), and the badges raised when what
// they report happens (sent to the user's devices over the long connection, MercuryServer).
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApmRoutes {
    private final LoginRoutes login;
    private final List<JsonObject> reports = new ArrayList<>();
    /** uid -> (tagId -> the badge version hidden). */
    private final Map<String, Map<String, String>> hidden = new HashMap<>();
    /** uid -> (tagId -> the versions of the badge raised, oldest first). */
    private final Map<String, Map<String, List<Long>>> raised = new HashMap<>();
    private final MercuryServer mercury;
    private long nextVersion = 1;

    ApmRoutes(LoginRoutes login, MercuryServer mercury) {
        this.login = login;
        this.mercury = mercury;
    }

    void register(ApiServer server) {
        server.route("/log/apm", this::apm);
        server.route("/reddot/badge/hidden", request -> hide(request.token(), request.body()));
    }

    /** One monitor event a line: the batch's data, each with the batch's app and the headers' device and user. */
    private synchronized Object apm(ApiServer.Request request) throws ApiServer.Failure {
        JsonElement data = request.body().get("data");
        if (data == null || !data.isJsonArray()) {
            throw new ApiServer.Failure("400", "data is required");
        }
        for (JsonElement e : data.getAsJsonArray()) {
            JsonObject report = e.getAsJsonObject().deepCopy();
            report.addProperty("appId", request.string("appId"));
            report.addProperty("deviceId", request.headers.get("deviceid"));
            report.addProperty("uid", request.headers.get("uid"));
            reports.add(report);
        }
        return data.getAsJsonArray().size();
    }

    private Object hide(String token, JsonObject body) throws ApiServer.Failure {
        String tagId = body.has("tagId") ? body.get("tagId").getAsString() : "";
        if (tagId.isEmpty()) {
            throw new ApiServer.Failure("400", "tagId is required");
        }
        String uid;
        synchronized (login) {
            uid = login.loggedIn(token).uid;
        }
        synchronized (this) {
            hidden.computeIfAbsent(uid, k -> new HashMap<>()).put(tagId, body.has("version") ? body.get("version").getAsString() : "");
        }
        return "";
    }

    /**
     * What the badge tagId reports happened for the user: a new version of the badge, counting what
     * came after the version the user hid, goes to her devices as a badge_info_message_type push.
     */
    public void raise(LoginRoutes.User user, String tagId) {
        JsonObject badge = new JsonObject();
        synchronized (this) {
            List<Long> versions = raised.computeIfAbsent(user.uid, k -> new HashMap<>()).computeIfAbsent(tagId, k -> new ArrayList<>());
            versions.add(nextVersion++);
            String hid = hiddenVersion(user.uid, tagId);
            long seen = hid != null && hid.matches("\\d{1,18}") ? Long.parseLong(hid) : 0;
            badge.addProperty("tagId", tagId);
            badge.addProperty("version", String.valueOf(versions.get(versions.size() - 1)));
            badge.addProperty("type", 2);
            badge.addProperty("showCount", versions.stream().filter(v -> v > seen).count());
            badge.addProperty("countMax", 99);
            badge.addProperty("countSuf", "+");
        }
        JsonArray list = new JsonArray();
        list.add(badge);
        JsonObject data = new JsonObject();
        data.add("badgeInfoList", list);
        JsonObject push = new JsonObject();
        push.addProperty("type", "badge_info_message_type");
        push.add("data", data);
        mercury.push(user.accId, push.toString());
    }

    /** Every APM event received, in order. */
    public synchronized List<JsonObject> reports() {
        return new ArrayList<>(reports);
    }

    /** The badge version the user hid under tagId, or null. */
    public synchronized String hiddenVersion(String uid, String tagId) {
        return hidden.getOrDefault(uid, Map.of()).get(tagId);
    }
}
