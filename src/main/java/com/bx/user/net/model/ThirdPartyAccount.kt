/*
 * Serializable record of one linked third-party account. showBottomLine is declared outside the
 * constructor, so the generated equals, hashCode and copy ignore it.
 */
package com.bx.user.net.model

import java.io.Serializable

/**
 * 三方信息
 */
data class ThirdPartyAccount(
        val unionType: Int?,
        val unionIcon: String?,
        var unionName: String?,
        val userName: String?,
        val bind: Boolean?
) : Serializable {
    var showBottomLine: Boolean = true

    companion object {
        // 微信：1，QQ：2
        const val TYPE_WEIXIN = 1
        const val TYPE_QQ = 2
    }
}
