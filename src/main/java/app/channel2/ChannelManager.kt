/*
 * Wraps a native channel client in one shared instance, and every outgoing call except getChannel
 * needs init to have run first. init gives the client one bridge listener that reposts each
 * callback to the main thread and passes it to the listeners handed to init. State changes also go
 * to the listeners registered through addListener. onLogin drives the connection: given a user, it
 * loads the channel config once and starts polling, logging the client in for each non-null
 * config. Given null, it disconnects and stops polling.
 */
package app.channel2

import android.content.Context
import app.channel.client.NativeChannelClient
import app.channel.listener.ChannelListener
import app.channel.listener.ChannelStateProvider
import app.channel.listener.MessageCallback
import app.channel.state.ChannelConfig
import app.channel.state.ChannelError
import app.channel.state.ChannelState
import app.channel.state.Disconnected
import app.channel3.ChannelConfigHelper
import lifecycle.AppLifecycleManager
import clientinfo.ServerTime
import com.velvatra.hermes.channel.mercury.entity.MessageInstant
import com.velvatra.hermes.common.consts.HermesException
import com.velvatra.hermes.common.entity.IMessage
import com.velvatra.hermes.sdk.adapter.interfaces.ChannelService
import com.velvatra.hermes.sdk.adapter.interfaces.MessageCallback as ChannelStatusListener
import com.velvatra.hermes.sdk.adapter.login.LoginManager
import com.velvatra.hermes.sdk.adapter.login.LoginUser
import com.velvatra.hermes.sdk.net.entity.ChannelConfigResponse
import hermes.log.HermesLog
import hermes.thread.MainThread
import java.util.concurrent.CopyOnWriteArrayList

class ChannelManager : ChannelService {

    private val tag = "ChannelManager"

    private val client = NativeChannelClient()

    /**
     * Set on the first init and never reset; every guarded method reads it and logs and returns
     * early while it is false.
     */
    private var hasInit = false

    /**
     * Filled only by addListener and never cleared, so these listeners survive repeated init
     * calls.
     */
    private val channelStatusListeners: CopyOnWriteArrayList<ChannelStatusListener> = CopyOnWriteArrayList()

    /**
     * Replaced in full on each init; copy-on-write lets main-thread callbacks iterate while init
     * swaps the contents.
     */
    private val messageListeners = CopyOnWriteArrayList<ChannelListener>()

    /**
     * 初始化
     */
    fun init(context: Context, env: Int, appVersion: String, vararg listeners: ChannelListener) {
        // Read before hasInit is set, so the lifecycle listener is added only on the first call; a
        // second init re-inits the client and replaces the message listeners, but adds no second
        // lifecycle listener.
        val firstInit = !hasInit
        hasInit = true
        // Listeners from an earlier init are dropped; with no varargs the list ends up empty, and
        // only the status listeners still hear state changes.
        messageListeners.clear()
        messageListeners.addAll(listeners)
        client.init(context, env, appVersion, object : ChannelListener {
            override fun onStateChanged(channelId: Int, state: ChannelState) {
                // Each state change reaches the message listeners first, then the status
                // listeners, within one main-thread task.
                MainThread.runOnMainThread {
                    messageListeners.forEach {
                        it.onStateChanged(channelId, state)
                    }
                    channelStatusListeners.forEach {
                        it.onMessage(channelId, state)
                    }
                }
            }

            override fun onSendAck(messageId: String, success: Boolean) {
                MainThread.runOnMainThread {
                    messageListeners.forEach {
                        it.onSendAck(messageId, success)
                    }
                }
            }

            override fun onReceiptAck(sessionId: String, status: Int, timestamp: Long) {
                MainThread.runOnMainThread {
                    messageListeners.forEach {
                        it.onReceiptAck(sessionId, status, timestamp)
                    }
                }
            }

            override fun onMessage(channelId: Int, message: MessageInstant) {
                MainThread.runOnMainThread {
                    messageListeners.forEach {
                        it.onMessage(channelId, message)
                    }
                }
            }

            override fun onBody(body: String) {
                MainThread.runOnMainThread {
                    messageListeners.forEach {
                        it.onBody(body)
                    }
                }
            }
        })
        // Foreground and background switches are forwarded to the client for as long as the app
        // runs; onAppExit does nothing.
        if (firstInit) AppLifecycleManager.getInstance().addListener(object : AppLifecycleManager.AppLifecycleListener {
            override fun onForeground() {
                client.setForeground(true)
            }

            override fun onBackground() {
                client.setForeground(false)
            }

            override fun onAppExit() {
            }
        })
    }

    /**
     * 更新异常状态
     *
     * @param channelStatus 异常状态
     */
    fun updateChannelStatus(channelStatus: ChannelError) {
        if (!hasInit) {
            HermesLog.logDebug(tag, "close error, hasInit = false")
            return
        }
        // A null msg is sent as an empty string; the code is passed unchanged.
        client.setChannelError(channelStatus.code, channelStatus.msg ?: "")
    }

    /**
     * 添加连接状态监听器
     */
    override fun addListener(channelStatusListener: ChannelStatusListener) {
        // Duplicates are detected with equals and ignored, so each listener is notified once per
        // state change.
        if (!channelStatusListeners.contains(channelStatusListener)) {
            channelStatusListeners.add(channelStatusListener)
        }
    }

    /**
     * 发送消息
     *
     * @param channelId 通道id
     * @param message 消息体
     */
    fun sendMessage(channelId: Int, message: IMessage, callback: MessageCallback<IMessage>) {
        // Before init the callback is never called; after init but when logged out, it gets
        // onError with code "-1" and the client is not touched.
        if (!hasInit) {
            HermesLog.logDebug(tag, "sendMessage error, hasInit = false")
            return
        }
        if (!LoginManager.getInstance().isLoggedIn()) {
            callback.onError(
                HermesException("-1", "please login")
            )
            return
        }
        // The wrapper forwards result, error and progress on whatever thread the client uses, with
        // no switch to the main thread.
        client.sendMessage(channelId, message, object : MessageCallback<IMessage> {
            override fun onResult(result: IMessage) {
                callback?.onResult(message)
            }

            override fun onError(error: HermesException) {
                callback?.onError(error)
            }

            override fun onProgress(progress: Double) {
                callback?.onProgress(progress)
            }
        })
    }

    /**
     * 确认消息接收
     *
     * @param channelId 通道id
     * @param messageId 消息id
     */
    fun sendReceiveAck(channelId: Int, messageId: String) {
        if (!hasInit) {
            HermesLog.logDebug(tag, "sendReceiveAck error, hasInit = false")
            return
        }
        // The ack carries the time from ServerTime.currentServerTime() at the moment of this call.
        client.sendReceiveAck(channelId, messageId, ServerTime.currentServerTime())
    }

    /**
     * 发送已读回执
     *
     * @param channelId 通道id
     * @param sessionId 会话id
     * @param json json格式的数据内容
     */
    fun sendReadReceipt(channelId: Int, sessionId: String, json: String) {
        if (!hasInit) {
            HermesLog.logDebug(tag, "sendReadReceipt error, hasInit = false")
            return
        }
        client.sendReadReceipt(channelId, sessionId, json)
    }

    /**
     * 与服务端同步会话
     */
    fun syncSession(
        body: ByteArray,
        accessToken: String,
        callback: (Boolean, ByteArray) -> Unit
    ) {
        if (!hasInit) {
            HermesLog.logDebug(tag, "syncSession error, hasInit = false")
            return
        }
        // The callback goes straight to the client; when not initialized it is never invoked.
        client.syncSession(body, accessToken, callback)
    }

    /**
     * Returns Disconnected for any channelId until init has run.
     */
    fun getChannelState(channelId: Int): ChannelState {
        return if (hasInit) {
            client.getState(channelId)
        } else {
            HermesLog.logDebug(tag, "getChannelState error, hasInit = false")
            return Disconnected
        }
    }

    /**
     * Delegates without the hasInit check that the other calls use.
     */
    fun getChannel(channelId: Int): ChannelStateProvider<*> {
        return client.getChannel(channelId)
    }

    /**
     * 提供给业务方的登陆
     */
    override fun onLogin(user: LoginUser?) {
        if (user != null) {
            // loadConfig logs in once; polling then logs in again on each result and also pushes
            // the config to the client.
            ChannelConfigHelper.loadConfig {
                loginByConfig(user, it)
            }
            ChannelConfigHelper.startPolling(0) {
                loginByConfig(user, it)
                // useYx counts only when it equals 1, while useMercury must be true: useYx = 1
                // with useMercury = true gives ChannelConfig(true, true), and a null poll result
                // gives ChannelConfig(false, false).
                client.setChannelConfig(ChannelConfig(it?.useYx == 1, it?.useMercury == true))
            }
        } else {
            // Disconnecting before stopping polling can still let a poll already in flight log in
            // again.
            client.disconnect()
            ChannelConfigHelper.stopPolling()
        }
    }

    /**
     * 按下发的通道配置登录，登录在主线程执行
     */
    private fun loginByConfig(user: LoginUser, config: ChannelConfigResponse?) {
        if (!hasInit) {
            HermesLog.logDebug(tag, "loginByConfig error, hasInit = false")
            return
        }
        // A null config skips login entirely; the login itself is posted to the main thread.
        if (config != null) {
            MainThread.runOnMainThread {
                client.login(user.uid, user.accId, user.accessToken, ChannelConfig(config.useYx == 1, config.useMercury))
            }
        }
    }

    companion object {

        private var INSTANCE: ChannelManager? = null

        /**
         * Synchronized on the companion, so the first call creates the instance and every later
         * call returns the same one.
         */
        @Synchronized
        fun getInstance(): ChannelManager =
            INSTANCE ?: run {
                val temp = ChannelManager()
                INSTANCE = temp
                return temp
            }
    }
}
