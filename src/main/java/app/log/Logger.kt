/*
 * Forwards each log call to LogHolder's printer, but only when LogHolder reports logging as
 * enabled; otherwise it returns at once. Every method follows the same steps: trace entry, check
 * the flag, call the printer through a safe call so that a null printer drops the message, then
 * trace exit. The two error overloads mirror the printer's, one of them passing the Throwable
 * along.
 */
package app.log

import com.bx.soraka.trace.core.AppMethodBeat

object Logger {
    fun info(tag: String, msg: String) {
        AppMethodBeat.i(83343)
        if (!LogHolder.isEnabled) {
            AppMethodBeat.o(83343)
            // The early return still calls AppMethodBeat.o so that every i is matched.
            return;
        }
        LogHolder.printer?.info(tag, msg)
        AppMethodBeat.o(83343)
    }

    fun debug(tag: String, msg: String) {
        AppMethodBeat.i(83357)
        if (!LogHolder.isEnabled) {
            AppMethodBeat.o(83357)
            return;
        }
        LogHolder.printer?.debug(tag, msg)
        AppMethodBeat.o(83357)
    }

    fun warn(tag: String, msg: String) {
        AppMethodBeat.i(83365)
        if (!LogHolder.isEnabled) {
            AppMethodBeat.o(83365)
            return;
        }
        LogHolder.printer?.warn(tag, msg)
        AppMethodBeat.o(83365)
    }

    fun error(tag: String, msg: String) {
        AppMethodBeat.i(83375)
        if (!LogHolder.isEnabled) {
            AppMethodBeat.o(83375)
            return;
        }
        LogHolder.printer?.error(tag, msg)
        AppMethodBeat.o(83375)
    }

    fun error(tag: String, msg: String, error: Throwable) {
        AppMethodBeat.i(83385)
        if (!LogHolder.isEnabled) {
            AppMethodBeat.o(83385)
            return;
        }
        LogHolder.printer?.error(tag, msg, error)
        AppMethodBeat.o(83385)
    }
}
