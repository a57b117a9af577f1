/*
 * Applies a session deletion made on another device, in the background. Messages of the session
 * before the given message time are deleted. The local session is disabled when its last message
 * time is earlier than the session deletion time.
 */
package com.velvatra.hermes.sdk.adapter.notification.inner.action

import app.notify.custom.BaseCustomNotificationAction
import app.session.SessionManager
import hermes.log.HermesLog
import hermes.thread.ThreadLauncher
import database.DatabaseHolder

/**
 * 多端会话同步：删除指定时间之前的消息，并删除本地会话。
 */
class SyncDeletedSessionAction(type: String) :
        BaseCustomNotificationAction<SyncDeletedSessionBean>(type, SyncDeletedSessionBean::class.java) {

    private var tag = "SyncDeletedSessionAction"
    override fun onAction(type: String, data: SyncDeletedSessionBean) {
        //异步操作
        ThreadLauncher.launch {
            val emptySessionList = ArrayList<String>()
            val sessionId = data.sessionId
            val sessionLastMsgTime: Long? =
                    SessionManager.getInstance().getSession(sessionId)?.time
            // A session unknown locally counts as time 0, so any positive deletion time disables
            // it. A last message time of 900 with a deletion time of 1000 disables the session,
            // while 1000 keeps it.
            if ((sessionLastMsgTime ?: 0L) < data.delSessionTime) {
                emptySessionList.add(sessionId)
            }
            HermesLog.logDebug(tag, "会话删除多端同步,sessionId: $sessionId, sessionLastMsgTime: $sessionLastMsgTime")
            DatabaseHolder.getInstance().messageRepository?.deleteBySessionBefore(sessionId, data.delMessageTime)
            for (session in emptySessionList) {
                HermesLog.logDebug(tag, "会话删除多端同步 开始删除本地会话，sessionId: $session")
                SessionManager.getInstance().setEnabled(session, false)
            }
        }
    }
}
