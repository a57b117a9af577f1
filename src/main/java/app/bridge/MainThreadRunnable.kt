/*
 * Runnable that invokes a Kotlin callback so it can be posted to a Handler.
 */
package app.bridge

import com.bx.soraka.trace.core.AppMethodBeat

internal class MainThreadRunnable(private val callback: () -> Unit) : Runnable {
    override fun run() {
        AppMethodBeat.i(89403)
        callback.invoke()
        AppMethodBeat.o(89403)
    }

}
