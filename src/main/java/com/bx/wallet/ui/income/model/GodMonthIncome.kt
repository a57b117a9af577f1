package com.bx.wallet.ui.income.model

import java.io.Serializable

/**
 * 神豪月收入
 **/
data class GodMonthIncome(
    var income: Double?,//月收入
    var percent: String?,//排名
    var contributorNum: String?,//贡献人数
    var startTime: String?,//获取数据的日期范围的开始时间
    var contributors: MutableList<GodContributorItem>?,//贡献人列表
    var uid: String?,
    var anchor: String?,
    var end: Boolean?//没有更多了
) : Serializable
