package com.velvatra.amap;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.velvatra.environment.EnvironmentService;

/**
 * Set up of the AMap location SDK. Module init runs only after the user accepted the agreement,
 * so the SDK is told here that the privacy terms were shown and agreed.
 */
public class MapManager {

    private static volatile boolean initialized;

    public static void initialize() {
        if (initialized) return;
        Context context = EnvironmentService.getInstance().getContext();
        if (context == null) return;
        AMapLocationClient.updatePrivacyShow(context, true, true);
        AMapLocationClient.updatePrivacyAgree(context, true);
        initialized = true;
    }
}
