/*
 * Sends each log level straight to the matching android.util.Log call, passing tag and message
 * through unchanged. Each method wraps that call in an AppMethodBeat.i/o pair with its own id.
 */
package app.log

import android.util.Log
import com.bx.soraka.trace.core.AppMethodBeat

class LogcatPrinter : LogPrinter {

    override fun info(tag: String, msg: String) {
        AppMethodBeat.i(83302)
        Log.i(tag, msg)
        AppMethodBeat.o(83302)
    }

    /**
     * Log.e with a Throwable appends that throwable's stack trace to the logged entry.
     */
    override fun error(tag: String, msg: String, error: Throwable) {
        AppMethodBeat.i(83317)
        Log.e(tag, msg, error)
        AppMethodBeat.o(83317)
    }

    override fun debug(tag: String, msg: String) {
        AppMethodBeat.i(83305)
        Log.d(tag, msg)
        AppMethodBeat.o(83305)
    }

    override fun warn(tag: String, msg: String) {
        AppMethodBeat.i(83309)
        Log.w(tag, msg)
        AppMethodBeat.o(83309)
    }

    override fun error(tag: String, msg: String) {
        AppMethodBeat.i(83312)
        Log.e(tag, msg)
        AppMethodBeat.o(83312)
    }

}
