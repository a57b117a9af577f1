/*
 * Prefixes each message with the caller's identity hash, then sends it to NetworkMonitor's log
 * callback and to Logan.
 */
package app.log3

import app.network.NetworkMonitor
import com.dianping.logan.Logan

object MercuryLog {

    fun log(instance: Any, level: Int, log: String) {
        val hash = System.identityHashCode(instance)
        NetworkMonitor.getLogCallback()?.invoke(level, "Mercury@$hash: $log")
        // Logan failures, Errors included, are only printed.
        try {
            Logan.w("Mercury@$hash: $log", 7)
        } catch (e: Exception) {
            e.printStackTrace()
        } catch (e: Error) {
            e.printStackTrace()
        }
    }
}
