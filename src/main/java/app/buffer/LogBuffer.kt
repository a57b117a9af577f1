/*
 * Keeps two independent string stores, each guarded by its own lock: an unbounded list filled by
 * addLine and emptied by clearLines, and a fixed-size queue filled by addRecent and emptied by
 * clearRecent. Because the locks differ, work on one store never waits on the other.
 */
package app.buffer

import com.bx.soraka.trace.core.AppMethodBeat
import org.apache.commons.collections4.queue.CircularFifoQueue

class LogBuffer {
    companion object {
        init {
            AppMethodBeat.i(118788)
            AppMethodBeat.o(118788)
        }
    }

    init {
        AppMethodBeat.i(118785)
    }

    /**
     * Has no size limit and keeps growing until clearLines is called.
     */
    val lines = ArrayList<String>()
    private val linesLock = Any()

    // Holds only the 50 most recent lines
    val recentLines = CircularFifoQueue<String>(50)
    private val recentLock = Any()

    init {
        AppMethodBeat.o(118785)
    }

    fun addLine(string: String) {
        AppMethodBeat.i(118752)
        synchronized(linesLock) {
            lines.add(string)
        }
        AppMethodBeat.o(118752)
    }

    fun clearLines() {
        AppMethodBeat.i(118756)
        synchronized(linesLock) {
            lines.clear()
        }
        AppMethodBeat.o(118756)
    }

    fun addRecent(string: String) {
        AppMethodBeat.i(118769)
        synchronized(recentLock) {
            // Once the queue is full, CircularFifoQueue evicts its oldest element on add, so the
            // 51st line drops the first.
            recentLines.add(string)
        }
        AppMethodBeat.o(118769)
    }

    fun clearRecent() {
        AppMethodBeat.i(118774)
        synchronized(recentLock) {
            recentLines.clear()
        }
        AppMethodBeat.o(118774)
    }
}
