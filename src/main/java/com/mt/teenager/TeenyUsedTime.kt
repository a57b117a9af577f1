package com.mt.teenager

import java.io.Serializable

/**
 * 剩余使用时长
 */
data class TeenyUsedTime(
    val notCanUseTip: String?, val canContinueUse: Boolean?,
    val remainSecond: Int?
) : Serializable
