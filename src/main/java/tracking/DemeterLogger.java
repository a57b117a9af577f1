/*
 * Sends debug, info and warn lines to Logcat under the caller's tag. String.valueOf turns a null
 * message into the text "null".
 */
package tracking;

import android.util.Log;

/**
 * Logcat output of the Demeter uploader.
 */
public class DemeterLogger {
    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }
}
