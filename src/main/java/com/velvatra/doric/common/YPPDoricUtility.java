package com.velvatra.doric.common;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.github.midatix.jscore.JSValue;

/**
 * Helpers of the script plugins: the activity behind a context, and script values read with a
 * default for a missing or mistyped value.
 */
public final class YPPDoricUtility {

    private YPPDoricUtility() {
    }

    /** The Activity a (possibly wrapped) context belongs to, or null. */
    public static Activity unwrap(Context context) {
        Context current = context;
        while (current != null) {
            if (current instanceof Activity) {
                return (Activity) current;
            }
            if (!(current instanceof ContextWrapper)) {
                return null;
            }
            Context base = ((ContextWrapper) current).getBaseContext();
            if (base == current) {
                return null;
            }
            current = base;
        }
        return null;
    }

    public static boolean asBoolean(JSValue value, boolean defaultValue) {
        return value != null && value.isBoolean() ? value.asBoolean().value() : defaultValue;
    }

    public static int asInt(JSValue value, int defaultValue) {
        return value != null && value.isNumber() ? value.asNumber().toInt() : defaultValue;
    }

    public static float asFloat(JSValue value, float defaultValue) {
        return value != null && value.isNumber() ? value.asNumber().toFloat() : defaultValue;
    }
}
