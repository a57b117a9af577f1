/*
 * Adapts an IMessage to the SDK's MsgAttachment, so a custom payload is serialized on demand from
 * the wrapped message's current attachment.
 */
package app.message.convert2

import com.bx.soraka.trace.core.AppMethodBeat
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment
import com.velvatra.hermes.common.entity.IMessage

internal class MsgAttachmentWrapper(private val message: IMessage) : MsgAttachment {

    /**
     * The full flag is ignored, and a null attachment gives null.
     */
    override fun toJson(full: Boolean): String? {
        AppMethodBeat.i(127030)
        val attachment = message.attachment
        val json = if (attachment == null) null else attachment.toJson(false)
        AppMethodBeat.o(127030)
        return json
    }
}
