// Part of the replacement API server (see ApiServer): the push config API (push2/PushConfigApi, host
// https://api.app.example): a device's push registration ids by type (the account they reach once
// signed in) and its notification switch, kept per anti-fraud device id.
package apiserver;

import java.util.LinkedHashMap;
import java.util.Map;

public class PushRoutes {
    private final LoginRoutes login;
    private final Map<String, Map<String, Object>> devices = new LinkedHashMap<>();

    public PushRoutes(LoginRoutes login) {
        this.login = login;
    }

    void register(ApiServer server) {
        server.route("/config/push/deviceinfo/register", this::registerDevice);
        server.route("/config/push/pushswitch", this::pushSwitch);
    }

    private synchronized Object registerDevice(ApiServer.Request request) throws ApiServer.Failure {
        String deviceId = request.string("deviceId");
        String regId = request.string("registrationId");
        if (deviceId == null || deviceId.isEmpty() || regId == null || regId.isEmpty()) {
            throw new ApiServer.Failure("400", "deviceId and registrationId are required");
        }
        Map<String, Object> device = device(deviceId);
        device.put("regId." + request.string("regIdType"), regId);
        if (request.string("status") != null) {
            device.put("status", request.string("status"));
        }
        try {
            device.put("accId", login.loggedIn(request.token()).accId);
        } catch (ApiServer.Failure loggedOut) {
            device.remove("accId");
        }
        return true;
    }

    private synchronized Object pushSwitch(ApiServer.Request request) throws ApiServer.Failure {
        String deviceId = request.string("deviceId");
        String status = request.string("status");
        if (deviceId == null || deviceId.isEmpty() || !("0".equals(status) || "1".equals(status))) {
            throw new ApiServer.Failure("400", "deviceId and status 0 or 1 are required");
        }
        device(deviceId).put("status", status);
        return true;
    }

    private Map<String, Object> device(String deviceId) {
        return devices.computeIfAbsent(deviceId, k -> new LinkedHashMap<>());
    }

    /** What the server holds of each device: regId.TYPE, status ("1" notifications on), accId. */
    public synchronized Map<String, Map<String, Object>> devices() {
        Map<String, Map<String, Object>> copy = new LinkedHashMap<>();
        devices.forEach((id, device) -> copy.put(id, new LinkedHashMap<>(device)));
        return copy;
    }
}
