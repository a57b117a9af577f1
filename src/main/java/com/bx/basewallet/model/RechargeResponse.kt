package com.bx.basewallet.model

import com.elralix.pay.entity.PayRequestModel
import com.elralix.pay.entity.QQWalletPayItem
import com.elralix.pay.entity.UnionPayItem
import com.elralix.pay.entity.WxPackage
import java.io.Serializable

/**
 * The order made by recharge/v1/recharge: its state, and the prepay data of the channel that pays
 * it (none for BALANCE, which the server settles itself).
 */
data class RechargeResponse(
    val orderNo: String?,
    val payNo: String?,
    val state: String?,
    val returnMoney: String?,
    val alipayPrepay: String?,
    val weixinPrepay: WxPackage?,
    val unionPayPrepay: UnionPayItem?,
    val qqPayPrepay: QQWalletPayItem?
) : Serializable {

    enum class PayStatus { CREATED, COMPLETE }

    /** The order as PayManager takes it; its payment is then confirmed by orderNo and payNo. */
    fun convert2PayRequestModel(payChannel: String): PayRequestModel {
        return PayRequestModel.Builder()
            .setPayChannel(payChannel)
            .setAlipayPrepay(alipayPrepay)
            .setWeixinPrepay(weixinPrepay)
            .setUnionPrepay(unionPayPrepay)
            .setQQWalletPayItem(qqPayPrepay)
            .setOrderNo(orderNo)
            .setPayNo(payNo)
            .setOrder(false)
            .build()
    }
}
