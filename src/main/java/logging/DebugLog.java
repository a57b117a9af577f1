package logging;

import android.util.Log;

/**
 * Debug log lines of the support modules (patch loader, upload retries, H5 container).
 */
public class DebugLog {

    public static void log(String tag, String msg) {
        if (tag != null && msg != null) {
            Log.d(tag, msg);
        }
    }
}
