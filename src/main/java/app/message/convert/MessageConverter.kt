package app.message.convert

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.hermes.channel.mercury.entity.MessageInstant
import com.velvatra.hermes.channel.mercury.entity.MessageSetting
import com.velvatra.hermes.common.entity.IMessage
import hermes.json.GsonHelper
import message.convert.ContentCodec

internal object MessageConverter {

    fun toMessageInstant(message: IMessage): MessageInstant {
        AppMethodBeat.i(117374)
        val msgTypeEnum = message.msgType
        val content = ContentCodec.encodeContent(msgTypeEnum.value, message.content)
        val messageExt: MutableMap<String, Any> = message.remoteExtension ?: HashMap<String, Any>()
        messageExt["messageId"] = message.messageId

        val instant = MessageInstant(
            sessionId = message.sessionId,
            sessionFeature = null,
            messageId = message.messageId,
            fromAccount = message.fromAccount,
            msgType = msgTypeEnum.value,
            extension = GsonHelper.toJson2(messageExt),
            content = content,
            time = message.time,
            status = 0,
            remoteRead = 0,
            setting = defaultSetting(),
            extSessionId = message.hmSI,
            sessionType = message.sessionType.value,
            extSessionType = message.parentType,
            source = 1,
        )
        AppMethodBeat.o(117374)
        return instant
    }

    private fun defaultSetting(): MessageSetting {
        AppMethodBeat.i(117377)
        val setting = MessageSetting(
            enablePersist = true,
            enableSelfSync = true,
            enableUnreadCount = true,
        )
        AppMethodBeat.o(117377)
        return setting
    }
}
