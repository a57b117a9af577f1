package com.velvatra.hermes.channel.nim.helper

import android.content.Context
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.auth.AuthService
import com.netease.nimlib.sdk.auth.LoginInfo
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import hermes.log.HermesLog

/**
 * Small helpers around the IM cloud SDK for the channel that uses it: login of the account,
 * the Hermes message id that travels in a message's remote extension, clearing unread counts.
 */
object NimMessageHelper {
    private const val TAG = "NimMessageHelper"
    private var context: Context? = null

    fun init(context: Context) {
        this.context = context.applicationContext
    }

    /**
     * Logs the IM account accId of the user uid into the cloud SDK.
     */
    fun login(uid: String, accId: String) {
        NIMClient.getService(AuthService::class.java).login(LoginInfo(accId, uid))
            .setCallback(object : RequestCallback<LoginInfo> {
                override fun onSuccess(param: LoginInfo) {
                    HermesLog.logInfo(TAG, "nim login success ${param.account}")
                }

                override fun onFailed(code: Int) {
                    HermesLog.logError(TAG, "nim login failed $code")
                }

                override fun onException(exception: Throwable) {
                    HermesLog.logError(TAG, "nim login exception $exception")
                }
            })
    }

    /**
     * The Hermes id that MessageConverter puts into the remote extension, else the SDK's uuid.
     */
    fun getMessageId(message: IMMessage): String {
        return (message.remoteExtension?.get("messageId") as? String) ?: message.uuid
    }

    fun resolveMessageId(message: IMMessage): String = getMessageId(message)

    fun clearSession(sessionId: String) {
        NIMClient.getService(MsgService::class.java).clearUnreadCount(sessionId, SessionTypeEnum.P2P)
    }
}
