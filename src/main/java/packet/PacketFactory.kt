/*
 * Builds outgoing Packet objects, one builder per client command. Every builder except buildEmpty
 * sets type 245 and tag 4 and picks the command through flags. Payloads are JSON text turned into
 * bytes, an empty array, or the caller's bytes for the IM builders. Each message-id header takes a
 * fresh negative id from SequenceGenerator, and every builder brackets its work with
 * AppMethodBeat.i and o calls that share one number.
 */
package packet

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.mercury.library.core.Config
import com.velvatra.mercury.library.tunnel.model.AuthHeader
import com.velvatra.platform.mercury.common.global.CommandEnum
import com.velvatra.platform.mercury.common.global.NextHeaderEnum
import app.network.NetworkMonitor
import protocol.message.Header
import protocol.message.Packet

/**
 * 数据包工厂
 */
object PacketFactory {

    /**
     * 构造握手包
     */
    fun buildHandShake(t: Int): Packet {
        AppMethodBeat.i(117528)
        with(Packet()) {
            type = 245
            flags = CommandEnum.CLIENT_HAND_SHAKE.command
            tag = 4
            // The id is sent as the decimal text of a negative number, so an id of -1 becomes
            // "-1".
            headers = arrayListOf(Header(NextHeaderEnum.MSG_ID.type.toByte(), SequenceGenerator.nextId().toString()))
            // Copies the configured handshake parameters into a new JSON object, so adding t and b
            // below does not change the map that Config returned.
            val json = com.alibaba.fastjson.JSONObject(Config.handShakeParams().toMutableMap())
            json["t"] = t
            // b is 1 when NetworkMonitor reports enabled and 0 otherwise; t and b overwrite any
            // configured parameters with the same names.
            json["b"] = if (NetworkMonitor.isEnabled()) 1 else 0
            this.payload = JSON.toJSONString(json).toByteArray()
            // The return inside with leaves buildHandShake directly, so the o call has to come
            // before it.
            AppMethodBeat.o(117528)
            return this
        }
    }

    /**
     * 构造空包
     */
    fun buildEmpty(): Packet {
        AppMethodBeat.i(117536)
        val packet = Packet()
        packet.type = 0
        AppMethodBeat.o(117536)
        return packet

    }

    /**
     * 构造Ack
     */
    fun buildAck(messageIds: Array<String>): Packet {
        AppMethodBeat.i(117542)
        with(Packet()) {
            type = 245
            flags = CommandEnum.CLIENT_ACK.command
            tag = 4
            // The ids travel in the header as a JSON array string, so ids a and b become the text
            // ["a","b"]; the payload stays empty.
            val array = JSONArray()
            messageIds.forEach {
                array.add(it)
            }
            headers = arrayListOf(Header(NextHeaderEnum.ACK_MSG_ID.type.toByte(), JSON.toJSONString(array)))
            this.payload = ByteArray(0)
            AppMethodBeat.o(117542)
            return this
        }
    }

    /**
     * 构造身份标识推送包
     */
    fun buildUserInfoPush(uid: String, isLogout: Boolean, a: Int, accId: String, accessToken: String): Packet {
        AppMethodBeat.i(117557)
        val packet = with(Packet()) {
            type = 245
            flags = CommandEnum.CLIENT_PUSH.command
            tag = 4
            // Three headers are attached: a fresh message id, an ack level of "1", and the access
            // token wrapped in AuthHeader and serialized to JSON.
            headers = arrayListOf(Header(NextHeaderEnum.MSG_ID.type.toByte(), SequenceGenerator.nextId().toString()),
                    Header(NextHeaderEnum.ACK_LEVEL.type.toByte(), "1"),
                    Header(NextHeaderEnum.AUTH.type.toByte(), JSON.toJSONString(AuthHeader(accessToken))))
            val body: JSONObject = JSONObject()
            val data: JSONObject = JSONObject()
            data["uid"] = uid
            data["isLogout"] = isLogout
            data["a"] = a
            data["accId"] = accId
            body["type"] = "userinfo"
            body["data"] = data
            this.payload = JSON.toJSONString(body).toByteArray()
            // Here with yields the packet as its value instead of returning, so the o call runs
            // afterwards, outside the block.
            this
        }
        AppMethodBeat.o(117557)
        return packet
    }

    /**
     * 构造客户端前后台状态推送包
     */
    fun buildAppStatePush(foreground: Boolean): Packet {
        AppMethodBeat.i(117561)
        val packet = with(Packet()) {
            type = 245
            flags = CommandEnum.CLIENT_PUSH.command
            tag = 4
            // Same headers as the user-info push but without auth; the payload is
            // {"type":"appstate","data":{"foreground":...}}.
            headers = arrayListOf(Header(NextHeaderEnum.MSG_ID.type.toByte(), SequenceGenerator.nextId().toString()),
                    Header(NextHeaderEnum.ACK_LEVEL.type.toByte(), "1"))
            val body = JSONObject()
            val data = JSONObject()
            data["foreground"] = foreground
            body["type"] = "appstate"
            body["data"] = data
            this.payload = JSON.toJSONString(body).toByteArray()
            this
        }
        AppMethodBeat.o(117561)
        return packet

    }

    /**
     * 构造探测包
     */
    fun buildProbe(): Packet {
        AppMethodBeat.i(117567)
        with(Packet()) {
            type = 245
            flags = CommandEnum.CLIENT_PROBE.command
            tag = 4
            headers = arrayListOf()
            // An empty JSON object serializes to {}, so the probe carries those two bytes as its
            // payload and has no headers.
            this.payload = JSON.toJSONString(JSONObject()).toByteArray()
            AppMethodBeat.o(117567)
            return this
        }

    }

    /**
     * 构造im同步包
     */
    fun buildImSync(body: ByteArray, id: String, accessToken: String): Packet {
        AppMethodBeat.i(117584)
        with(Packet()) {
            type = 245
            flags = CommandEnum.CLIENT_IM_SYNC_SESSIONS.command
            tag = 4
            // Unlike the other headers, the request id header is built from the enum itself and
            // the raw bytes of id, not from a type byte and a string.
            headers = arrayListOf(Header(NextHeaderEnum.REQ_RESP_ID, id.toByteArray()),
                    Header(NextHeaderEnum.AUTH.type.toByte(), JSON.toJSONString(AuthHeader(accessToken))))
            this.payload = body
            AppMethodBeat.o(117584)
            return this
        }

    }

    /**
     * 构造im消息发送包
     */
    fun buildImP2p(body: ByteArray): Packet {
        AppMethodBeat.i(117586)
        with(Packet()) {
            type = 245
            flags = CommandEnum.CLIENT_IM_P2P.command
            tag = 4
            // There are no headers, and the caller's body bytes become the payload as given.
            headers = arrayListOf()
            this.payload = body
            AppMethodBeat.o(117586)
            return this
        }
    }

    /**
     * 构造im消息接收ack包
     */
    fun buildImReceiveAck(body: ByteArray): Packet {
        AppMethodBeat.i(117591)
        with(Packet()) {
            type = 245
            flags = CommandEnum.CLIENT_IM_RECEIVE_ACK.command
            tag = 4
            headers = arrayListOf()
            this.payload = body
            AppMethodBeat.o(117591)
            return this
        }
    }
}
