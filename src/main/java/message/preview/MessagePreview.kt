/*
 * Builds a message's preview text: text messages show their content, every other type shows its
 * sendMessageTip, and a null message gives null.
 */
package message.preview

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.hermes.common.consts.MsgTypeEnum
import com.velvatra.hermes.common.entity.IMessage

class MessagePreview : PreviewFormatter {

    override fun getPreviewText(session: String, message: IMessage?): String? {
        AppMethodBeat.i(102105)
        if (message == null) {
            AppMethodBeat.o(102105)
            return null
        }
        
        // The session argument plays no part; only the message type decides which value is
        // returned.
        val result = when {
            message.msgType == MsgTypeEnum.text -> message.content
            else -> message.msgType.sendMessageTip
        }
        
        AppMethodBeat.o(102105)
        return result
    }
}
