/*
 * Holds two stateless helpers: a length check against 2048 characters, and a block runner that
 * branches on MapUtil.isMainThread.
 */
package app.thread

import app.map.MapUtil
import com.bx.soraka.trace.core.AppMethodBeat
import hermes.thread.ThreadLauncher

/**
 * 线程运行器：运行在不同的线程中
 */
object ThreadRunner {

    /**
     * 长度是否小于 2048
     */
    fun isWithinLengthLimit(content: String?): Boolean {
        AppMethodBeat.i(125766)
        // Null counts as length 0, so null and a 2047-character string pass, while 2048 characters
        // fail.
        val value = (content?.length ?: 0) < 2048
        AppMethodBeat.o(125766)
        return value
    }

    /**
     * 在主线程时交给 ThreadLauncher 执行，否则直接执行
     */
    fun runOnMainThread(block: () -> Unit) {
        AppMethodBeat.i(125769)
        if (MapUtil.isMainThread()) {
            ThreadLauncher.launch(block)
        } else {
            block()
        }
        AppMethodBeat.o(125769)
    }
}
