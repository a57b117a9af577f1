/*
 * Wraps Android's Log so that debug, info and verbose messages are written only when the
 * environment service reported a test environment.
 */
package com.velvatra.yppanalytic.sdk.utils;

import android.util.Log;

import com.velvatra.environment.EnvironmentService;

public class DebugLog {

    private static boolean enabled;

    static {
        // The flag is read once, when the class loads, so a later change of environment does not
        // toggle logging.
        enabled = EnvironmentService.getInstance().isTestEnvironment();
    }

    public static void debug(String tag, String msg) {
        if (enabled && null != tag && null != msg) {
            Log.d(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        if (enabled && null != tag && null != msg) {
            Log.i(tag, msg);
        }
    }

    public static void verbose(String tag, String msg) {
        if (enabled && null != tag && null != msg) {
            Log.v(tag, msg);
        }
    }

}
