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
        for (JsonElement e : array) {
            events.add(e.getAsJsonObject());
        }
        return array.size();
    }

    /** Every event received, in order. */
    public synchronized List<JsonObject> events() {
        return new ArrayList<>(events);
    }

    public synchronized void reset() {
        events.clear();
    }
}
