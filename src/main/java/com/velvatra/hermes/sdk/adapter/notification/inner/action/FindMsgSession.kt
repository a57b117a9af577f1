/*
 * Serializable session id with start and end strings, all nullable.
 */
package com.velvatra.hermes.sdk.adapter.notification.inner.action

import java.io.Serializable

data class FindMsgSession(val sessionId: String?, val start: String?, val end: String?) : Serializable
