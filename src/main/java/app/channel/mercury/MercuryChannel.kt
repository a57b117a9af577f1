/*
 * Bridges the tunnel client to a ChannelListener. connect registers a TunnelClient callback that
 * maps tunnel statuses to ChannelState values, routes incoming messages by command and forwards
 * raw bodies. Outgoing chat messages wait in one RequestManager keyed by client message id, and
 * command requests wait in another keyed by task id; a server ack or a matching reply finishes the
 * pending entry and fires the caller's callback. connect must run before the other calls so the
 * listener and tunnel callbacks exist, while login and logout only set or clear the credentials.
 * Every state and message reported to the listener uses channel type 1.
 */
package app.channel.mercury

import android.content.Context
import app.channel.listener.ChannelListener
import app.channel.listener.ChannelStateProvider
import app.channel.listener.MessageCallback
import app.channel.state.ChannelConfig
import app.channel.state.ChannelError
import app.channel.state.ChannelState
import app.channel.state.Connected
import app.channel.state.Connecting
import app.channel.state.Disconnected
import app.channel.state.Unavailable
import app.message.convert.MercuryMessageConverter
import app.message.request.RequestManager
import app.message.request.RequestTask
import app.network.NetworkMonitor
import app.resources.AppResources
import app.thread.ThreadRunner
import com.velvatra.hermes.channel.mercury.entity.ClientReceiveAck
import com.velvatra.hermes.channel.mercury.entity.MessageInstant
import com.velvatra.hermes.common.consts.HermesException
import com.velvatra.mercury.library.core.TunnelManager
import com.velvatra.mercury.library.tunnel.model.MercuryMessage
import com.velvatra.mercury.library.tunnel.model.TunnelStatus
import com.velvatra.platform.mercury.common.global.CommandEnum
import hermes.callback.ErrorCallback
import hermes.json.GsonHelper
import packet.PacketFactory
import com.velvatra.lux.utils.ResourceUtils

class MercuryChannel : ChannelStateProvider<MessageInstant> {

    private val TAG: String = "MercuryChannel"
    /**
     * Holds the credentials and callback; status and sends go through the shared TunnelManager.
     */
    val tunnel: TunnelClient = TunnelClient()

    /**
     * Outgoing messages waiting for a server receive-ack, keyed by clientMsgId; dispatchMessage
     * finishes them when SERVER_IM_RECEIVE_ACK arrives.
     */
    private val pendingMessages: RequestManager<MessageInstant, MercuryMessage> = RequestManager()
    /**
     * Command requests keyed by taskId as a string; dispatchMessage finishes them with the
     * incoming command number as the key, so a reply is matched only when the taskId equals the
     * command that comes back.
     */
    private val pendingRequests: RequestManager<Int, MercuryMessage> = RequestManager()

    /**
     * Set only by connect and read by reportError; while it is null, reportError only logs out.
     */
    private var listener: ChannelListener? = null

    /**
     * Stores the listener and gives the tunnel an adapter that forwards status changes, messages
     * and bodies to this same callback.
     */
    fun connect(context: Context, appId: Int, appVersion: String, callback: ChannelListener) {
        listener = callback
        tunnel.initialize(context, appId, appVersion, object : TunnelClient.Callback {
            override fun onStatus(status: TunnelStatus) {
                notifyStatus(status, callback)
            }

            override fun onMessage(message: MercuryMessage) {
                dispatchMessage(message, callback)
            }

            override fun onBody(json: String) {
                callback?.onBody(json)
            }
        })
    }


    /**
     * 获取消息通道当前的连接状态
     *
     * @param index 消息通道类型
     * @return ChannelState
     */
    override fun getState(index: Int): ChannelState {
        // Ignores index; each call derives the state again from the tunnel's current status.
        return currentState()
    }


    /**
     * 设置消息对象是否开启接收
     */
    fun setEnabled(enabled: Boolean) {
        tunnel.setEnabled(enabled)
    }


    /**
     * 使用指定的账号登录im消息通道，im消息通道登录成功之后会自动建立长连接，之后该账号的消息通过该消息通道转发
     *
     * @param uid         userId
     * @param accId       userHermesId(云信Id)
     * @param accessToken userToken(登录token)
     * @param config      指定的消息通道配置
     */
    fun login(uid: String, accId: String, accessToken: String, config: ChannelConfig?) {
        // Credentials are stored once: while an account is set, a further login does nothing until
        // logout clears it. A null config counts as allowing the tunnel.
        if (!isAccountSet() && (config == null || config.useMercury)) {
            tunnel.login(uid, accId, accessToken)
        }
    }


    /**
     * 退出当前已经登录的账号并断开长连接
     *
     */
    fun logout() {
        // Only clears the stored credentials, so the next login is accepted again.
        tunnel.clear()
    }

    private fun isAccountSet(): Boolean {
        return tunnel.hasCredentials()
    }

    /**
     * 给指定用户发送消息
     *
     * @param type     消息通道类型
     * @param instant  消息对象
     * @param callback 消息发送完毕之后的回调监听
     */
    fun sendMessage(
        type: Int,
        instant: MessageInstant,
        callback: MessageCallback<MessageInstant>
    ) {
        // Rejects an oversized ext before queuing: the callback gets a -1 error and nothing is
        // sent.
        if (!ThreadRunner.isWithinLengthLimit(instant.ext)) {
            callback.onError(HermesException("-1", "Maximum length 2048 bytes"))
            return
        }
        // A null clientMsgId is queued under the empty key, and an ack without a clientMsgId is
        // finished under that same key.
        pendingMessages.submit(
            instant.clientMsgId ?: "",
            instant,
            object : RequestTask.ResponseCallback<MessageInstant, MercuryMessage> {

                // The send happens here: the entity is serialized and written to the tunnel. The
                // caller's onResult waits for onResponse, which follows the server's ack.
                override fun onSuccess(entity: MessageInstant) {
                    val json = GsonHelper.toJson2(entity)
                    if (json != null) {
                        tunnel.sendBody(json.toByteArray())
                    } else {
                        // If serialization returns null, the caller gets a -1 error and nothing is
                        // written.
                        callback?.onError(HermesException("-1", "Json Format Exception:$json"))
                    }
                }

                override fun onResponse(entity: MessageInstant, response: MercuryMessage) {
                    callback?.onResult(entity)
                }

                override fun onFailure(e: HermesException) {
                    callback?.onError(e)
                }
            })
    }

    /**
     * 发送被动消息ACK
     *
     * @param messageId 消息id
     * @param stamp     消息确认发送的时间戳
     */
    fun sendAck(code: Int, messageId: String, stamp: Long) {
        // Serializes a receive-ack and writes it straight to the socket client, bypassing both
        // pending queues. If serialization fails or there is no socket client, the ack is dropped
        // with no error.
        val entity = GsonHelper.toJson2(ClientReceiveAck(messageId, code, stamp))
        if (entity != null) {
            val socketClient = TunnelManager.socketClient
            if (socketClient != null) {
                socketClient.sendMessage(PacketFactory.buildImReceiveAck(entity.toByteArray()))
            }
        }
    }

    /**
     * 发送消息回执
     *
     * @param type      消息通道类型
     * @param sessionId 消息会话id
     * @param json      消息回执扩展信息
     */
    fun sendReceipt(
        type: Int,
        sessionId: String,
        json: String
    ) {
        if (tunnel != null) {
            // Sends the receipt JSON as the payload of a CLIENT_IM_RECEIPT command packet.
            tunnel.sendCommand(CommandEnum.CLIENT_IM_RECEIPT.command, json.toByteArray())
        }
    }

    /**
     * 上报消息通道错误信息
     *
     * @param code   错误码
     * @param reason 错误信息描述
     */
    fun reportError(code: Int, reason: String) {
        // Credentials are cleared first, then the listener gets a ChannelError on channel type 1.
        logout()
        if (listener != null) {
            listener!!.onStateChanged(1, ChannelError(code, reason))
        }
    }

    fun requestCommand(
        command: Int, taskId: Int,
        callback: ErrorCallback<MercuryMessage>
    ) {
        if (pendingRequests != null) {
            // The command number is the queued entity; onSuccess sends it with an empty payload,
            // and the reply is matched in dispatchMessage's fallback branch.
            pendingRequests.submit(
                taskId.toString(),
                command,
                object : RequestTask.ResponseCallback<Int, MercuryMessage> {
                    override fun onSuccess(entity: Int) {
                        if (tunnel != null) {
                            tunnel.sendCommand(entity, ByteArray(0))
                        }
                    }

                    override fun onResponse(entity: Int, response: MercuryMessage) {
                        if (callback != null) {
                            callback.onResult(response)
                        }
                    }

                    override fun onFailure(e: HermesException) {
                        if (callback != null) {
                            callback.onError(e)
                        }
                    }
                })
        }
    }


    private fun currentState(): ChannelState {
        // Polling view: HANDSHAKE_SUCCESS means Connected, plain CONNECTED is still Connecting,
        // ESTABLISH_ERROR is always Unavailable, and IDLE, DISCONNECT or any other status reads as
        // Disconnected.
        val status = tunnel.getStatus()
        return when (status) {
            TunnelStatus.HANDSHAKE_SUCCESS -> Connected
            TunnelStatus.CONNECTED -> Connecting
            TunnelStatus.ESTABLISH_ERROR -> Unavailable
            else -> Disconnected
        }
    }

    private fun notifyStatus(status: TunnelStatus, callback: ChannelListener) {
        // state stays null for IDLE and for unlisted statuses, so the listener is not called for
        // them.
        var state: ChannelState? = null
        when (status) {
            TunnelStatus.DISCONNECT -> state = Disconnected
            TunnelStatus.CONNECTED -> state = Connecting
            TunnelStatus.HANDSHAKE_SUCCESS -> state = Connected
            // With the network up, an establish error is reported as ChannelError code 0 with the
            // network-error text. With the network down it is reported as Unavailable.
            TunnelStatus.ESTABLISH_ERROR -> state = if (NetworkMonitor.isNetworkConnected())
                ChannelError(0, ResourceUtils.getString(AppResources.StyleIds.NETWORK_ERROR)) else Unavailable
            TunnelStatus.IDLE -> {
            }
            else -> {}
        }

        if (state != null) {
            callback!!.onStateChanged(1,  state)
        }
    }

    /**
     * Routes by command: P2P messages go to onMessage, receive-acks finish pending sends, receipts
     * go to onReceiptAck, and any other command is treated as a reply to requestCommand.
     */
    fun dispatchMessage(message: MercuryMessage, callback: ChannelListener) {
        val command = message.command
        if (command == CommandEnum.SERVER_IM_P2P.command) {
            // A message the converter returns as null is dropped.
            val instant = MercuryMessageConverter.toMessageInstant(message)
            if (instant != null) {
                callback.onMessage(1, instant)
            }
        } else if (command == CommandEnum.SERVER_IM_RECEIVE_ACK.command) {
            val ack = MercuryMessageConverter.toServerReceiveAck(message)
            if (ack != null) {
                val id = ack.clientMsgId ?: ""
                val success = ack.isSendSuccess()
                // On success the message is the response. On failure the response is null and the
                // exception carries the ack's code and msg, with missing values as empty strings.
                pendingMessages?.finish(
                    id,
                    if (success) message else null,
                    HermesException(ack.code ?: "", ack.msg ?: "")
                )
                // The listener hears about the ack after the pending entry is finished, whatever
                // the outcome.
                callback.onSendAck( id, success)
            }
        } else if (command == CommandEnum.SERVER_IM_RECEIPT.command) {
            val receipt = MercuryMessageConverter.toServerReceipt(message)
            if (receipt != null) {
                val id = receipt.sessionId
                // A receipt without a sessionId is dropped.
                if (id != null) {
                    callback.onReceiptAck( id, receipt.op, receipt.readTime)
                }
            }
        } else {
            // The reply's command number is the lookup key and must equal requestCommand's taskId.
            pendingRequests?.finish(message.command.toString(), message)
        }
    }

    /**
     * Set up the  channel config
     *
     */
    fun setChannelConfig(config: ChannelConfig?) {

    }

}
