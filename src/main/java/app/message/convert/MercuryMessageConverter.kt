/*
 * Turns the byte payload of an incoming MercuryMessage into one of three entity types by decoding
 * it to text and handing it to GsonHelper with a TypeToken subclass for the target. All three
 * converters have the same shape: a null payload gives null, otherwise the parsed object is cast
 * to the nullable target type. Only the MessageInstant path logs the decoded text.
 */
package app.message.convert

import com.bx.soraka.trace.core.AppMethodBeat
import com.google.gson.reflect.TypeToken
import com.velvatra.hermes.channel.mercury.entity.MessageInstant
import com.velvatra.hermes.channel.mercury.entity.ServerReceipt
import com.velvatra.hermes.channel.mercury.entity.ServerReceiveAck
import com.velvatra.mercury.library.tunnel.model.MercuryMessage
import hermes.json.GsonHelper
import hermes.log.HermesLog

internal object MercuryMessageConverter {
    @Suppress("UNCHECKED_CAST")
    fun toServerReceiveAck(mercuryMessage: MercuryMessage): ServerReceiveAck? {
        AppMethodBeat.i(126026)
        val msgBytes = mercuryMessage.payload()
        val serverReceiveAck = if (msgBytes != null) {
            // Kotlin's String(ByteArray) decodes as UTF-8, so the payload must be UTF-8 JSON to
            // parse as sent.
            val msg = String(msgBytes)
            val json = GsonHelper.fromJsonType(msg, ServerReceiveAckToken())
            // The cast is unchecked because fromJsonType returns an untyped result, which is why
            // the method suppresses UNCHECKED_CAST.
            json as ServerReceiveAck?
        } else {
            null
        }
        AppMethodBeat.o(126026)
        return serverReceiveAck
    }

    @Suppress("UNCHECKED_CAST")
    fun toServerReceipt(mercuryMessage: MercuryMessage): ServerReceipt? {
        AppMethodBeat.i(126029)
        val msgBytes = mercuryMessage.payload()
        val serverReceipt = if (msgBytes != null) {
            val msg = String(msgBytes)
            val json = GsonHelper.fromJsonType(msg, ServerReceiptToken())
            json as ServerReceipt?
        } else {
            null
        }
        AppMethodBeat.o(126029)
        return serverReceipt
    }

    @Suppress("UNCHECKED_CAST")
    fun toMessageInstant(mercuryMessage: MercuryMessage): MessageInstant? {
        AppMethodBeat.i(126034)
        val msgBytes = mercuryMessage.payload()
        val message = if (msgBytes != null) {
            val msg = String(msgBytes)
            val json = GsonHelper.fromJsonType(msg, MessageInstantToken())
            // Logs the whole decoded payload at debug level, after parsing, for every
            // MessageInstant converted.
            HermesLog.logDebug("MercuryConvert", "msg:$msg")
            json as MessageInstant?
        } else {
            null
        }
        AppMethodBeat.o(126034)
        return message
    }

    /**
     * Subclassing TypeToken keeps the generic type argument at runtime, which lets fromJsonType
     * know the target class; each token serves one converter.
     */
    internal class MessageInstantToken : TypeToken<MessageInstant>()

    internal class ServerReceiptToken : TypeToken<ServerReceipt>()

    internal class ServerReceiveAckToken : TypeToken<ServerReceiveAck>()
}
