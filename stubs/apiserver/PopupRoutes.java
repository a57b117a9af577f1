// Part of the replacement API server (see ApiServer): the server-driven scene popups. Popups are
// set up per scene (addPopup: tests, the start command's `popup`); a scene request returns that
// scene's popups the caller has not been shown yet, in the order they were added; a report marks
// one as shown to that caller; an agreement popup stops coming once the caller confirmed its version.
package apiserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PopupRoutes {
    /** Failure code for a request without a logged-in caller. */
    public static final String NOT_LOGGED_IN = "8001";
    /** Failure code for a report of a popup the scene does not have, or a confirm without version. */
    public static final String BAD_REQUEST = "8002";

    private final Map<String, List<Map<String, Object>>> popups = new LinkedHashMap<>();
    private final Map<String, Set<String>> shown = new HashMap<>();
    private final Map<String, String> confirmedAgreement = new HashMap<>();
    private final List<JsonObject> sceneRequests = new ArrayList<>();
    private final List<JsonObject> reports = new ArrayList<>();

    PopupRoutes() {
    }

    void register(ApiServer server) {
        server.route("/config/v2/common/popup", request -> scene(request.token(), request.body()));
        server.route("/config/v2/common/popup/report", request -> report(request.token(), request.body()));
        server.route("/config/v2/index/popup/agreement/confirm", request -> confirm(request.token(), request.body()));
    }

    /**
     * Adds a popup of a type ("activity", "agreement", "teenager") to a scene; its payload goes
     * under the type's field (activityPopup, agreementPopup, teenagerPopup) and must hold
     * popupContentId (and version for an agreement).
     */
    public synchronized void addPopup(String scene, String type, Map<String, Object> payload) {
        Map<String, Object> popup = new LinkedHashMap<>();
        popup.put("scene", scene);
        popup.put("type", type);
        popup.put("subScene", scene);
        popup.put("businessKey", type + ":" + payload.get("popupContentId"));
        popup.put(type + "Popup", new LinkedHashMap<>(payload));
        popups.computeIfAbsent(scene, k -> new ArrayList<>()).add(popup);
    }

    public synchronized List<JsonObject> sceneRequests() {
        return new ArrayList<>(sceneRequests);
    }

    public synchronized List<JsonObject> reports() {
        return new ArrayList<>(reports);
    }

    /** The agreement version the caller with this token confirmed, or null. */
    public synchronized String confirmedAgreement(String token) {
        return confirmedAgreement.get(token);
    }

    public synchronized void reset() {
        popups.clear();
        shown.clear();
        confirmedAgreement.clear();
        sceneRequests.clear();
        reports.clear();
    }

    private static String caller(String token) throws ApiServer.Failure {
        if (token == null || token.isEmpty()) {
            throw new ApiServer.Failure(NOT_LOGGED_IN, "not logged in");
        }
        return token;
    }

    private static String contentId(Map<String, Object> popup) {
        Object payload = popup.get(popup.get("type") + "Popup");
        return payload instanceof Map ? String.valueOf(((Map<?, ?>) payload).get("popupContentId")) : null;
    }

    synchronized Object scene(String token, JsonObject body) throws ApiServer.Failure {
        String user = caller(token);
        sceneRequests.add(body);
        String scene = body.has("scene") && !body.get("scene").isJsonNull() ? body.get("scene").getAsString() : null;
        Set<String> seen = shown.getOrDefault(user, new HashSet<>());
        List<Map<String, Object>> result = new ArrayList<>();
        for (Map<String, Object> popup : popups.getOrDefault(scene, new ArrayList<>())) {
            if (seen.contains(contentId(popup))) {
                continue;
            }
            if ("agreement".equals(popup.get("type"))) {
                Object version = ((Map<?, ?>) popup.get("agreementPopup")).get("version");
                if (version != null && version.toString().equals(confirmedAgreement.get(user))) {
                    continue;
                }
            }
            result.add(popup);
        }
        return result;
    }

    synchronized Object report(String token, JsonObject body) throws ApiServer.Failure {
        String user = caller(token);
        String scene = body.has("scene") ? body.get("scene").getAsString() : null;
        String id = body.has("popupContentId") ? body.get("popupContentId").getAsString() : null;
        boolean known = false;
        for (Map<String, Object> popup : popups.getOrDefault(scene, new ArrayList<>())) {
            known |= id != null && id.equals(contentId(popup));
        }
        if (!known) {
            throw new ApiServer.Failure(BAD_REQUEST, "no such popup in scene " + scene);
        }
        reports.add(body);
        shown.computeIfAbsent(user, k -> new HashSet<>()).add(id);
        return null;
    }

    synchronized Object confirm(String token, JsonObject body) throws ApiServer.Failure {
        String user = caller(token);
        if (!body.has("version") || body.get("version").isJsonNull()) {
            throw new ApiServer.Failure(BAD_REQUEST, "no version");
        }
        confirmedAgreement.put(user, body.get("version").getAsString());
        return true;
    }
}
