/*
 * Turns an app-level IMessage into an NIM SDK IMMessage that is ready to send. convert picks an
 * SDK builder by the message type and checks that each media type carries the matching attachment
 * class. It then writes the message's uuid and hmSI into the remote extension and copies the
 * per-message delivery flags into a CustomMessageConfig. Custom messages are not serialized here:
 * they go to MsgAttachmentWrapper, which produces the JSON when the SDK asks for it. A mismatched
 * attachment or an unsupported type ends in a thrown Exception that carries the message uuid.
 */
package app.message.convert2

import com.bx.soraka.trace.core.AppMethodBeat
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.velvatra.hermes.common.consts.MsgTypeEnum
import com.velvatra.hermes.common.entity.HMMessageConfig
import com.velvatra.hermes.common.entity.IMessage
import com.velvatra.hermes.common.entity.attchment.AudioAttachment
import com.velvatra.hermes.common.entity.attchment.ImageAttachment
import com.velvatra.hermes.common.entity.attchment.LocationAttachment
import com.velvatra.hermes.common.entity.attchment.VideoAttachment
import java.io.File

object MessageConverter {

    init {
        AppMethodBeat.i(104116)
        AppMethodBeat.o(104116)
    }

    /**
     * Throws a plain Exception instead of returning null, so callers must catch it. Each throw
     * path first closes the AppMethodBeat trace opened at entry, using the same id.
     */
    fun convert(message: IMessage): IMMessage {
        AppMethodBeat.i(104104)
        // The session type is mapped by its numeric value, so both enums must agree on those
        // values.
        val sessionTypeEnum = SessionTypeEnum.typeOfValue(message.sessionType.value)
        val imMessage = when (message.msgType) {
            MsgTypeEnum.text -> MessageBuilder.createTextMessage(message.sessionId, sessionTypeEnum, message.content)
            MsgTypeEnum.image -> {
                // as? yields null when the attachment is missing or is of another class, which
                // sends control to the run block below instead of raising a ClassCastException;
                // the audio, video and location branches work the same way.
                val attachment = message.attachment as? ImageAttachment
                attachment?.let { MessageBuilder.createImageMessage(message.sessionId, sessionTypeEnum, File(it.hmpath)) }
                        ?: run {
                            val e = Exception("Attachment Cast Exception:" + message.uuid + ", attachment: " + message.attachment)
                            AppMethodBeat.o(104104)
                            throw e
                        }
            }
            MsgTypeEnum.audio -> {
                val attachment = message.attachment as? AudioAttachment
                attachment?.let { MessageBuilder.createAudioMessage(message.sessionId, sessionTypeEnum, File(it.hmpath), it.hmduration) }
                        ?: run {
                            val e = Exception("Attachment Cast Exception:" + message.uuid + ", attachment: " + message.attachment)
                            AppMethodBeat.o(104104)
                            throw e
                        }
            }
            MsgTypeEnum.video -> {
                val attachment = message.attachment as? VideoAttachment
                attachment?.let { MessageBuilder.createVideoMessage(message.sessionId, sessionTypeEnum, File(it.hmpath), it.hmduration, it.width, it.height, it.hmdisplayName) }
                        ?: run {
                            val e = Exception("Attachment Cast Exception:" + message.uuid + ", attachment: " + message.attachment)
                            AppMethodBeat.o(104104)
                            throw e
                        }
            }
            MsgTypeEnum.location -> {
                val attachment = message.attachment as? LocationAttachment
                attachment?.let { MessageBuilder.createLocationMessage(message.sessionId, sessionTypeEnum, it.hmlatitude, it.hmlongitude, it.hmaddress) }
                        ?: run {
                            val e = Exception("Attachment Cast Exception:" + message.uuid + ", attachment: " + message.attachment)
                            AppMethodBeat.o(104104)
                            throw e
                        }
            }
            // No cast is checked here. The wrapper reads message.attachment only when the SDK
            // serializes it, and it returns null JSON if the attachment is absent.
            MsgTypeEnum.custom -> MessageBuilder.createCustomMessage(message.sessionId, sessionTypeEnum, MsgAttachmentWrapper(message))
            else -> {
                val e = Exception(
                        "Unsupported Type Exception:" + message.uuid + ", type: " + message.msgType)
                AppMethodBeat.o(104104)
                throw e
            }
        }
        // When the message has no extension map, a new HashMap is used. Otherwise the two keys
        // below are written into the returned map, replacing any entries already stored under
        // messageId or hmSI.
        val remoteExtension: MutableMap<String, Any?> = message.remoteExtension ?: HashMap()
        remoteExtension["messageId"] = message.uuid
        remoteExtension["hmSI"] = message.hmSI
        imMessage.remoteExtension = remoteExtension
        // A fresh config is attached in every case. When message.config is null, it keeps
        // CustomMessageConfig's own defaults for all eight flags.
        val config = CustomMessageConfig()
        val hmConfig: HMMessageConfig? = message.config
        if (hmConfig != null) {
            config.enableHistory = hmConfig.enableHistory
            config.enableRoaming = hmConfig.enableRoaming
            config.enableSelfSync = hmConfig.enableSelfSync
            config.enablePush = hmConfig.enablePush
            config.enablePushNick = hmConfig.enablePushNick
            config.enableUnreadCount = hmConfig.enableUnreadCount
            config.enableRoute = hmConfig.enableRoute
            config.enablePersist = hmConfig.enablePersist
        }
        imMessage.config = config
        AppMethodBeat.o(104104)
        return imMessage
    }
}
