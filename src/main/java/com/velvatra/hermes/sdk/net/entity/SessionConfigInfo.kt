package com.velvatra.hermes.sdk.net.entity

import java.io.Serializable

/**
 * configList
List<SessionBaseInfo>
会话配置信息
 */
//configList 会话配置信息
data class SessionConfigInfo(
    val configList: List<SessionBaseInfo>? = null
) : Serializable
