/*
 * Runs blocks as coroutines in a scope whose dispatcher is a single-thread executor named
 * "hermes_thread". launch returns immediately. Any Throwable a block throws is caught and logged
 * at debug level with only its message, so it does not escape the coroutine.
 */
package hermes.thread

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.util.base.thread.ThreadPoolHelper
import hermes.log.HermesLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import java.util.concurrent.ThreadPoolExecutor

object ThreadLauncher {

    private val executor: ThreadPoolExecutor = ThreadPoolHelper.newSingleThreadExecutor("hermes_thread")

    private val scope = CoroutineScope(executor.asCoroutineDispatcher())

    fun launch(run: () -> Unit) {
        AppMethodBeat.i(125287)
        scope.launch {
            AppMethodBeat.i(116696)
            try {
                run.invoke()
            } catch (e: Throwable) {
                HermesLog.logDebug("HermesThread", "HermesThread.post exception , ${e.message}")
            }
            AppMethodBeat.o(116696)
        }
        AppMethodBeat.o(125287)
    }

}
