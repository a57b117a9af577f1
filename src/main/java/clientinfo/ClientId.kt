/*
 * Keeps a random UUID prefix for the process and hands out ids built from that prefix plus a hex
 * counter; the prefix can be replaced later, but the counter keeps counting.
 */
package clientinfo

import android.util.Log
import com.bx.soraka.trace.core.AppMethodBeat
import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger

object ClientId {
    private val counter = AtomicInteger()
    private var clientId: String

    init {
        AppMethodBeat.i(116905)
        clientId = UUID.randomUUID().toString()
        AppMethodBeat.o(116905)
    }

    fun updateClientId(clientId: String?) {
        AppMethodBeat.i(116895)
        if (clientId.isNullOrEmpty()) {
            Log.e("ClientID", "updateClientId clientId is Null Or Empty")
        } else {
            this.clientId = clientId
        }
        AppMethodBeat.o(116895)
    }

    fun nextClientId(): String {
        AppMethodBeat.i(116899)
        // Example: prefix "abc" with counter 26 gives "abc:1a"; getAndIncrement gives each call
        // its own number, even across threads.
        val nextClientId = clientId + ':' + counter.getAndIncrement().toString(16)
        AppMethodBeat.o(116899)
        return nextClientId
    }
}
