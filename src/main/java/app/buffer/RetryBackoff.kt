/*
 * Steps through a fixed table of delays. currentDelay reads the entry at the current attempt index
 * and returns it in milliseconds, advance moves the index forward but stops at the last entry, and
 * reset goes back to the first entry, whose delay is 0.
 */
package app.buffer

import com.bx.soraka.trace.core.AppMethodBeat
import java.util.concurrent.atomic.AtomicInteger

class RetryBackoff {
    init {
        AppMethodBeat.i(116571)
    }

    private val attempt = AtomicInteger(0)
    // Fibonacci sequence of delays, in seconds
    private val delays: Array<Int> = arrayOf(0, 1, 1, 2, 3, 5, 8, 13, 21, 34, 55, 89)
    private val lock = Any()

    init {
        AppMethodBeat.o(116571)
    }

    fun currentDelay(): Long {
        AppMethodBeat.i(116553)
        val delaySeconds = synchronized(lock) {
            delays[attempt.get()]
        }
        AppMethodBeat.o(116553)
        // Multiplying by 1000L widens the result to Long; for example, index 4 holds 3, which
        // gives 3000.
        return delaySeconds * 1000L
    }

    fun advance() {
        AppMethodBeat.i(116560)
        synchronized(lock) {
            // Caps the index at delays.size - 1 (11), so repeated advances keep returning 89 *
            // 1000 = 89000 ms, and currentDelay never reads past the end of the array.
            if (attempt.get() < delays.size - 1) {
                attempt.incrementAndGet()
            }
        }
        AppMethodBeat.o(116560)
    }

    fun reset() {
        AppMethodBeat.i(116563)
        synchronized(lock) {
            attempt.set(0)
        }
        AppMethodBeat.o(116563)
    }
}
