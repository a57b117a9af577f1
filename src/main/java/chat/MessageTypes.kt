package chat

import android.app.NotificationManager
import app.notify.NotifyChannel
import com.bx.soraka.trace.core.AppMethodBeat

object MessageTypes {
    /**
     * Keyed by message type. Types 1 and 100 get separate entries with the same label, and both
     * are high importance.
     */
    val messageTypes = HashMap<Int, NotifyChannel>()

    init {
        AppMethodBeat.i(28841)
        messageTypes[1] = NotifyChannel(1, "聊天消息", NotificationManager.IMPORTANCE_HIGH)
        messageTypes[100] = NotifyChannel(100, "聊天消息", NotificationManager.IMPORTANCE_HIGH)
        messageTypes[3] = NotifyChannel(3, "系统通知", NotificationManager.IMPORTANCE_HIGH)
        AppMethodBeat.o(28841)
    }

}
