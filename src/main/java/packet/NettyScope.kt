/*
 * Supplies one shared coroutine scope backed by a single dedicated thread, so coroutines launched
 * through getScope run one at a time on that thread.
 */
package packet

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

/**
 *  CoroutineScope 线程模型
 */
object NettyScope {

    /**
     * The pool has a fixed size of one, and each thread it creates is named with an increasing
     * counter suffix.
     */
    private val threadPool: ExecutorService = Executors.newFixedThreadPool(1, object : ThreadFactory {
        private val counter = AtomicInteger(1)
        override fun newThread(r: Runnable): Thread = Thread(r, "mercury-netty-${counter.getAndIncrement()}")
    })

    private val scope = CoroutineScope(threadPool.asCoroutineDispatcher())

    /**
     * @returns CoroutineScope 协程作用域
     */
    fun getScope(): CoroutineScope {
        return scope
    }
}
