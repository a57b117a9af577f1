/*
 * Handles edit-status notifications: each accepted one marks the session adapter's status as
 * active on the main thread and schedules a reset to inactive after 15 seconds, keyed by this
 * instance's task id.
 */
package com.velvatra.hermes.sdk.adapter.notification.inner.action

import app.notify.custom.BaseCustomNotificationAction
import app.session.SessionManager
import com.velvatra.hermes.sdk.adapter.entity.EditStatusEntity
import hermes.thread.MainThread
import app.thread.DelayedTaskScheduler

/**
 * 编辑状态通知：立即通知适配器状态变化，15秒后恢复
 */
class EditStatusAction(type: String) : BaseCustomNotificationAction<EditStatusEntity>(type, EditStatusEntity::class.java) {
    private var lastEditStatus: EditStatusEntity? = null
    private val taskId=hashCode()!!

    override fun onAction(type: String?, editStatusEntity: EditStatusEntity?) {
        // Accepts only times not older than the last accepted one, with null counting as 0: if the
        // last time is 500, an incoming 400 is dropped and an incoming 500 passes.
        if ((lastEditStatus?.time ?: 0L) <= (editStatusEntity?.time ?: 0L)){
            lastEditStatus = editStatusEntity
            MainThread.runOnMainThread {
                SessionManager.getInstance().sessionAdapter?.onStatusChanged(true)
            }
            DelayedTaskScheduler.scheduleDelayed(taskId, 15 * 1000L) {
                SessionManager.getInstance().sessionAdapter?.onStatusChanged(false)
            }
        }
    }

}
