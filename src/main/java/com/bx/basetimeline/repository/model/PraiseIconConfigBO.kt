/*
 * Serializable value holding three optional strings that describe one icon.
 */
package com.bx.basetimeline.repository.model

import java.io.Serializable

data class PraiseIconConfigBO(val iconId: String?, // 图标的标识
                              val iconUrl: String?, val desc: String?) : Serializable
