/*
 * Keeps the app id, version and login credentials, and adapts TunnelManager's status, access and
 * data listeners onto one Callback. initialize must run first, because it stores the callback and
 * registers the listeners. login and clear only set or wipe the credentials and make no network
 * call. Sends go straight to TunnelManager, and commands are first wrapped in a Packet.
 */
package app.channel.mercury

import android.content.Context
import com.velvatra.mercury.library.core.TunnelManager
import com.velvatra.mercury.library.tunnel.model.MercuryMessage
import com.velvatra.mercury.library.tunnel.model.TunnelStatus
import log.Logger
import protocol.message.Packet

/**
 * All instances drive the shared TunnelManager singleton, so status and sends are common
 * to every TunnelClient.
 */
class TunnelClient {
    /**
     * Stays -1 until initialize runs.
     */
    private var appId: Int = -1

    private var uid: String? = null
    private var accId: String? = null
    private var accessToken: String? = null
    private var appVersion: String? = null

    /**
     * Only initialize replaces it. The listeners read it when each event fires, so the latest
     * callback receives events.
     */
    var callBack: Callback? = null
        private set

    fun getStatus(): TunnelStatus {
        return TunnelManager.status
    }

    fun initialize(context: Context, appId: Int, appVersion: String, callBack: Callback) {

        this.appId = appId
        this.callBack = callBack
        this.appVersion = appVersion

        // 注册消息通道监听器
        registerListeners()

    }


    fun login(uid: String, accId: String, accessToken: String) {
        this.uid = uid
        this.accId = accId
        this.accessToken = accessToken

    }

    fun clear() {
        uid = null
        accId = null
        accessToken = null

    }

    private fun registerListeners() {
        TunnelManager
            .addStatusListener { status -> if (callBack != null) callBack!!.onStatus(status) }

//        AccessListener
        TunnelManager.addAccessListener { message ->
            if (callBack != null) callBack!!.onMessage(
                message
            )
        }

//        DataListener
        TunnelManager.addDataListener { body: ByteArray? ->
            try {
                if (body != null) {
                    // Kotlin decodes the bytes as UTF-8. Any exception from decoding or from the
                    // callback is logged and not rethrown.
                    if (callBack != null) callBack!!.onBody(String(body))
                }
            } catch (ex: Exception) {
                Logger.e(ex.message)

            }

        }

    }


    fun hasCredentials(): Boolean {
        // True only when all three credentials are non-null and non-empty; MercuryChannel.login
        // uses it to ignore a second login.
        return !uid.isNullOrEmpty() && !accId.isNullOrEmpty() && !accessToken.isNullOrEmpty()
    }

    fun sendBody(body: ByteArray) {
        // the result is not used, the body is sent in any case
        hasCredentials()
        TunnelManager.send(body)
    }
    /*
    * @param body 请求体
    * @param accessToken 登录token
    * @param callback 收到回包之后的回调函数
    * */
    fun sendBodyWithCallback(body: ByteArray, accessToken: String, callback: Function2<Boolean,ByteArray?,Unit>) {
        TunnelManager.sendRequest(body,accessToken,callback);
    }

    fun sendCommand(command: Int, body: ByteArray) {
        TunnelManager.sendMessage(buildPacket(command, body))
    }

    /**
     * Type and tag are fixed, the command number goes in flags, and the headers list is empty.
     */
    private fun buildPacket(command: Int, body: ByteArray): Packet {
        val packet = Packet()
        packet.type = 245
        packet.tag = 4
        packet.flags = command
        packet.setHeaders(ArrayList())
        packet.setPayload(body)
        return packet
    }

    /**
     * Implemented by the adapter in MercuryChannel.connect; onBody receives the data payload as
     * text.
     */
    interface Callback {

        fun onStatus(status: TunnelStatus)

        fun onMessage(message: MercuryMessage)

        fun onBody(json: String)
    }


    /**
     * 设置消息对象是否开启接收
     */
    fun setEnabled(enabled: Boolean) {
    }
}
