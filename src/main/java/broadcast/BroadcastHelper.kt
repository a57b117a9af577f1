/*
 * Delivers intents only among receivers registered on the one shared instance, posting every
 * delivery to the main looper. sendBroadcast picks the matching receivers under the instance lock,
 * then posts them, and each posted task checks registration again before it calls onReceive.
 */
package broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper

/**
 * In-process broadcasts: receivers registered here get only the intents sent through
 * [sendBroadcast], delivered on the main thread, never those of other apps.
 */
class BroadcastHelper private constructor(private val context: Context) {
    /**
     * Insertion-ordered, so deliveries are posted in registration order; registering the same
     * receiver twice replaces its filter instead of adding a second entry.
     */
    private val receivers = LinkedHashMap<BroadcastReceiver, IntentFilter>()
    private val mainHandler = Handler(Looper.getMainLooper())

    @Synchronized
    fun registerReceiver(receiver: BroadcastReceiver, filter: IntentFilter) {
        receivers[receiver] = filter
    }

    @Synchronized
    fun unregisterReceiver(receiver: BroadcastReceiver) {
        receivers.remove(receiver)
    }

    /**
     * Returns whether any receiver's filter matched the intent's action.
     */
    fun sendBroadcast(intent: Intent): Boolean {
        val targets = synchronized(this) {
            // Only the intent's action is matched against each filter; copying the keys into a
            // list lets the posting below run outside the lock.
            receivers.filter { (_, filter) -> filter.hasAction(intent.action) }.keys.toList()
        }
        targets.forEach { receiver ->
            mainHandler.post {
                // A receiver unregistered between the send and the delivery is skipped.
                if (synchronized(this) { receivers.containsKey(receiver) }) {
                    receiver.onReceive(context, intent)
                }
            }
        }
        // The result reflects the matches at send time, not whether any onReceive has run yet.
        return targets.isNotEmpty()
    }

    companion object {
        @Volatile
        private var instance: BroadcastHelper? = null

        @JvmStatic
        fun getInstance(context: Context): BroadcastHelper {
            return instance ?: synchronized(this) {
                // Later calls ignore their context argument; the application context is kept when
                // there is one, and the given context otherwise.
                instance ?: BroadcastHelper(context.applicationContext ?: context).also { instance = it }
            }
        }
    }
}
