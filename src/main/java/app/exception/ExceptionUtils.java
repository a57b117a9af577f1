/*
 * Turns a throwable and its chain of causes into text: getStackTraceString points printStackTrace
 * at an in-memory writer and returns what it printed, and printStackTrace recurses to print each
 * cause before the throwable that wraps it.
 */
package app.exception;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ExceptionUtils {
    /**
     * Equals the simple class name, "ExceptionUtils".
     */
    public static final String TAG;

    static {
        AppMethodBeat.i(89780);
        TAG = ExceptionUtils.class.getSimpleName();
        AppMethodBeat.o(89780);
    }

    public static String getStackTraceString(Throwable tr) {
        AppMethodBeat.i(89765);
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        printStackTrace(tr, pw);

        String result = sw.toString();
        AppMethodBeat.o(89765);
        return result;
    }

    public static void printStackTrace(Throwable tr, PrintWriter pw) {
        AppMethodBeat.i(89775);
        // Causes are printed first, so for A caused by B the output is B and its frames, then A
        // and its frames; a throwable that names itself as its cause is not recursed into.
        if (tr.getCause() != null && tr.getCause() != tr) {
            printStackTrace(tr.getCause(), pw);
        }
        pw.println(tr);
        for (StackTraceElement element : tr.getStackTrace()) {
            pw.println("\tat " + element);
        }
        AppMethodBeat.o(89775);
    }
}
