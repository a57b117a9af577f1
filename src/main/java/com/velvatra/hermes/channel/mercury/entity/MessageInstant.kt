package com.velvatra.hermes.channel.mercury.entity

import java.io.Serializable

/**
 * data class
 *
 * @property sessionId String?
 * @property serverMsgId String?
 * @property clientMsgId String?
 * @property fromAccId String?
 * @property type Int
 * @property ext String?
 * @property content String?
 * @property sendTime Long
 * @property msgExtStatus Int
 * @property readState Int
 * @property msgSetting MessageSetting
 * @property hmSI String?
 * @property sessionType Int
 * @property parentType Int
 * @property source Int
 * @constructor
 */
data class MessageInstant(
    val sessionId: String? = null,
    val serverMsgId: String? = null,
    val clientMsgId: String? = null,
    val fromAccId: String? = null,
    val type: Int = 0,
    val ext: String? = null,
    val content: String? = null,
    val sendTime: Long = 0L,
    val msgExtStatus: Int = 0,
    val readState: Int = 0,
    val msgSetting: MessageSetting = MessageSetting(),
    var hmSI: String?,
    val sessionType: Int,
    val parentType: Int,
    var source: Int
) : Serializable
