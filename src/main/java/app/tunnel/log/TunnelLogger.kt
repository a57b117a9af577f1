/*
 * Formats a message with the tunnel's network type name from NetworkMonitor and the tunnel's
 * identity hash, then passes it to the tunnel's messageListener, and does nothing when that
 * listener is null.
 */
package app.tunnel.log

import app.mercury.connection.ConnectionManager
import app.network.NetworkMonitor
import com.bx.soraka.trace.core.AppMethodBeat

object TunnelLogger {

    init {
        AppMethodBeat.i(116372)
        AppMethodBeat.o(116372)
    }

    fun log(tunnel: ConnectionManager, log: String) {
        AppMethodBeat.i(116363)
        val hash = System.identityHashCode(tunnel)
        tunnel.messageListener?.invoke("Tunnel@${NetworkMonitor.getNetworkTypeName(tunnel.type)}@$hash: $log")
        AppMethodBeat.o(116363)
    }
}
