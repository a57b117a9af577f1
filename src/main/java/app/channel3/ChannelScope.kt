/*
 * Supplies one shared coroutine scope backed by a single-threaded executor. Coroutines launched
 * without another dispatcher therefore run one at a time on that thread.
 */
package app.channel3

import com.velvatra.util.base.thread.ThreadPoolHelper
import java.util.concurrent.ThreadPoolExecutor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher

object ChannelScope {


    private val executor: ThreadPoolExecutor = ThreadPoolHelper.newSingleThreadExecutor("channelLoop-thread")
    private val scope: CoroutineScope = CoroutineScope(executor.asCoroutineDispatcher())

    fun getScope(): CoroutineScope {
        return scope
    }
}
