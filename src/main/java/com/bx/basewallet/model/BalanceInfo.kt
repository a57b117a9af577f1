/*
 * A serializable page of balance history with totals; end marks the last page, and list may be
 * null.
 */
package com.bx.basewallet.model

import java.io.Serializable

data class BalanceInfo(
    val startDate: String,
    val incomeAmount: String,//收入总金额
    val outcomeAmount: String,//支出总金额
    val list: List<BalanceDetail>?,//明细
    val end: Boolean//是否到最后
) : Serializable
