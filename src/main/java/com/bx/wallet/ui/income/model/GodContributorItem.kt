package com.bx.wallet.ui.income.model

import java.io.Serializable

/**
 * 神豪月收入贡献人列表.
 **/
data class GodContributorItem(
    var uid: String?,
    var nickname: String?,
    var alias: String?,
    var gender: Int,
    var avatar: String?,
    var avatarFrame: String?,
    var vipLevel: Int,
    var isExpired: Boolean,//vip是否过期
    var amount: String?,//数量
    var age: String?
) : Serializable
