/*
 * Reacts to kick-out notifications by reporting a channel error with code 1 to the channel
 * manager, using the payload's toast text or a default message, and then logs the payload.
 */
package com.velvatra.hermes.sdk.adapter.notification.inner.action

import app.channel.state.ChannelError
import app.channel2.ChannelManager
import app.notify.custom.BaseCustomNotificationAction
import hermes.log.HermesLog

/**
 * 被踢下线通知：更新通道状态并记录日志
 */
class KickOutAction(type: String) :
        BaseCustomNotificationAction<KickOutBean>(type, KickOutBean::class.java) {
    override fun onAction(type: String, data: KickOutBean) {
        ChannelManager.getInstance()
            .updateChannelStatus(ChannelError(1, data.toast ?: "被踢下线"))
        HermesLog.logDebug("KickOutAction","被踢下线 $data")
    }
}
