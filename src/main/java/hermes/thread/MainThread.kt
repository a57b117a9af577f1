/*
 * Runs code on the Android main thread. runOnMainThread calls the block directly when already on
 * that thread and otherwise posts it to a Handler bound to the main looper. That Handler is
 * created on first use and reused afterward.
 */
package hermes.thread

import android.os.Handler
import android.os.Looper
import com.bx.soraka.trace.core.AppMethodBeat

object MainThread {

    private val mainHandler: Handler by lazy {
        AppMethodBeat.i(103633)
        val handler = Handler(Looper.getMainLooper())
        AppMethodBeat.o(103633)
        handler
    }

    fun runOnMainThread(invoke: () -> Unit) {
        AppMethodBeat.i(126081)
        // On the main thread, the block finishes before runOnMainThread returns. From any other
        // thread, it runs later, after the post.
        if (isMainThread()) {
            invoke()
        } else {
            postToMainHandler(invoke)
        }
        AppMethodBeat.o(126081)
    }

    private fun postToMainHandler(function: (() -> Unit)?) {
        AppMethodBeat.i(126085)
        getMainHandler().post(function)
        AppMethodBeat.o(126085)
    }

    private fun isMainThread(): Boolean {
        AppMethodBeat.i(126090)
        val looper = Looper.getMainLooper()
        val result = looper.thread === Thread.currentThread()
        AppMethodBeat.o(126090)
        return result
    }

    @JvmName("obtainMainHandler")
    private fun getMainHandler(): Handler {
        AppMethodBeat.i(126077)
        return mainHandler.also {
            AppMethodBeat.o(126077)
        }
    }
}
