package com.velvatra.hermes.sdk.net.entity

import java.io.Serializable

/**
 * 已读回执
 */
data class ReadReceiptRequest(
    val imSessionType: Int,
    val sessionId: String,// 会话id
    val needSend: Int, //是否回执
    val appId: Int

) : Serializable
