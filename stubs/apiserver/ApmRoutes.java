// Part of the replacement API server (see ApiServer), for the start part: the APM collector that
// Soraka's uploader posts its monitor batches to (cold and hot start, page loads, custom events),
// and the red-dot badges a user has hidden (the badge versions seen).
package apiserver;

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

    ApmRoutes(LoginRoutes login) {
        this.login = login;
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

    /** Every APM event received, in order. */
    public synchronized List<JsonObject> reports() {
        return new ArrayList<>(reports);
    }

    /** The badge version the user hid under tagId, or null. */
    public synchronized String hiddenVersion(String uid, String tagId) {
        return hidden.getOrDefault(uid, Map.of()).get(tagId);
    }
}
