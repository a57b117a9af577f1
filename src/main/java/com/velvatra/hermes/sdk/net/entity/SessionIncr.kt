package com.velvatra.hermes.sdk.net.entity

import com.velvatra.hermes.channel.mercury.entity.MessageInstant
import java.io.Serializable

/**
 * New messages of one session since the last sync, oldest first, with the session's unread count
 * and info.
 */
data class SessionIncr(
    val sessionId: String? = null,
    val imSessionType: Int = 0,
    val parentType: Int = 0,
    val unreadCount: Int = 0,
    val sessionInfo: SessionInfo? = null,
    val msgList: List<MessageInstant>? = null
) : Serializable
