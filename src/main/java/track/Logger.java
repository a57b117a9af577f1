/*
 * Forwards debug, error and verbose messages to Android's Log, but only while the static enabled
 * flag is true and both the tag and the message are non-null.
 */
package track;

import android.util.Log;

public class Logger {

    private static boolean enabled = false;

    public static void logDebug(String tag, String msg) {
        if (!enabled) return;
        if (tag == null || msg == null) return;
        Log.d(tag, msg);
    }

    public static void logError(String tag, String msg) {
        if (!enabled) return;
        if (tag == null || msg == null) return;
        Log.e(tag, msg);
    }

    public static void logVerbose(String tag, String msg) {
        if (!enabled) return;
        if (tag == null || msg == null) return;
        Log.v(tag, msg);
    }
}
