/*
 * Writes SDK log lines to Logger under the "HM_LOG" tag and the IM_SELF_BUILD business type, each
 * line being the tag followed by the message. logError and logEvent also report through
 * Soraka.logError under "HermesSDK", so those entries reach both sinks.
 */
package hermes.log

import com.bx.soraka.Soraka
import com.bx.soraka.trace.core.AppMethodBeat
import com.dianping.logan.LoganBusinessType
import log.Logger

object HermesLog {

    fun logInfo(tag: String, msg: String) {
        AppMethodBeat.i(126457)
        val lineMessage = String.format("%s %s", tag, msg)
        Logger.info("HM_LOG", lineMessage, LoganBusinessType.IM_SELF_BUILD)
        AppMethodBeat.o(126457)
    }

    /**
     * Debug messages are written at info level, the same as logInfo.
     */
    fun logDebug(tag: String, msg: String) {
        AppMethodBeat.i(126463)
        val lineMessage = String.format("%s %s", tag, msg)
        Logger.info("HM_LOG", lineMessage, LoganBusinessType.IM_SELF_BUILD)
        AppMethodBeat.o(126463)
    }

    fun logWarn(tag: String, msg: String) {
        AppMethodBeat.i(126467)
        val lineMessage = String.format("%s %s", tag, msg)
        Logger.warn("HM_LOG", lineMessage, LoganBusinessType.IM_SELF_BUILD)
        AppMethodBeat.o(126467)
    }

    fun logError(tag: String, msg: String) {
        AppMethodBeat.i(126470)
        val lineMessage = String.format("%s %s", tag, msg)
        Logger.error("HM_LOG", lineMessage, LoganBusinessType.IM_SELF_BUILD)
        // Only msg reaches Soraka, without the tag, under the fixed event "hermes_error_normal"
        // and reason "hermes_error_log".
        Soraka.logError("HermesSDK", "hermes_error_normal", "hermes_error_log", msg)
        AppMethodBeat.o(126470)
    }

    fun logEvent(
        tag: String,
        sorakaEvent: String,
        reason: String,
        content: String,
        map: Map<String?, String?>? = null
    ) {
        AppMethodBeat.i(126476)
        val lineMessage = String.format("%s event:%s,reason:%s,content:%s", tag, sorakaEvent, reason, content)
        Logger.error("HM_LOG", lineMessage, LoganBusinessType.IM_SELF_BUILD)
        // sorakaEvent becomes the Soraka event name, with reason and content after it. The
        // optional map is cast, not copied, to the non-null key and value types, so any null
        // entries pass through as they are.
        Soraka.logError("HermesSDK", sorakaEvent, reason, content, map as Map<String, String>?)
        AppMethodBeat.o(126476)
    }

}
