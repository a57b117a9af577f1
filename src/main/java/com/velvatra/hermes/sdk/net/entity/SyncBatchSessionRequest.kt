/*
 * Requests sessions over several time ranges with a limit the caller must give.
 */
package com.velvatra.hermes.sdk.net.entity

import java.io.Serializable

data class SyncBatchSessionRequest(val timeRanges: List<TimeRange>, val limit: Int) : Serializable
