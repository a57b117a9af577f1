package com.velvatra.android.h5container.util;

import com.velvatra.debugservice.DebugService;

import log.Logger;

/**
 * Log of the H5 container; bridge traffic is only logged when the app's log switch is on.
 */
public class H5Log {
    public static void log(String tag, String msg) {
        Logger.debug(tag, msg);
    }

    public static void log(String msg) {
        log("H5Log", msg);
    }

    public static boolean isDebugEnabled() {
        return DebugService.getInstance().isLogEnabled();
    }
}
