/*
 * Maps message-type numbers to notification channels, filled once when the object is first used;
 * types 1 and 100 get separate channels with the same name.
 */
package chat

import android.app.NotificationManager
import app.notify.YppChannel
import com.bx.soraka.trace.core.AppMethodBeat

object MessageTypes {
    /**
     * Keys are the type numbers; looking up a type with no entry yields null.
     */
    val messageTypes = HashMap<Int, YppChannel>()

    init {
        AppMethodBeat.i(28841)
        messageTypes[1] = YppChannel(1, "聊天消息", NotificationManager.IMPORTANCE_HIGH)
        messageTypes[100] = YppChannel(100, "聊天消息", NotificationManager.IMPORTANCE_HIGH)
        messageTypes[3] = YppChannel(3, "系统通知", NotificationManager.IMPORTANCE_HIGH)
        AppMethodBeat.o(28841)
    }

}
