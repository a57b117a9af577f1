/*
 * Serializable recharge configuration holding product items, rate text, notice texts, an SLA
 * record and a channel marker string.
 */
package com.bx.basewallet.model

import java.io.Serializable

data class RechargeInfo(
    var productResponseList: MutableList<RechargeListItem>,
    val rate: String,
    val rateDesc: String?,
    val slaResponse: SLAInfo,
    val rechargeMarginNotice: String,
    val marginHighLight: String,
    var isGooglePlay: String?,
    val billAddress: String?//原生账单地址
) : Serializable {
    /**
     * True only when isGooglePlay equals "GP"; null or any other value, including "CN", gives
     * false.
     */
    fun isGooglePlayChannel(): Boolean {
        return APP_TYPE_GOOGLE_PLAY == this.isGooglePlay
    }
    companion object {
        const val APP_TYPE_GOOGLE_PLAY = "GP"
        const val APP_TYPE_CN = "CN"
    }
}
