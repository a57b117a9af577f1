/*
 * Serializable button text plus a required type code with no default.
 */
package com.bx.basetimeline.repository.model

import java.io.Serializable

data class JoinButtonInfo(
    val buttonText: String? = "",
    val type: Int, //按钮类型
) : Serializable
