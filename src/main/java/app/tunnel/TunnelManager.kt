/*
 * Tracks a tunnel's connected flag, status and connection; reset returns all three to their
 * initial state after calling reset(true) on the connection.
 */
package app.tunnel

import app.mercury.connection.ConnectionManager
import com.velvatra.mercury.library.tunnel.model.TunnelStatus
import java.util.concurrent.atomic.AtomicBoolean

object TunnelManager {
    private val connected = AtomicBoolean(false)

    private var status = TunnelStatus.IDLE

    private var connection: ConnectionManager? = null

    fun reset() {
        connected.getAndSet(false)
        status = TunnelStatus.IDLE
        connection?.reset(true)
        connection = null
    }

    override fun toString(): String {
        val fullName = super.toString()
        // Keeps only the text after the last dot, e.g. 'a.b.TunnelManager@1f' becomes
        // 'TunnelManager@1f'.
        return fullName.substring(fullName.lastIndexOf(".") + 1)
    }
}
