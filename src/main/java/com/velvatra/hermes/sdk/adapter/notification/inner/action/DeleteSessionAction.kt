/*
 * Handles a delete-type custom notification carrying a DeleteSessionMessageBean. The work runs in
 * a block handed to ThreadLauncher.launch. The dtype field decides whether one session is disabled
 * or each listed message id gets setMute with false.
 */
package com.velvatra.hermes.sdk.adapter.notification.inner.action

import app.notify.custom.BaseCustomNotificationAction
import app.session.SessionManager
import hermes.log.HermesLog
import hermes.message.MessageManager
import hermes.thread.ThreadLauncher

import org.json.JSONArray

class DeleteSessionAction(type: String) : BaseCustomNotificationAction<DeleteSessionMessageBean>(type, DeleteSessionMessageBean::class.java) {
    private val sessionIdKey = "sessionId"
    private val msgKey = "msg"
    /**
     * Returns once the block is launched, so callers cannot see its outcome or any failure.
     */
    override fun onAction(type: String, data: DeleteSessionMessageBean) {
        ThreadLauncher.launch {
            val dtype = data.dtype
            val sessionId = data.sessionId
            val msgIds = data.msgIds

            // An empty sessionId stops both branches, including the msg branch that otherwise uses
            // only msgIds.
            if (sessionId.isNullOrEmpty()) {
                return@launch
            }

            // A dtype matching neither key does nothing.
            if (dtype == sessionIdKey) {
                SessionManager.getInstance().setEnabled(sessionId, false)
                return@launch
            }

            if (dtype == msgKey) {
                try {
                    // For example, ["a",7] yields ids "a" and "7" through toString. If setMute
                    // fails partway, earlier ids stay changed and the error is only logged.
                    val msgIdsArrary = JSONArray(msgIds)
                    for (i in 0 until msgIdsArrary.length()) {
                        val msgId = msgIdsArrary.get(i).toString()
                        MessageManager.getInstance().setMute(msgId, false)
                    }
                } catch (e: Exception) {
                    HermesLog.logDebug("DeleteMessageAction", "DeleteMessageAction:$e")
                }
            }

        }
    }
}
