/*
 * Maps a NIM SDK IMMessage onto the MessageInstant entity. toMessageInstant takes the id from
 * NimMessageHelper, reads the remote extension map for ext JSON and the parent session type,
 * chooses text content or attachment JSON, and translates the type enum to an integer code and the
 * custom config to a MessageSetting. Image, audio, video and location attachments are copied field
 * by field into the app's own attachment classes and serialized; any other attachment serializes
 * itself. Each method brackets its work with AppMethodBeat i and o calls that use the same number.
 */
package app.message.convert2

import app.map.MapUtil
import com.bx.soraka.trace.core.AppMethodBeat
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment
import com.netease.nimlib.sdk.msg.attachment.LocationAttachment
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.velvatra.hermes.channel.mercury.entity.MessageInstant
import com.velvatra.hermes.channel.mercury.entity.MessageSetting
import com.velvatra.hermes.channel.nim.helper.NimMessageHelper
import hermes.json.GsonHelper

internal object NimMessageConverter {

    fun toMessageInstant(message: IMMessage): MessageInstant {
        AppMethodBeat.i(114819)
        val messageId = NimMessageHelper.resolveMessageId(message)
        // The remote extension map feeds ext, hmSI and parentType; when it is null, ext and hmSI
        // become null and parentType becomes 0.
        val localExt = message.remoteExtension
        // The sessionType key in the extension becomes parentType; a null map and a null result
        // from MapUtil.getInteger both end in 0 through the elvis.
        val extSessionType = localExt?.let {
            MapUtil.getInteger(it, "sessionType")
        } ?: 0

        // readState is 1 only when the message is marked remote-read, and msgExtStatus is always
        // 0.
        val instant = MessageInstant(
            sessionId = message.sessionId,
            serverMsgId = "",
            clientMsgId = messageId,
            fromAccId = message.fromAccount,
            type = mapMsgType(message.msgType),
            ext = localExt?.let { GsonHelper.toJson2(it) },
            content = if (message.msgType == MsgTypeEnum.text) {
                // Text messages carry their body in content; every other type goes through the
                // attachment, and a non-text message without one gets null content.
                message.content
            } else {
                message.getAttachment()?.let {
                    toHmAttachmentJson(it)
                }
            },
            sendTime = message.time,
            msgExtStatus = 0,
            readState = if (message.isRemoteRead) 1 else 0,
            msgSetting = toMessageSetting(message.config),
            hmSI = localExt?.let {
                MapUtil.getString(it, "")
            },
            sessionType = message.sessionType.value,
            parentType = extSessionType,
            source = 0
        )
        AppMethodBeat.o(114819)
        return instant
    }

    /**
     * Fixed integer codes for the NIM types, for example tip gives 10 and custom gives 100; no
     * type maps to 8 or 9, and any enum constant not listed maps to -1.
     */
    private fun mapMsgType(mte: MsgTypeEnum): Int {
        AppMethodBeat.i(114823)
        val type = when (mte) {
            MsgTypeEnum.text -> 0
            MsgTypeEnum.image -> 1
            MsgTypeEnum.audio -> 2
            MsgTypeEnum.video -> 3
            MsgTypeEnum.location -> 4
            MsgTypeEnum.notification -> 5
            MsgTypeEnum.file -> 6
            MsgTypeEnum.avchat -> 7
            MsgTypeEnum.tip -> 10
            MsgTypeEnum.robot -> 11
            MsgTypeEnum.custom -> 100
            else -> -1
        }
        AppMethodBeat.o(114823)
        return type
    }

    /**
     * A null config yields MessageSetting built with its own defaults; otherwise self-sync maps to
     * syncEnabled, unread count to shouldBeCounted and persist to persistEnable.
     */
    private fun toMessageSetting(config: CustomMessageConfig?): MessageSetting {
        AppMethodBeat.i(114829)
        if (config == null) {
            val setting = MessageSetting()
            // The o call runs before this early return so the i and o calls stay paired on both
            // exits.
            AppMethodBeat.o(114829)
            return setting
        }

        val setting = MessageSetting(
            syncEnabled = config.enableSelfSync,
            shouldBeCounted = config.enableUnreadCount,
            persistEnable = config.enablePersist
        )
        AppMethodBeat.o(114829)
        return setting
    }

    /**
     * Chooses a copier by runtime type; anything not matched, such as a custom attachment, uses
     * its own toJson(false), with null turned into an empty string.
     */
    fun toHmAttachmentJson(attachment: MsgAttachment): String {
        AppMethodBeat.i(114831)
        val json = when (attachment) {
            is ImageAttachment -> {
                // The fully qualified names pick the app's attachment classes over the imported
                // NIM classes of the same simple name; each is freshly constructed and then filled
                // by its copier.
                copyImageAttachment(com.velvatra.hermes.common.entity.attchment.ImageAttachment(""), attachment)
            }
            is AudioAttachment -> {
                copyAudioAttachment(com.velvatra.hermes.common.entity.attchment.AudioAttachment(""), attachment)
            }
            is LocationAttachment -> {
                copyLocationAttachment(com.velvatra.hermes.common.entity.attchment.LocationAttachment(""), attachment)
            }
            is VideoAttachment -> {
                copyVideoAttachment(com.velvatra.hermes.common.entity.attchment.VideoAttachment(""), attachment)
            }
            else -> {
                attachment.toJson(false) ?: ""
            }
        }
        AppMethodBeat.o(114831)
        return json
    }

    /**
     * Copies file metadata plus width, height and thumbnail URL into the hm-prefixed fields, then
     * serializes; a null toJson result becomes an empty string so callers always get a String.
     */
    fun copyImageAttachment(
        attachment: com.velvatra.hermes.common.entity.attchment.ImageAttachment,
        nimAttach: ImageAttachment
    ): String {
        AppMethodBeat.i(114834)
        attachment.hmpath = nimAttach.path
        attachment.hmmd5 = nimAttach.md5
        attachment.hmurl = nimAttach.url
        attachment.hmdisplayName = nimAttach.displayName
        attachment.hmsize = nimAttach.size
        attachment.hmwidth = nimAttach.width
        attachment.hmheight = nimAttach.height
        attachment.hmthumbUrl = nimAttach.thumbUrl
        val json = attachment.toJson(false) ?: ""
        AppMethodBeat.o(114834)
        return json
    }

    /**
     * Same file metadata as the image copier, but carries duration instead of dimensions and
     * thumbnail.
     */
    fun copyAudioAttachment(
        attachment: com.velvatra.hermes.common.entity.attchment.AudioAttachment,
        nimAttach: AudioAttachment
    ): String {
        AppMethodBeat.i(114837)
        attachment.hmpath = nimAttach.path
        attachment.hmmd5 = nimAttach.md5
        attachment.hmurl = nimAttach.url
        attachment.hmdisplayName = nimAttach.displayName
        attachment.hmsize = nimAttach.size
        attachment.hmduration = nimAttach.duration
        val json = attachment.toJson(false) ?: ""
        AppMethodBeat.o(114837)
        return json
    }

    /**
     * Carries both the image-style dimensions and the audio-style duration on top of the shared
     * file metadata.
     */
    fun copyVideoAttachment(
        attachment: com.velvatra.hermes.common.entity.attchment.VideoAttachment,
        nimAttach: VideoAttachment
    ): String {
        AppMethodBeat.i(114840)
        attachment.hmpath = nimAttach.path
        attachment.hmmd5 = nimAttach.md5
        attachment.hmurl = nimAttach.url
        attachment.hmdisplayName = nimAttach.displayName
        attachment.hmsize = nimAttach.size
        attachment.hmwidth = nimAttach.width
        attachment.hmheight = nimAttach.height
        attachment.hmduration = nimAttach.duration
        val json = attachment.toJson(false) ?: ""
        AppMethodBeat.o(114840)
        return json
    }

    /**
     * Only coordinates and address are copied; location attachments carry no path, md5, url, name
     * or size here.
     */
    fun copyLocationAttachment(
        attachment: com.velvatra.hermes.common.entity.attchment.LocationAttachment,
        nimAttach: LocationAttachment
    ): String {
        AppMethodBeat.i(114841)
        attachment.hmlatitude = nimAttach.latitude
        attachment.hmlongitude = nimAttach.longitude
        attachment.hmaddress = nimAttach.address
        val json = attachment.toJson(false) ?: ""
        AppMethodBeat.o(114841)
        return json
    }
}
