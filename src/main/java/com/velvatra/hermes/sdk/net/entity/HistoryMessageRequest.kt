/*
 * Query for history messages within a timestamp window; limit defaults to 20 and both timestamps
 * to 0.
 */
package com.velvatra.hermes.sdk.net.entity

import java.io.Serializable

data class HistoryMessageRequest(
    val appId: Int = 0,
    val uid: String? = null,
    val startTimestamp: Long = 0,
    val endTimestamp: Long = 0,
    val limit: Int = 20
): Serializable
