/*
 * Serializable batch of message ids for one session and session type, with every field defaulted.
 */
package com.velvatra.hermes.sdk.net.entity

import java.io.Serializable

data class MessageBatchRequest(
        val sessionId: String? = null,
        val messageIds: MutableList<String>? = null,
        val imSessionType: Int = 0):Serializable
