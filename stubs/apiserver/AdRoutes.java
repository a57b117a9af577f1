// Part of the replacement API server (see ApiServer): the ad server's slot request. This server
// books no ads, so every well-formed request gets the answer of an ad server with nothing to show
// for the slot: no splash ad and no banners (the album picker's banner too). A request without a placeKey is refused.
package apiserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AdRoutes {
    /** Failure code for a slot request without a placeKey. */
    public static final String BAD_REQUEST = "8002";

    private final List<JsonObject> slotRequests = new ArrayList<>();

    AdRoutes() {
    }

    void register(ApiServer server) {
        server.route("/dubhe/sdk/ads", request -> ads(request.body()));
        server.route("/resource/v1/album/banner", request -> null);
    }

    /** The slot requests received, in order. */
    public synchronized List<JsonObject> slotRequests() {
        return new ArrayList<>(slotRequests);
    }

    public synchronized void reset() {
        slotRequests.clear();
    }

    private synchronized Object ads(JsonObject slot) throws ApiServer.Failure {
        if (!slot.has("placeKey") || slot.get("placeKey").isJsonNull()
                || slot.get("placeKey").getAsString().isEmpty()) {
            throw new ApiServer.Failure(BAD_REQUEST, "placeKey missing");
        }
        slotRequests.add(slot);
        Map<String, Object> model = new LinkedHashMap<>();
        model.put("pattern", null);
        model.put("splashModel", null);
        model.put("bannerModelList", new ArrayList<>());
        return model;
    }
}
