package com.velvatra.hermes.sdk.net.entity

import java.io.Serializable

/**
 * 会话信息
 */
data class SessionBaseInfo(
    val nickname: String? = null,
    val avatar: String? = null,
    val sessionId: String? = null,
    val noDisturb: Int = 0,
    val top: Int = 0,
    val setType: Int = 0,
    val parentType: Int = 0,
    val type: Int = 2,
    val emptyHidden: Int = 0,

    ) : Serializable
