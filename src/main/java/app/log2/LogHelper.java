/*
 * Shows log messages to the user as toasts rather than writing them to a log.
 */
package app.log2;

import com.bx.soraka.trace.core.AppMethodBeat;

import app.toast.LuxToast;

public class LogHelper {
    private static void logMessage(boolean executeNow, String message) {
        AppMethodBeat.i(37362);
        LuxToast.showIconFontDefault(message);
        AppMethodBeat.o(37362);
    }

    public static void log(String message) {
        AppMethodBeat.i(37365);
        // Always passes executeNow as false.
        logMessage(false, message);
        AppMethodBeat.o(37365);
    }
}
