package com.velvatra.hermes.sdk.net.entity

import java.io.Serializable

/**
 * Pins (top 1) or unpins (top 0) one session.
 */
data class SessionTopRequest(
    val top: Int,
    val bizId: String,
    val sessionType: Int
) : Serializable
