package common;

import com.ishumei.smantifraud.SmAntiFraud;
import com.velvatra.environment.EnvironmentService;

/**
 * This device's ids for request bodies and the web container: the app's device id and the
 * anti-fraud device token.
 */
public class DeviceInfo {
    private static final DeviceInfo INSTANCE = new DeviceInfo();

    public static DeviceInfo getInstance() {
        return INSTANCE;
    }

    public String getDeviceId() {
        return EnvironmentService.getInstance().getDeviceId();
    }

    public String getToken() {
        return SmAntiFraud.getDeviceId();
    }
}
