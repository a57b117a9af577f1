/*
 * Holds a session's name, avatar and version with defaults; only ext can change after
 * construction.
 */
package com.velvatra.hermes.sdk.net.entity

import java.io.Serializable

data class SessionVersionInfo(
    val sessionId: String? = null,
    val imSessionType: Int = 0,
    val name: String? = null,
    val avatar: String? = null,
    val version: Long = 0L,
    var ext: String? = null
) : Serializable
