/*
 * Query for an account's history sessions within a timestamp window; limit defaults to 20.
 */
package com.velvatra.hermes.sdk.net.entity

import java.io.Serializable

data class HistorySessionRequest(
    val appId: Int = 0,
    val accId: String? = null,
    val startTimestamp: Long = 0,
    val endTimestamp: Long = 0,
    val limit: Int = 20
): Serializable
