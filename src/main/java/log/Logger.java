package log;

import android.util.Log;

/**
 * App-wide log facade: every form the callers use writes to the Android log under the given tag
 * (or "Logger" when no tag is given).
 */
public final class Logger {
    private static final String TAG = "Logger";

    private Logger() {
    }

    public static void log(String msg) { Log.d(TAG, String.valueOf(msg)); }

    public static void log(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }

    public static void logWithTag(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }

    public static void d(String msg) { Log.d(TAG, String.valueOf(msg)); }

    public static void d(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }

    public static void debug(String msg) { Log.d(TAG, String.valueOf(msg)); }

    public static void debug(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }

    public static void i(String msg) { Log.i(TAG, String.valueOf(msg)); }

    public static void i(String tag, String msg) { Log.i(tag, String.valueOf(msg)); }

    public static void info(String msg) { Log.i(TAG, String.valueOf(msg)); }

    public static void info(String tag, String msg) { Log.i(tag, String.valueOf(msg)); }

    public static void info(String tag, String msg, Throwable t) { Log.i(tag, String.valueOf(msg), t); }

    /** The third argument is the business type of the log upload; here it only tags the line. */
    public static void info(String tag, String msg, Object type) { Log.i(tag, type + " " + msg); }

    public static void warn(String msg) { Log.w(TAG, String.valueOf(msg)); }

    public static void warn(String tag, String msg) { Log.w(tag, String.valueOf(msg)); }

    /** The third argument is the business type of the log upload; here it only tags the line. */
    public static void warn(String tag, String msg, Object type) { Log.w(tag, type + " " + msg); }

    public static void e(String msg) { Log.e(TAG, String.valueOf(msg)); }

    public static void e(String tag, String msg) { Log.e(tag, String.valueOf(msg)); }

    public static void e(String tag, String msg, Throwable t) { Log.e(tag, String.valueOf(msg), t); }

    public static void error(String msg) { Log.e(TAG, String.valueOf(msg)); }

    public static void error(String tag, String msg) { Log.e(tag, String.valueOf(msg)); }

    public static void error(String tag, String msg, Throwable t) { Log.e(tag, String.valueOf(msg), t); }

    /** The third argument is the business type of the log upload; here it only tags the line. */
    public static void error(String tag, String msg, Object type) { Log.e(tag, type + " " + msg); }

    public static void errorWithTag(String tag, String msg) { Log.e(tag, String.valueOf(msg)); }
}
