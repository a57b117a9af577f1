/*
 * Immutable pair of start and end timestamps, listed in both batch sync requests.
 */
package com.velvatra.hermes.sdk.net.entity

import java.io.Serializable

data class TimeRange(val startTimestamp: Long, val endTimestamp: Long) : Serializable
