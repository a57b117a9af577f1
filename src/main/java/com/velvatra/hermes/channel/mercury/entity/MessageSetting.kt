package com.velvatra.hermes.channel.mercury.entity

import java.io.Serializable

/**
 * data class
 *
 * @property syncEnabled Boolean
 * @property shouldBeCounted Boolean
 * @property persistEnable Boolean
 * @constructor
 */
data class MessageSetting(
    val syncEnabled: Boolean = true,
    val shouldBeCounted: Boolean = true,
    val persistEnable: Boolean = true
) : Serializable
