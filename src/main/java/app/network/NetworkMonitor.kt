/*
 * Holds process-wide network state: an enabled flag, a log callback, a list callback and a
 * ConnectivityManager used for connection checks. setEnabled stores the flag and pushes an
 * app-state packet through both tunnel clients. MercuryLog reads the log callback to mirror its
 * messages. setConnectivityManager must be called before isNetworkConnected can ever return true.
 */
package app.network

import android.net.ConnectivityManager
import android.net.NetworkInfo
import com.velvatra.mercury.library.core.TunnelManager
import packet.PacketFactory
import tunnel.TunnelHolder

object NetworkMonitor {
    private var isEnabled = false

    fun isEnabled(): Boolean = isEnabled

    private var logCallback: ((Int, String) -> Unit?)? = null
    private var listCallback: ((Int, ArrayList<Triple<Long, String, Throwable?>>) -> Unit)? = null
    private var connectivityManager: ConnectivityManager? = null

    fun setEnabled(enabled: Boolean) {
        isEnabled = enabled
        // The packet carries the inverse of the flag, so enabling sends false; each send is
        // skipped while that client is null.
        TunnelManager.socketClient?.sendMessage(PacketFactory.buildAppStatePush(!enabled))
        TunnelHolder.tunnel?.sendMessage(PacketFactory.buildAppStatePush(!enabled))
    }

    fun setLogCallback(callback: ((Int, String) -> Unit?)?) {
        logCallback = callback
    }

    fun getLogCallback(): ((Int, String) -> Unit?)? {
        return logCallback
    }

    fun setListCallback(callback: ((Int, ArrayList<Triple<Long, String, Throwable?>>) -> Unit)?) {
        listCallback = callback
    }

    fun getListCallback(): ((Int, ArrayList<Triple<Long, String, Throwable?>>) -> Unit)? {
        return listCallback
    }

    fun setConnectivityManager(manager: ConnectivityManager?) {
        connectivityManager = manager
    }

    /**
     * Returns true if any network reported by allNetworkInfo is CONNECTED, and false when no
     * manager is set.
     */
    fun isNetworkConnected(): Boolean {
        var connected = false
        connectivityManager?.allNetworkInfo?.forEach { networkInfo ->
            if (networkInfo.state == NetworkInfo.State.CONNECTED) {
                connected = true
            }
        }
        return connected
    }

    /**
     * Maps codes 0 to 3 to channel names; any other value gives unknown.
     */
    fun getNetworkTypeName(type: Int): String {
        return when (type) {
            0 -> "main"

            1 -> "white_board"

            2 -> "chat_room"

            3 -> "ypprtc"
            else -> "unknown"
        }
    }
}
