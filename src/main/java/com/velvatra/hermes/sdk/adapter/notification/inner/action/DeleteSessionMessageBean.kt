/*
 * Payload for DeleteSessionAction, where msgIds holds a JSON array string.
 */
package com.velvatra.hermes.sdk.adapter.notification.inner.action

import java.io.Serializable

data class DeleteSessionMessageBean(val dtype: String, val sessionId: String, val msgIds: String) : Serializable
