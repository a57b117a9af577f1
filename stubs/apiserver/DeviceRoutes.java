// Part of the replacement API server (see ApiServer): the device report the app sends after start
// and on reconnect (kept per anti-fraud device id), and the online debug tools' access check
// (granted per signed-in user token, or per mobile for the user signed in with it).
package apiserver;

import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class DeviceRoutes {
    private final Map<String, JsonObject> devices = new LinkedHashMap<>();
    private final Set<String> debugTokens = new HashSet<>();
    private final Set<String> debugMobiles = new HashSet<>();
    private final LoginRoutes login;

    DeviceRoutes(LoginRoutes login) {
        this.login = login;
    }

    void register(ApiServer server) {
        server.route("/market/device/addDeviceInfoV2", this::addDeviceInfo);
        server.route("/debug/v1/access", this::debugAccess);
        // A mock server the debug menu's mock screen registers with (the URL a tester scans).
        server.route("/debug/mock/register", request -> true);
    }

    private synchronized Object addDeviceInfo(ApiServer.Request request) throws ApiServer.Failure {
        String deviceId = request.string("correctDeviceId");
        if (deviceId == null || deviceId.isEmpty() || request.string("eventType") == null) {
            throw new ApiServer.Failure("400", "correctDeviceId and eventType are required");
        }
        devices.put(deviceId, request.body());
        return true;
    }

    private synchronized Object debugAccess(ApiServer.Request request) {
        if (request.token().isEmpty() || debugTokens.contains(request.token())) {
            return !request.token().isEmpty();
        }
        try {
            return debugMobiles.contains(login.loggedIn(request.token()).mobile);
        } catch (ApiServer.Failure e) {
            return false;
        }
    }

    /** The last report of each device, by its anti-fraud id. */
    public synchronized Map<String, JsonObject> devices() {
        return new LinkedHashMap<>(devices);
    }

    public synchronized void grantDebug(String token) {
        debugTokens.add(token);
    }

    /** Grants the debug tools to whoever signs in with this mobile (the operator's tester list). */
    public synchronized void grantDebugToMobile(String mobile) {
        debugMobiles.add(mobile);
    }
}
