/*
 * Builds an outgoing MessageInstant from an app-level IMessage. Content is encoded per message
 * type by ContentCodec, and the uuid is written into the extension map as messageId before that
 * map is serialized to JSON. Fixed values fill the fields that IMessage does not supply.
 */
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
        // A null remoteExtension is replaced by an empty HashMap so messageId is always written;
        // any existing messageId key is overwritten by the uuid.
        val messageExt: MutableMap<String, Any> = message.remoteExtension ?: HashMap<String, Any>()
        messageExt["messageId"] = message.uuid

        // serverMsgId is null, read state and ext status are 0, and source is 1, whereas
        // NimMessageConverter uses an empty serverMsgId and source 0.
        val instant = MessageInstant(
            sessionId = message.sessionId,
            serverMsgId = null,
            clientMsgId = message.uuid,
            fromAccId = message.fromAccount,
            type = msgTypeEnum.value,
            ext = GsonHelper.toJson2(messageExt),
            content = content,
            sendTime = message.time,
            msgExtStatus = 0,
            readState = 0,
            msgSetting = defaultSetting(),
            hmSI = message.hmSI,
            sessionType = message.sessionType.value,
            parentType = message.parentType,
            source = 1,
        )
        AppMethodBeat.o(117374)
        return instant
    }

    /**
     * All three flags are turned on for messages built here.
     */
    private fun defaultSetting(): MessageSetting {
        AppMethodBeat.i(117377)
        val setting = MessageSetting(
            persistEnable = true,
            syncEnabled = true,
            shouldBeCounted = true,
        )
        AppMethodBeat.o(117377)
        return setting
    }
}
