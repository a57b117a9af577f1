package com.velvatra.hermes.sdk.net.entity

import java.io.Serializable

/**
 * A session deleted on another device: the session, when it was deleted and the time up to which
 * its messages were deleted.
 */
data class SessionDeleteInfo(
    val sessionId: String? = null,
    val delSessionTime: Long = 0L,
    val delMessageTime: Long = 0L
) : Serializable
