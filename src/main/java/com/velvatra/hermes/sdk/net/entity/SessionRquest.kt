package com.velvatra.hermes.sdk.net.entity

import java.io.Serializable

/**
 * One session named in a request to the IM backend: its business id and session type.
 */
data class SessionRquest(
    val bizId: String,
    val sessionType: Int = 0
) : Serializable
