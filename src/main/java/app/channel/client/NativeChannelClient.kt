package app.channel.client

import android.content.Context
import app.channel.listener.ChannelListener
import app.channel.listener.ChannelStateProvider
import app.channel.listener.MessageCallback
import app.channel.mercury.MercuryChannel
import app.channel.state.ChannelConfig
import app.channel.state.ChannelState
import app.message.convert.MessageConverter
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.velvatra.hermes.channel.mercury.entity.MessageInstant
import com.velvatra.hermes.channel.nim.NimChannel
import com.velvatra.hermes.common.consts.ChannelType
import com.velvatra.hermes.common.consts.HermesException
import com.velvatra.hermes.common.entity.IMessage
import com.velvatra.mercury.library.core.TunnelManager
import com.velvatra.mercury.library.tunnel.model.TunnelStatus
import app.message.convert2.MessageConverter as NimMessageBuilder

/**
 * Holds the two message channels and routes each call by channel id: ChannelType.YUN_XIN (0)
 * is the IM cloud SDK, ChannelType.HERMES (1) the app's own long connection. The server's channel
 * config decides which of them log in.
 */
class NativeChannelClient {
    private val nimChannel = NimChannel()
    private val mercuryChannel = MercuryChannel()
    private var config: ChannelConfig? = null
    /** uid, accId and token the tunnel carries; null while it is closed. */
    private var identity: Array<String>? = null

    fun init(context: Context, appId: Int, appVersion: String, listener: ChannelListener) {
        nimChannel.init(context, appId, appVersion, listener)
        mercuryChannel.connect(context, appId, appVersion, listener)
        // A reconnect's handshake sends the identity again (the first one sends the login parked
        // in TunnelManager.pendingMessage).
        TunnelManager.addStatusListener { status ->
            val id = identity
            if (status == TunnelStatus.HANDSHAKE_SUCCESS && id != null && TunnelManager.pendingMessage == null) {
                TunnelManager.login(id[0], false, PLATFORM, id[1], id[2])
            }
        }
    }

    /**
     * With the app's own connection on, the first login opens the tunnel and sends the identity;
     * the config polls that follow change nothing.
     */
    fun login(uid: String, accId: String, accessToken: String, config: ChannelConfig?) {
        this.config = config
        nimChannel.login(uid, accId, accessToken, config)
        if ((config == null || config.useMercury) && identity == null) {
            identity = arrayOf(uid, accId, accessToken)
            TunnelManager.connect()
            TunnelManager.login(uid, false, PLATFORM, accId, accessToken)
        }
        mercuryChannel.login(uid, accId, accessToken, config)
    }

    fun setChannelConfig(config: ChannelConfig?) {
        this.config = config
        mercuryChannel.setChannelConfig(config)
    }

    fun disconnect() {
        config = null
        identity = null
        nimChannel.logout()
        mercuryChannel.logout()
        TunnelManager.disconnect()
    }

    /**
     * The app's own connection keeps running in the background, with the slower heartbeat.
     */
    fun setForeground(foreground: Boolean) {
        mercuryChannel.setEnabled(foreground)
    }

    /**
     * An error from the server (kick-out, ban) ends both channels; the error is reported once.
     */
    fun setChannelError(code: Int, msg: String) {
        nimChannel.logout()
        mercuryChannel.reportError(code, msg)
    }

    fun sendMessage(channelId: Int, message: IMessage, callback: MessageCallback<IMessage>) {
        try {
            if (channelId == ChannelType.YUN_XIN) {
                nimChannel.sendMessage(channelId, NimMessageBuilder.convert(message), object : MessageCallback<IMMessage> {
                    override fun onResult(result: IMMessage) = callback.onResult(message)
                    override fun onError(error: HermesException) = callback.onError(error)
                    override fun onProgress(progress: Double) = callback.onProgress(progress)
                })
            } else {
                mercuryChannel.sendMessage(channelId, MessageConverter.toMessageInstant(message), object : MessageCallback<MessageInstant> {
                    override fun onResult(result: MessageInstant) = callback.onResult(message)
                    override fun onError(error: HermesException) = callback.onError(error)
                    override fun onProgress(progress: Double) = callback.onProgress(progress)
                })
            }
        } catch (e: Exception) {
            callback.onError(HermesException("-1", e.toString()))
        }
    }

    fun sendReceiveAck(channelId: Int, messageId: String, serverTime: Long) {
        if (channelId == ChannelType.HERMES) {
            mercuryChannel.sendAck(channelId, messageId, serverTime)
        }
    }

    fun sendReadReceipt(channelId: Int, sessionId: String, json: String) {
        if (channelId == ChannelType.YUN_XIN) {
            nimChannel.submitSessionTask(channelId, sessionId, json)
        } else {
            mercuryChannel.sendReceipt(channelId, sessionId, json)
        }
    }

    fun syncSession(body: ByteArray, accessToken: String, callback: (Boolean, ByteArray) -> Unit) {
        mercuryChannel.tunnel.sendBodyWithCallback(body, accessToken) { success, data ->
            callback(success, data ?: ByteArray(0))
        }
    }

    fun getState(channelId: Int): ChannelState = getChannel(channelId).getState(channelId)

    fun getChannel(channelId: Int): ChannelStateProvider<*> =
        if (channelId == ChannelType.YUN_XIN) nimChannel else mercuryChannel

    companion object {
        /** The identity's "a": the client platform, 1 for Android. */
        private const val PLATFORM = 1
    }
}
