/*
 * A process-wide receiver that runs every listener whenever a connectivity broadcast arrives while
 * the active network is connected. Listeners are keyed, so adding under an existing key replaces
 * the earlier one.
 */
package com.velvatra.mercury.library.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import java.util.concurrent.ConcurrentHashMap

/**
 * Tells the registered listeners, each under its own key, when the network becomes connected.
 */
object NetworkReceiver : BroadcastReceiver() {

    private val listeners = ConcurrentHashMap<String, () -> Unit>()
    /**
     * Guards against registering or unregistering twice. Both methods are synchronized.
     */
    private var registered = false

    @Synchronized
    fun register(context: Context) {
        if (!registered) {
            context.registerReceiver(this, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
            registered = true
        }
    }

    @Synchronized
    fun unregister(context: Context) {
        if (registered) {
            context.unregisterReceiver(this)
            registered = false
        }
    }

    fun addListener(key: String, listener: () -> Unit) {
        listeners[key] = listener
    }

    fun removeListener(key: String) {
        listeners.remove(key)
    }

    override fun onReceive(context: Context, intent: Intent) {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return
        // Listeners run on each such broadcast while connected, so one connection can trigger them
        // more than once.
        if (cm.activeNetworkInfo?.isConnected == true) {
            listeners.values.forEach { it.invoke() }
        }
    }
}
