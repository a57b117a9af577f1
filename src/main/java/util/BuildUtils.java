package util;

import android.content.pm.ApplicationInfo;

import appcontext.AppContext;

/**
 * Build facts of the running app.
 */
public final class BuildUtils {
    private BuildUtils() {
    }

    /** Whether the app is a debuggable build. */
    public static boolean isDebug() {
        return (AppContext.getAppContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
