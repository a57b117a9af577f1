package com.velvatra.hermes.channel.mercury.entity

import java.io.Serializable

/**
 * @property sessionId String?
 * @property op Int
 * @property readTime Long
 * @constructor
 */
class ServerReceipt(
    val sessionId: String? = null,
    val op: Int = -1,
    val readTime: Long = 0L
) : Serializable
