/*
 * Extension helpers that detect the main thread and run a block there, posting it through one
 * shared main-looper Handler when called from another thread.
 */
package app.bridge

import android.os.Handler
import android.os.Looper
import com.bx.soraka.trace.core.AppMethodBeat

private val handler = Handler(Looper.getMainLooper())

fun Any.isMainThread(): Boolean {
    AppMethodBeat.i(89420)
    val isMain = Looper.getMainLooper().thread.id == Thread.currentThread().id
    AppMethodBeat.o(89420)
    return isMain
}

fun Any.runOnUiThread(runnable: () -> Unit) {
    AppMethodBeat.i(89428)
    // On the main thread the block runs before this returns. Otherwise it runs later.
    if (isMainThread()) {
        runnable()
    } else {
        handler.post(MainThreadRunnable(runnable))
    }
    AppMethodBeat.o(89428)
}
