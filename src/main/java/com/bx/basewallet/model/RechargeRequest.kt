/*
 * Recharge request payload extending BaseRequest; scene, isOtherPay and rechargedShowNo are
 * mutable properties set after construction, defaulting to null, ME and empty.
 */
package com.bx.basewallet.model

import com.bx.core.net.BaseRequest

/**
 * @description：充值请求
 */
data class RechargeRequest(
    val payChannel: String,//支付方式
    val payChannelBizType: String,//支付渠道业务类型
    val productId: String?, //商品Id
    val payAmount: String?//支付金额
) : BaseRequest() {

    /**
     * The two values used for isOtherPay.
     */
    companion object {
        // 自己支付
        const val ME = "NOT_OTHER_PAY"
        // 代充
        const val TA = "OTHER_PAY"
    }

    // 充值场景
    var scene: String? = null

    // 是否为其他人充值的，默认ME
    var isOtherPay: String = ME
    // 代充时，给谁充的直播间号
    var rechargedShowNo: String = ""


}
