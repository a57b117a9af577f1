package com.velvatra.android.h5container.util;

import android.content.pm.PackageInfo;
import android.os.Build;

import com.velvatra.android.h5container.H5ContainerManager;

/**
 * Device and app facts for the WebView user agent and the game bridge.
 */
public class DeviceInfo {
    /**
     * "<manufacturer>/<app version>", e.g. "Google/1.2.0".
     */
    public static String getDeviceInfo() {
        return Build.MANUFACTURER + "/" + getAppVersion();
    }

    public static String getAppVersion() {
        try {
            android.app.Application app = H5ContainerManager.getApplication();
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
