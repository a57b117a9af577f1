package com.velvatra.hermes.sdk.net.entity

import java.io.Serializable

/**
 * Name, avatar, version and ext of a session's peer or group as the server sends them.
 */
data class SessionInfo(
    val name: String? = null,
    val avatar: String? = null,
    val version: Long = 0L,
    val ext: String? = null
) : Serializable
