/*
 * Holds the single current ConnectionManager along with an active flag and a status. Reset clears
 * all three and asks the old tunnel to reset itself before dropping the reference.
 */
package tunnel

import app.mercury.connection.ConnectionManager
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.mercury.library.tunnel.model.TunnelStatus
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 连接通道Holder
 */
object TunnelHolder {

    // 连接通道实例
    var tunnel: ConnectionManager? = null
        private set


    private val active=AtomicBoolean(false)

    private var status = TunnelStatus.IDLE

    /**
     * 重置连接持有者
     */
    fun reset() {
        AppMethodBeat.i(120832)
        active.getAndSet(false)
        status = TunnelStatus.IDLE
        tunnel?.reset(true)
        tunnel = null;
        AppMethodBeat.o(120832)
    }

    override fun toString(): String {
        AppMethodBeat.i(120836)
        val raw = super.toString()
        // Keeps only the text after the last dot of the default toString, so "a.b.C@hash" becomes
        // "C@hash".
        val last = raw.lastIndexOf(".") + 1
        val str=raw.substring(last)
        AppMethodBeat.o(120836)
        return str
    }


}
