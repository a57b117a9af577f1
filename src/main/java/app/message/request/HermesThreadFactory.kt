/*
 * Supplies the request executor's threads, all named Hermes-Message and non-daemon, so a running
 * worker keeps the JVM alive.
 */
package app.message.request

import com.bx.soraka.trace.core.AppMethodBeat
import java.util.concurrent.ThreadFactory

internal object HermesThreadFactory : ThreadFactory {

    init {
        AppMethodBeat.i(103665)
        AppMethodBeat.o(103665)
    }

    override fun newThread(r: Runnable): Thread {
        AppMethodBeat.i(103658)
        val thread = Thread(r, "Hermes-Message")
        thread.isDaemon = false
        AppMethodBeat.o(103658)
        return thread
    }
}
