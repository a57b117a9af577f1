package reporting;

import android.util.Log;

/**
 * Records an exception that was caught and swallowed, so it is not lost.
 */
public class ErrorReporter {
    private static final String TAG = "ErrorReporter";

    public static void report(Throwable e) {
        Log.e(TAG, "caught exception", e);
    }
}
