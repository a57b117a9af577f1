package com.velvatra.hermes.sdk.net.entity

import java.io.Serializable

/**
 * The unread count of one session as the server counts it.
 */
data class SessionRedDot(
    val sessionId: String? = null,
    val unreadCount: Int = 0
) : Serializable
