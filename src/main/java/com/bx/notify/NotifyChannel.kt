/*
 * Deprecated holder for notification channel settings; it has only a source-retained marker
 * annotation and an empty companion.
 */
package com.bx.notify

import kotlin.annotation.AnnotationRetention

/**
 * 消息通知管理类，用来管理消息通知的渠道.
 */
@Deprecated("", ReplaceWith(""))
class NotifyChannel {
    /**
     * 用来告诉客户端当前频道是用来承载什么消息的.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class ChannelType

    companion object {
    }
}
