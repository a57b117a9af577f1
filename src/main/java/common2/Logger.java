/*
 * Forwards info, error and exception log calls to a single static LogDelegate; while no delegate
 * is set, every call does nothing.
 */
package common2;

import com.bx.soraka.trace.core.AppMethodBeat;

public class Logger {

    public static void logInfo(String tag, String message, Object... arguments) {
        AppMethodBeat.i(46866);
        // Reading the static field once into a local means the null check and the call use the
        // same delegate reference.
        LogDelegate logDelegate = delegate;
        if (logDelegate != null) {
            logDelegate.logInfo(tag, message, arguments);
        }
        AppMethodBeat.o(46866);
    }

    public static void logError(String tag, String message, Object... arguments) {
        AppMethodBeat.i(46876);
        LogDelegate logDelegate = delegate;
        if (logDelegate != null) {
            logDelegate.logError(tag, message, arguments);
        }
        AppMethodBeat.o(46876);
    }

    public static void logException(String tag, Throwable throwable, String message, Object... arguments) {
        AppMethodBeat.i(46882);
        LogDelegate logDelegate = delegate;
        if (logDelegate != null) {
            logDelegate.logException(tag, throwable, message, arguments);
        }
        AppMethodBeat.o(46882);
    }

    /**
     * Implementations receive tag, message and arguments unchanged, so any formatting of the
     * message with the arguments is up to them.
     */
    public interface LogDelegate {
        void logInfo(String tag, String message, Object... arguments);

        void logException(String tag, Throwable throwable, String message, Object... arguments);

        void logError(String tag, String message, Object... arguments);
    }

    private static LogDelegate delegate;
}
