/*
 * Serializable result of an offline session sync, holding config, red-dot, receipt, increment and
 * deletion lists plus a timestamp and sign.
 */
package com.velvatra.hermes.sdk.net.entity

import java.io.Serializable

/**
 * Every list defaults to null rather than empty, so readers must null-check each one.
 */
data class OfflineSessionSync(
        val noDisturbList: List<SessionConfig>? = null,
        val topList: List<SessionConfig>? = null,
        val sessionRedDotList: List<SessionRedDot>? = null,
        val sessionReceiptList: List<SessionReceipt>? = null,
        val sessionIncrList: List<SessionIncr>? = null,
        val sessionDeleteList: List<SessionDeleteInfo>? = null,
        val isSessionIncrEnd: Boolean = false,
        val syncTimestamp: Long = 0L,
        val sign: String = ""
) : Serializable {

}
