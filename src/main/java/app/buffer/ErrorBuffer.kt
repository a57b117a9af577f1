/*
 * Collects entries of a Long, a String and an optional Throwable in a list guarded by one lock.
 * addEntry tells the caller when the count reaches 50, so the caller can act and then call clear
 * to start counting again.
 */
package app.buffer

import com.bx.soraka.trace.core.AppMethodBeat

class ErrorBuffer {
    companion object {
        init {
            AppMethodBeat.i(116892)
            AppMethodBeat.o(116892)
        }
    }

    init {
        AppMethodBeat.i(116890)
    }

    private val lock = Any()
    val entries = ArrayList<Triple<Long, String, Throwable?>>()
        get() = synchronized(lock) { field }

    init {
        AppMethodBeat.o(116890)
    }

    // Returns true once the buffer holds exactly 50 entries
    fun addEntry(entry: Triple<Long, String, Throwable?>): Boolean {
        AppMethodBeat.i(116887)
        val result = synchronized(lock) {
            entries.add(entry)
            // The test is equality, not >=, so after the 50th add returns true, the 51st and later
            // adds return false until clear empties the list.
            entries.size == 50
        }
        AppMethodBeat.o(116887)
        return result
    }

    fun clear() {
        AppMethodBeat.i(116888)
        synchronized(lock) {
            entries.clear()
        }
        AppMethodBeat.o(116888)
    }
}
