/*
 * Serializable holder for a route scheme and its text description, both optional.
 */
package com.mt.teenager

import java.io.Serializable

data class JumpComponent(
    //路由数据
    var jumpScheme: String? = null,
    //文字描述
    var desc: String? = null
) : Serializable
