package com.velvatra.hermes.channel.mercury.entity

import java.io.Serializable

/**
 * data class
 *
 * @property clientMsgId String?
 * @property channel Int
 * @property timestamp Long
 * @constructor
 */
data class ClientReceiveAck(
    val clientMsgId: String?,
    val channel: Int = 0,
    val timestamp: Long
) : Serializable
