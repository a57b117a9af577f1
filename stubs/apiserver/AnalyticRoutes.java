// Part of the replacement API server (see ApiServer): the analytics collector that the app's
// UploadScheduler posts its stored events to, in batches.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class AnalyticRoutes {
    private final List<JsonObject> events = new ArrayList<>();

    void register(ApiServer server) {
        server.route("/analytic/v1/upload", this::upload);
    }

    private synchronized Object upload(ApiServer.Request request) throws ApiServer.Failure {
        JsonElement batch = request.body().get("events");
        if (batch == null || !batch.isJsonArray()) {
            throw new ApiServer.Failure("400", "events are required");
        }
        JsonArray array = batch.getAsJsonArray();
        for (JsonElement e : array) {
            if (!e.isJsonObject() || !e.getAsJsonObject().has("params")) {
                throw new ApiServer.Failure("400", "every event needs its params");
            }
        }
        java.util.Set<String> at = new java.util.LinkedHashSet<>();
        for (JsonElement e : array) {
            events.add(e.getAsJsonObject());
            String lat = field(e.getAsJsonObject(), "latitude"), lng = field(e.getAsJsonObject(), "longitude");
            at.add(lat == null || lat.isEmpty() ? "none" : lat + "," + lng);
        }
        System.out.println("[api-server] analytics: " + array.size() + " events, positions " + at);
        return array.size();
    }

    /** A field of the event's params, else of the event itself. */
    private static String field(JsonObject event, String key) {
        JsonObject params = event.get("params") instanceof JsonObject ? event.getAsJsonObject("params") : null;
        JsonObject in = params != null && params.has(key) ? params : event;
        return in.has(key) && !in.get(key).isJsonNull() ? in.get(key).getAsString() : null;
    }

    /** Every event received, in order. */
    public synchronized List<JsonObject> events() {
        return new ArrayList<>(events);
    }

    public synchronized void reset() {
        events.clear();
    }
}
