/*
 * Holds the Hermes SDK's shared services as lazily created singletons and wires them together once
 * in init. init stores the app id and starts the channel layer with a logging callback and the
 * chat service as its listener. It then hooks the session service into the chat service, registers
 * eight objects as UserListener with the login adapter, and registers actions last. hAppId returns
 * a real id only after init has run.
 */
package app.hermes.bridge

import android.content.Context
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.hermes.channel.mercury.entity.MessageInstant
import com.velvatra.hermes.sdk.adapter.interfaces.ChannelService
import com.velvatra.hermes.sdk.adapter.interfaces.MessageSession
import com.velvatra.hermes.sdk.adapter.interfaces.ChatService
import com.velvatra.hermes.sdk.adapter.interfaces.LoginListener as ConfigService
import com.velvatra.hermes.sdk.adapter.interfaces.LoginManager as LoginAdapter
import com.velvatra.hermes.sdk.adapter.interfaces.UserListener
import com.velvatra.hermes.sdk.adapter.interfaces.UserListener as LoginStateService
import com.velvatra.hermes.sdk.adapter.interfaces.SessionInfoService
import com.velvatra.hermes.sdk.adapter.interfaces.SessionService
import com.velvatra.hermes.sdk.adapter.login.LoginManager
import app.channel.listener.ChannelListener
import app.channel.state.ChannelError
import app.channel.state.ChannelState
import app.channel2.ChannelManager
import app.config.ConfigCache
import app.notify.actions.ActionRegistrar
import app.notify.custom.CustomNotificationManager
import app.notify2.NotificationManager
import app.notify2.NotificationSource
import app.session.SessionManager
import app.session2.SessionInfoManager
import clientinfo.IMConfigManager
import hermes.log.HermesLog
import hermes.message.MessageManager
import login.LoginStateManager
import session.cache.SessionCache
import session.virtual.VirtualSessionManager

/**
 * Hermes SDK 主要操作类
 *
 */
object HermesSdk {
    /**
     * Each lazy property calls getInstance() on its first read only, so later reads return that
     * same object; Kotlin's default lazy mode synchronizes that first read across threads.
     */
    val loginAdapter: LoginAdapter by lazy { LoginManager.getInstance() }
    val chatService: ChatService by lazy { MessageManager.getInstance() }
    val sessionService: SessionService by lazy { SessionManager.getInstance() }
    val sessionInfoService: SessionInfoService by lazy { SessionInfoManager.getInstance() }
    val loginStatusListener: LoginStateService by lazy { LoginStateManager.getInstance() }
    val notificationSource: NotificationSource by lazy { NotificationManager.getInstance() }
    val customNotificationManager: CustomNotificationManager by lazy { CustomNotificationManager.getInstance() }
    val channelManager: ChannelService by lazy { ChannelManager.getInstance() }
    val configService: ConfigService by lazy { IMConfigManager.getInstance() }
    private val configCache by lazy { ConfigCache.getInstance() }
    /**
     * virtualSessionManager and sessionCache are read only in init, where they are registered as
     * login listeners.
     */
    private val virtualSessionManager by lazy { VirtualSessionManager.getInstance() }
    private val sessionCache by lazy { SessionCache.getInstance() }
    /**
     * Stays 0 until init sets it; ReadReceiptSender reads it through hAppId.
     */
    private var appId = 0
    private var appVersion = "1.0.0"
    private lateinit var context: Context

    /**
     * The JvmName annotation makes Java callers see this getter as getAppId(), not getHAppId().
     */
    val hAppId: Int
        @JvmName("getAppId")
        get() = appId

    /**
     * 初始化
     */
    fun init(context: Context, appId: Int, appVersion: String) {
        // Each method here opens its body with AppMethodBeat.i and closes it with AppMethodBeat.o,
        // using the same number for both.
        AppMethodBeat.i(123221)
        HermesLog.logInfo("HermesSDK", "init hermes sdk , appId:$appId , appVersion:$appVersion , app:${context.packageName}")

        // Calling init again overwrites these fields and repeats every registration below.
        HermesSdk.appId = appId
        HermesSdk.appVersion = appVersion
        HermesSdk.context = context

        // The channel layer starts before any login listener is registered. chatService must
        // also implement ChannelListener, or this cast throws ClassCastException.
        ChannelManager.getInstance().init(context, appId, appVersion, ChannelCallbackImpl(), chatService as ChannelListener)

        // sessionService must also be a MessageSession for this cast to succeed.
        chatService.addSessions(sessionService as MessageSession)

        // Every object listed must implement UserListener. A failed cast throws after the channel
        // is already initialised, leaving init half done.
        loginAdapter.addListeners(
            chatService as UserListener,
            sessionService as UserListener,
            channelManager as UserListener,
            sessionInfoService as UserListener,
            loginStatusListener as UserListener,
            configService as UserListener,
            virtualSessionManager as UserListener,
            sessionCache as UserListener
        )

        // Runs only after every listener is registered; a failed cast above stops init before it
        // reaches this line.
        ActionRegistrar.registerActions()
        AppMethodBeat.o(123221)
    }

    /**
     * Passed to the channel layer in init; every callback here only writes a log line under the
     * HermesSDK tag.
     */
    internal class ChannelCallbackImpl : ChannelListener {
        override fun onStateChanged(channelId: Int, state: ChannelState) {
            AppMethodBeat.i(126500)
            // The smart cast exposes code and msg only on ChannelError, so those fields are logged
            // for error states; other states log just the channel id and state.
            if (state is ChannelError) {
                HermesLog.logInfo("HermesSDK", "onChannelStateChange $channelId , $state , errorCode:${state.code},errorMsg:${state.msg}")
            } else {
                HermesLog.logInfo("HermesSDK", "onChannelStateChange $channelId , $state")
            }
            AppMethodBeat.o(126500)
        }

        /**
         * The log text says onReceiveMessageAck, so search the logs for that name rather than
         * onSendAck.
         */
        override fun onSendAck(messageId: String, success: Boolean) {
            AppMethodBeat.i(126502)
            HermesLog.logInfo("HermesSDK", "onReceiveMessageAck $messageId , $success")
            AppMethodBeat.o(126502)
        }

        override fun onReceiptAck(sessionId: String, state: Int, timestamp: Long) {
            AppMethodBeat.i(126504)
            HermesLog.logInfo("HermesSDK", "onMessageReadStateChange")
            AppMethodBeat.o(126504)
        }

        override fun onMessage(channelId: Int, message: MessageInstant) {
            AppMethodBeat.i(126507)
            HermesLog.logInfo("HermesSDK", "onReceiveMessage $channelId , $message")
            AppMethodBeat.o(126507)
        }

        /**
         * Logged under the name onReceivePush, with the raw body string.
         */
        override fun onBody(body: String) {
            AppMethodBeat.i(126511)
            HermesLog.logInfo("HermesSDK", "onReceivePush $body")
            AppMethodBeat.o(126511)
        }
    }

}
