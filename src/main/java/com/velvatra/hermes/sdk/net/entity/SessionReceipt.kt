package com.velvatra.hermes.sdk.net.entity

import java.io.Serializable

/**
 * A read receipt of one session: op 0 the peer read my messages up to readTime, op 1 the
 * messages from the account sessionId were read.
 */
data class SessionReceipt(
    val sessionId: String? = null,
    val op: Int = 0,
    val readTime: Long = 0L
) : Serializable
