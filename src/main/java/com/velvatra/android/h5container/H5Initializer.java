package com.velvatra.android.h5container;

import android.app.Application;
import android.webkit.CookieManager;

import log.Logger;

/**
 * Runs once the container's services are configured: lets the WebViews keep the cookies pages
 * set (sessions of logged-in pages).
 */
class H5Initializer {
    static void initialize(Application application) {
        try {
            CookieManager.getInstance().setAcceptCookie(true);
        } catch (Throwable e) {
            // No WebView provider on this device.
            Logger.warn("H5Initializer", "cookie manager unavailable: " + e.getMessage());
        }
    }
}
