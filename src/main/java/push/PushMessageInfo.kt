/*
 * Holds a push message's fields; only body and contentIntent can be changed after construction.
 */
package push

import android.app.PendingIntent

class PushMessageInfo {

    val title: String? = null

    var body: String? = null

    val channelId: String? = null

    val url: String? = null

    var contentIntent: PendingIntent? = null
}
