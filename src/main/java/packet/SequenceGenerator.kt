/*
 * Hands out negative ids from a shared atomic counter, retrying compare-and-set so that each
 * concurrent caller advances it exactly once.
 */
package packet

import com.bx.soraka.trace.core.AppMethodBeat
import java.util.concurrent.atomic.AtomicInteger

/**
 * 序列生成
 */
object SequenceGenerator {

    // 计数达到上限后从0重新开始
    private const val limit = 8000000
    private val counter = AtomicInteger(0)

    /**
     * 生成id
     */
    fun nextId(): Int {
        AppMethodBeat.i(116310)
        var next: Int
        do {
            val cur = counter.get()
            next = if (cur >= limit) 1 else cur + 1
        } while (!counter.compareAndSet(cur, next))
        // Ids run from -1 down to -8000000 and then wrap back to -1.
        val id=-next
        AppMethodBeat.o(116310)
        return id
    }


}
