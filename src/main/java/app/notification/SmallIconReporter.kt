/*
 * Keeps a fixed event triple for a missing notification small icon. reportEvent forwards any
 * triple's three parts, in order, plus the content string to Soraka.logError.
 */
package app.notification

import com.bx.soraka.Soraka
import com.bx.soraka.trace.core.AppMethodBeat

object SmallIconReporter {

    init {
        AppMethodBeat.i(28218)
        AppMethodBeat.o(28218)
    }

    @JvmStatic
    val smallIconEvent = Triple("NotificationIcon", "Small Icon", "no valid small icon")

    @JvmStatic
    fun reportEvent(event: Triple<String, String, String>, content: String) {
        AppMethodBeat.i(28215)
        Soraka.logError(event.first, event.second, event.third, content)
        AppMethodBeat.o(28215)
    }
}
