/*
 * Stores one offset between the local clock and a server clock, so the server's current time can
 * be estimated locally.
 */
package clientinfo

import com.bx.soraka.trace.core.AppMethodBeat
import hermes.log.HermesLog

object ServerTime {
    init {
        AppMethodBeat.i(104870)
        AppMethodBeat.o(104870)
    }

    // Local clock minus server clock, in milliseconds.
    private var offset: Long = 0

    fun updateOffset(serverTime: Long) {
        AppMethodBeat.i(104857)
        this.offset = System.currentTimeMillis() - serverTime
        HermesLog.logDebug("ServerTime", "serverTime:$serverTime  offsetTimestamp:" + this.offset)
        AppMethodBeat.o(104857)
    }

    fun currentServerTime(): Long {
        AppMethodBeat.i(104864)
        // Example: local 10000 and server 9400 give offset 600, so a later local 10500 yields
        // 9900; before any update this returns local time.
        val time = System.currentTimeMillis() - this.offset
        AppMethodBeat.o(104864)
        return time
    }
}
