package util;

import android.text.TextUtils;

/**
 * Checks on route paths before they are rewritten.
 */
public class RouteUtils {
    /** A path can be routed when it has any text. */
    public static boolean isValid(String path) {
        return !TextUtils.isEmpty(path) && !TextUtils.isEmpty(path.trim());
    }
}
