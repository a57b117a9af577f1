/*
 * Holds a user's account amounts as mutable strings: five default to "0", and the VIP and star
 * fields default to null; the class is Serializable.
 */
package com.mt.repository.model

import java.io.Serializable

data class UserAccountInfo(

    // 用户魅力值
    var charmAmount: String = "0",

    // 用户当前拥有的钻石数
    var diamondAmount: String = "0",

    // 用户当前拥有的余额数
    var balanceAmount: String = "0",

    var diamondVipLevel: String? = null,

    var diamondVipName: String? = null,

    // 当前拥有的星钻数量
    var starAmount: String? = null,

    var starDiamondAmount: String? =null,

    var monthTotalAccount: String = "0",

    var incomeAmount:String="0"

): Serializable
