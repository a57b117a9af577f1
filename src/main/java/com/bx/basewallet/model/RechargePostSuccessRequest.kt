package com.bx.basewallet.model

import java.io.Serializable

/**
 * @description：充值请求后续操作
 */
data class RechargePostSuccessRequest(
    val payId: String? = null,
    val payChannel: String? = null,
    val productId: String? = null,
    val payAmount: String? = null,
    val isOtherPay: String? = null,
    val rechargedShowNo: String? = null
) : Serializable
