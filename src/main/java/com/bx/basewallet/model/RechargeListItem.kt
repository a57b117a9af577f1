/*
 * Models one selectable recharge product; getShowPrice prefers the attached SkuDetails price and
 * falls back to formatting price through a string resource.
 */
package com.bx.basewallet.model

import com.android.billingclient.api.SkuDetails
import com.velvatra.lux.utils.ResourceUtils
import walletres.R
import java.io.Serializable

data class RechargeListItem(
    val productId: String,// 商品ID
    val price: String,// 支付额
    val amount: String,// 商品额
    var selected: Boolean = false,// 是否选中
    var defaultSelected: Int = 0,// 是否是默认选中
    val badgeIconUrl: String// 角标图片
) : Serializable {
    /**
     * Not a constructor parameter, so it stays null until assigned after creation.
     */
    var skuDetails: SkuDetails? = null // 该字段用于google支付，不来自接口数据

    // 展示的价格
    fun getShowPrice(): String {
        skuDetails?.let {
            return it.price // google 金额带符号
        }
        return ResourceUtils.getString(R.string.base_wallet_rmb_, price)
    }

}
