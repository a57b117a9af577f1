// Part of the replacement API server (see ApiServer): the hot patch service the app's
// AvengerService asks at start (pull) and tells the outcome of each patch step (ack).
package apiserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PatchRoutes {
    /** Patches offered to the app: maps with component, patchVer, patchUrl, patchMd5. */
    private final List<Map<String, String>> patches = new ArrayList<>();
    private final List<JsonObject> acks = new ArrayList<>();
    private int pulls;

    void register(ApiServer server) {
        server.route("/pandora/hotpatch/pull", this::pull);
        server.route("/pandora/hotpatch/ack", this::ack);
    }

    private synchronized Object pull(ApiServer.Request request) throws ApiServer.Failure {
        String appVer = request.string("appVer");
        if (request.string("appId") == null || appVer == null) {
            throw new ApiServer.Failure("400", "appId and appVer are required");
        }
        pulls++;
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("appId", request.string("appId"));
        info.put("appVer", appVer);
        info.put("platform", request.string("platform"));
        info.put("options", "pull");
        info.put("patchMetas", new ArrayList<>(patches));
        return info;
    }

    private synchronized Object ack(ApiServer.Request request) {
        acks.add(request.body());
        System.out.println("[api-server] hot patch ack: " + request.body());
        return true;
    }

    public synchronized void addPatch(String component, String patchVer, String patchUrl, String patchMd5) {
        Map<String, String> meta = new LinkedHashMap<>();
        meta.put("component", component);
        meta.put("patchVer", patchVer);
        meta.put("patchUrl", patchUrl);
        meta.put("patchMd5", patchMd5);
        patches.add(meta);
    }

    public synchronized int pulls() {
        return pulls;
    }

    public synchronized List<JsonObject> acks() {
        return new ArrayList<>(acks);
    }

    public synchronized void reset() {
        patches.clear();
        acks.clear();
        pulls = 0;
    }
}
