// Part of the replacement API server (see ApiServer): the client config the app reads through
// its ConfigService.
package apiserver;

import java.util.LinkedHashMap;
import java.util.Map;

public class ConfigRoutes {
    private final Map<String, Object> appConfig = new LinkedHashMap<>();

    ConfigRoutes() {
        reset();
    }

    void register(ApiServer server) {
        server.route("/config/client/appconfig", request -> snapshot());
    }

    /** Sets one config entry; the app gets it with its next config fetch. */
    public synchronized void set(String key, Object value) {
        appConfig.put(key, value);
    }

    public synchronized void reset() {
        appConfig.clear();
        appConfig.put("oneKeyLoginSwitch", false);
        appConfig.put("currencySwitch", false);
        appConfig.put("isShowCommentPicBtn", true);
        appConfig.put("imageWhiteList", "");
    }

    private synchronized Map<String, Object> snapshot() {
        return new LinkedHashMap<>(appConfig);
    }
}
