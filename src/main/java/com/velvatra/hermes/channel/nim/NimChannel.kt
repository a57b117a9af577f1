/*
 * Bridges the NIM instant-messaging SDK to the app's channel layer. It starts the SDK, logs in
 * with stored credentials and turns SDK events into ChannelListener calls. A login through doLogin
 * with loginYuXin set registers five SDK observers, and logout removes them, clears the
 * credentials and drops pending sends. Outgoing messages are tracked in a RequestManager keyed by
 * NimMessageHelper.getMessageId; a send is finished only when the SDK rejects it or when the
 * status observer later sees the message reach success or fail. init must run first, because every
 * listener call goes through the listener it stores.
 */
package com.velvatra.hermes.channel.nim

import android.content.Context
import android.text.TextUtils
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
import app.message.convert2.NimMessageConverter
import app.message.request.RequestManager
import app.message.request.RequestTask
import res.Symbols
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.StatusCode
import com.netease.nimlib.sdk.auth.AuthService
import com.netease.nimlib.sdk.auth.AuthServiceObserver
import com.netease.nimlib.sdk.auth.LoginInfo
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.MsgServiceObserve
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.CustomNotification
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.nimlib.sdk.msg.model.MessageReceipt
import com.velvatra.hermes.channel.nim.helper.NimMessageHelper
import com.velvatra.hermes.common.consts.HermesException
import hermes.log.HermesLog
import hermes.thread.SingleThreadExecutor
import com.velvatra.lux.utils.ResourceUtils

/**
 * Holds one login's credentials and one listener. All SDK observers are fields, so the same
 * instances are passed when registering and when unregistering.
 */
class NimChannel : ChannelStateProvider<IMMessage> {

    //<editor-fold desc="property">
    private val tag = "NimChannel"

    /**
     * Set only by init and never cleared, so it survives logout and logoutWithError can still
     * report through it.
     */
    private var callback: ChannelListener? = null

    /**
     * Credentials of the current login, written by doLogin and cleared by logout; isLoggedIn needs
     * all three to be non-null.
     */
    private var uid: String? = null
    private var accId: String? = null
    private var accessToken: String? = null
    /**
     * Unlike the three fields above, logout does not clear this one.
     */
    private var authCondition: ChannelConfig? = null

    private var observing: Boolean = false
    //</editor-fold>

    //<editor-fold desc="init & state">
    fun init(context: Context, mode: Int, appVersion: String, listener: ChannelListener) {
        callback = listener
        NimMessageHelper.init(context)
        NIMClient.initSDK()
    }

    /**
     * Maps the SDK's current status for callers that poll, and mode is ignored. LOGINING and
     * CONNECTING both become Connecting, and SYNCING counts as Connected. A null status and every
     * other code, including the kick-out and forbidden codes, become Disconnected here, whereas
     * onlineStatusObserver reports those codes as ChannelError.
     */
    override fun getState(mode: Int): ChannelState {
        return when (NIMClient.getStatus()) {
            null -> Disconnected
            StatusCode.LOGINED -> Connected
            StatusCode.LOGINING -> Connecting
            StatusCode.CONNECTING -> Connecting
            StatusCode.SYNCING -> Connected
            StatusCode.NET_BROKEN -> Unavailable
            else -> Disconnected
        }
    }

    fun setLogEnabled(enabled: Boolean) {
    }
    //</editor-fold>

    //<editor-fold desc="login & logout">
    fun login(uid: String, accId: String, accessToken: String, authCondition: ChannelConfig?) {
        // Returns silently when already logged in, when the config disables loginYuXin, or when
        // uid is empty. A null config passes these checks, but doLogin then stores the credentials
        // without registering observers or calling NimMessageHelper.login.
        if (isLoggedIn()) return
        if (authCondition != null && !authCondition.loginYuXin) return
        if (uid.isEmpty()) return

        doLogin(uid, accId, accessToken, authCondition, null)
    }

    private fun doLogin(
        uid: String,
        accId: String,
        accessToken: String,
        authCondition: ChannelConfig?,
        callback: RequestCallback<LoginInfo>?
    ) {
        // These checks repeat those in login but report through the optional callback's
        // onException; login passes null, so from there they stay silent.
        if (NIMClient.getStatus() == StatusCode.LOGINED) {
            callback?.onException(HermesException("-1", "已经登陆，请忽重新登陆"))
            return
        }
        if (uid.isEmpty()) {
            callback?.onException(HermesException("-1", "uid.isNullOrEmpty()"))
            return
        }

        // Credentials are stored before the loginYuXin check, so they are kept even when no SDK
        // login follows.
        this.uid = uid
        this.accId = accId
        this.accessToken = accessToken
        this.authCondition = authCondition

        if (authCondition != null && authCondition.loginYuXin) {
            // Observers are registered before NimMessageHelper.login, so status and message events
            // that arrive during login reach the listener.
            observing = true
            observeMessages(true)
            NimMessageHelper.login(uid, accId)
        }
    }

    /**
     * Credentials are cleared first, then observers are removed, then pending sends are cleared,
     * so no status event can complete a request after clearAll; the SDK logout comes last.
     * authCondition and callback stay as they are.
     */
    fun logout() {
        uid = null
        accId = null
        accessToken = null
        observing = false
        observeMessages(false)
        pendingRequests.clearAll()
        NIMClient.getService(AuthService::class.java).logout()
    }

    /**
     * True only when all three credentials are set and the status is exactly LOGINED. SYNCING or
     * CONNECTING count as not logged in, so login may go on to doLogin, whose own check rejects
     * only LOGINED.
     */
    private fun isLoggedIn(): Boolean {
        return uid != null && accId != null && accessToken != null &&
                NIMClient.getStatus() == StatusCode.LOGINED
    }
    //</editor-fold>

    //<editor-fold desc="message">
    private fun observeMessages(observe: Boolean) {
        // One flag registers or unregisters all five observers, so a call with true and a later
        // call with false keep them paired.
        NIMClient.getService(MsgServiceObserve::class.java)
            .observeReceiveMessage(messageObserver, observe)
        NIMClient.getService(MsgServiceObserve::class.java)
            .observeCustomNotification(customNotifyObserver, observe)
        NIMClient.getService(MsgServiceObserve::class.java)
            .observeMsgStatus(msgStatusObserver, observe)
        NIMClient.getService(MsgServiceObserve::class.java)
            .observeMessageReceipt(receiptObserver, observe)
        NIMClient.getService(AuthServiceObserver::class.java)
            .observeOnlineStatus(onlineStatusObserver, observe)
    }

    // 收到消息
    private val messageObserver =
        Observer<List<com.netease.nimlib.sdk.msg.model.IMMessage>> { messages ->
            if (messages != null) {
                for (message in messages) {
                    // Only peer-to-peer and team sessions are forwarded; null entries and other
                    // session types are dropped without logging.
                    if (message != null && (message.sessionType == SessionTypeEnum.P2P || message.sessionType == SessionTypeEnum.Team)) {
                        val sessionType = message.sessionType.value
                        val instant = NimMessageConverter.toMessageInstant(message)
                        HermesLog.logDebug(
                            tag,
                            "云信 receive message msgId=${instant.clientMsgId} it.sessionType=${sessionType} content=${instant.content}"
                        )
                        val sessionId = instant.sessionId
                        // A converted message with a null or empty sessionId is logged as an error
                        // and skipped, while the rest of the batch is still processed.
                        if (sessionId.isNullOrEmpty()) {
                            HermesLog.logError(
                                tag,
                                "nim receive Message sessionId=null msgId=${instant.clientMsgId}"
                            )
                            continue
                        }
                        // The listener receives 0 as the first argument, the same value the
                        // receipt and state observers pass.
                        callback?.onMessage(0, instant)
                    }
                }
            }
        }

    // 收到自定义通知
    private val customNotifyObserver = Observer<CustomNotification> { result ->
        val content = result.content
        // Notifications without content are ignored, and the content string goes to onBody as it
        // is.
        if (content != null) {
            HermesLog.logDebug(tag, "云信 onCustomNotifyEvent: content=$content")
            callback?.onBody(content)
        }
    }

    // 消息状态变化
    private val msgStatusObserver = Observer<com.netease.nimlib.sdk.msg.model.IMMessage> {
        // Events without a uuid, or outside P2P and team sessions, are dropped before any
        // pending-request lookup.
        if (TextUtils.isEmpty(it?.uuid)) return@Observer
        if (it.sessionType != SessionTypeEnum.P2P && it.sessionType != SessionTypeEnum.Team) {
            return@Observer
        }
        val status = it.status
        val sessionId = it.sessionId
        val msgId = NimMessageHelper.getMessageId(it)
        HermesLog.logDebug(
            tag,
            "云信状态变化 sessionId=$sessionId,msgId=$msgId,status=$status fromAccount=${it.fromAccount},attachStatus=${it.attachStatus}"
        )
        // Only final states end a pending send. Success passes the updated message as the response
        // and fail passes null. A message that moves from sending to success is therefore finished
        // once, on the success event, and intermediate statuses are only logged.
        if (status == MsgStatusEnum.success || status == MsgStatusEnum.fail) {
            pendingRequests.finish(
                msgId,
                if (status == MsgStatusEnum.success) it else null,
                HermesException("-1", "接受消息状态：${status}")
            )
        }
    }

    // msg receipt
    private val receiptObserver = Observer<List<MessageReceipt>> { receipts ->
        receipts.forEach {
            // Each receipt in the list produces its own onReceiptAck with its session and receipt
            // time.
            HermesLog.logDebug(tag, "receipt time=${it.time}")
            callback?.onReceiptAck(it.sessionId, 0, it.time)
        }
    }

    // im state
    private val onlineStatusObserver = Observer<StatusCode> { onlineStatus ->
        val state = when (onlineStatus) {
            // Kick-out by the server and kick-out by another client share code 1 and the same
            // kickout text; FORBIDDEN also uses code 1 but with its own text.
            StatusCode.CONNECTING -> Connecting
            StatusCode.LOGINING -> Connecting
            StatusCode.LOGINED -> Connected
            StatusCode.NET_BROKEN -> Unavailable
            StatusCode.KICKOUT -> ChannelError(
                1,
                ResourceUtils.getString(Symbols.id.channel_state_error_kickout)
            )
            StatusCode.KICK_BY_OTHER_CLIENT -> ChannelError(
                1,
                ResourceUtils.getString(Symbols.id.channel_state_error_kickout)
            )
            StatusCode.FORBIDDEN -> ChannelError(
                1,
                ResourceUtils.getString(Symbols.id.channel_state_error_forbidden)
            )
            else -> Disconnected
        }
        // The state is sent before it is logged. Any status not listed above, including SYNCING,
        // is reported as Disconnected.
        callback?.onStateChanged(0, state)
        HermesLog.logDebug(tag, "im status code=${onlineStatus.value}")
    }
    //</editor-fold>

    //<editor-fold desc="request">
    private val pendingRequests: RequestManager<IMMessage, IMMessage> = RequestManager()

    fun sendMessage(mode: Int, message: IMMessage, callback: MessageCallback<IMMessage>) {
        // msgStatusObserver derives its key with the same NimMessageHelper.getMessageId call, so
        // if the helper returned a different id for the status update, those events would not
        // reach this entry.
        val msgId = NimMessageHelper.getMessageId(message)

        pendingRequests.submit(
            msgId,
            message,
            object : RequestTask.ResponseCallback<IMMessage, IMMessage> {
                override fun onSuccess(request: IMMessage) {
                    // The second argument, false, marks this as a new send rather than a resend.
                    // SDK success here only logs, and the entry stays pending until
                    // msgStatusObserver sees success or fail.
                    NIMClient.getService(com.netease.nimlib.sdk.msg.MsgService::class.java)
                        .sendMessage(request, false)
                        .setCallback(object : RequestCallback<Void?> {
                            override fun onSuccess(param: Void?) {
                                HermesLog.logDebug(tag, "云信发送成功 send message success，等待回执")
                            }

                            override fun onFailed(code: Int) {
                                val error = HermesException(code.toString(), "Nim Failed:$code")
                                // Rejection by the SDK removes the pending entry here and fails
                                // the task, whose onFailure reports the error to the caller.
                                pendingRequests.finish(msgId, null, error)
                            }

                            // Exceptions take the same path as onFailed, with code -1 and the
                            // exception text in the message.
                            override fun onException(exception: Throwable?) {
                                val error = HermesException("-1", "Nim Failed:$exception")
                                pendingRequests.finish(msgId, null, error)
                            }
                        })
                }

                // The caller gets back the request message it sent, not the response object.
                override fun onResponse(request: IMMessage, response: IMMessage) {
                    callback.onResult(request)
                }

                override fun onFailure(error: HermesException) {
                    callback.onError(error)
                }
            }
        )
    }

    fun submitSessionTask(mode: Int, sessionId: String, json: String) {
        // Session clearing runs on SingleThreadExecutor instead of on the caller's thread.
        SingleThreadExecutor.execute {
            NimMessageHelper.clearSession(sessionId)
        }
    }
    //</editor-fold>

    //<editor-fold desc="logout">
    fun logoutWithError(code: Int, reason: String) {
        // logout keeps callback, so the error state still reaches the listener after the observers
        // and credentials are cleared.
        logout()
        callback?.onStateChanged(0, ChannelError(code, reason))
    }

    fun getTag(config: ChannelConfig) {
    }
    //</editor-fold>
}
