/*
 * Hands blocks to a single-thread executor from ThreadPoolHelper. execute returns without waiting,
 * and exceptions thrown by run are not caught here.
 */
package hermes.thread

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.util.base.thread.ThreadPoolHelper
import java.util.concurrent.ExecutorService

object SingleThreadExecutor {

    private val executor: ExecutorService = ThreadPoolHelper.newSingleThreadExecutor("SingleThread")

    fun execute(run: () -> Unit) {
        AppMethodBeat.i(122986)
        executor.execute {
            AppMethodBeat.i(101445)
            run.invoke()
            AppMethodBeat.o(101445)
        }
        AppMethodBeat.o(122986)
    }

}
