/*
 * Writes info-level messages to the Android Log only when debugEnabled is set. That flag is read
 * once from EnvironmentService.isTestEnvironment as the class loads.
 */
package trace;

import android.util.Log;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.environment.EnvironmentService;

public class Logger {
    private static boolean debugEnabled;

    static {
        AppMethodBeat.i(15068);
        debugEnabled = EnvironmentService.getInstance().isTestEnvironment();
        AppMethodBeat.o(15068);
    }

    public static void logIfEnabled(String tag, String message) {
        AppMethodBeat.i(15046);
        if (debugEnabled) {
            // A null tag or message is skipped silently.
            if (tag != null && message != null) {
                Log.i(tag, message);
            }
        }
        AppMethodBeat.o(15046);
    }
}
