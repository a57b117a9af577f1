package com.velvatra.amap;

import com.amap.api.location.AMapLocationClient;
import com.velvatra.environment.EnvironmentService;

/**
 * Makes the AMap location client; null when the SDK refuses (privacy consent not given yet).
 */
class AmapClientFactory {

    static class Holder {
        static AMapLocationClient get() {
            try {
                return new AMapLocationClient(EnvironmentService.getInstance().getContext());
            } catch (Throwable e) {
                e.printStackTrace();
                return null;
            }
        }
    }
}
