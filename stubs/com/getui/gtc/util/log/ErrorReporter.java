// Stands in for the Getui GTC SDK's error reporter: the error is written to the log (no report service here).
package com.getui.gtc.util.log;

import android.util.Log;

public final class ErrorReporter {
    private ErrorReporter() {
    }

    public static void report(Throwable t) {
        Log.w("gtc", t);
    }
}
