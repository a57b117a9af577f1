package com.velvatra.hermes.sdk.net.entity

import java.io.Serializable

// 会话配置信息
/**
 * sessionId
String
会话ID
status
int
会话状态
imSessionType
int
会话类型
 */
//sessionId	String	会话ID
//status	int	会话状态
//imSessionType	int	会话类型
data class SessionConfig(
    val sessionId: String?,
    val status: Int = 0,
    val imSessionType: Int = 0

) : Serializable
