package com.mt.aboutme.net.request

import java.io.Serializable

/**
 * 设置昵称请求
 **/
data class SetAliasRequest(
    val toUid: String?,
    val alias: String?
) : Serializable
