/*
 * Requests messages of one session across several time ranges; limit defaults to 50.
 */
package com.velvatra.hermes.sdk.net.entity

import java.io.Serializable

data class SyncBatchMessageRequest(
    val sessionId: String?,
    val timeRanges: List<TimeRange>,
    val limit: Int = 50,
    val imSessionType: Int
) : Serializable
