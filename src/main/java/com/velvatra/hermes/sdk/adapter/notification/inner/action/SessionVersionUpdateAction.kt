/*
 * Reacts to session version notifications, and ignores their payload. It updates the logged-in
 * user's session info and then, if a user is logged in, refreshes session info for that account.
 */
package com.velvatra.hermes.sdk.adapter.notification.inner.action

import app.notify.custom.BaseCustomNotificationAction
import app.session2.LoginUserSessionInfoManager
import app.session2.SessionInfoManager
import com.velvatra.hermes.sdk.adapter.login.LoginManager
import log.Logger

/**
 * 会话更新数据
 */
class SessionVersionUpdateAction(type: String) : BaseCustomNotificationAction<Any>(type, Any::class.java) {

    companion object {}

    override fun onAction(type: String?, model: Any?) {
        Logger.log("SessionVersionUpdateAction", "收到1042事件，开始更新当前用户的sessionInfo")
        //只更新当前用户的sessionInfo
        LoginUserSessionInfoManager.getInstance().update()
        LoginManager.getInstance().getCurrentUser()?.let {
            SessionInfoManager.getInstance().refreshSessionInfo(0, it.accId)
        }
    }
}
