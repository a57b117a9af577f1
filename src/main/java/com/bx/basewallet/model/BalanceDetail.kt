/*
 * A serializable record of one balance change, whose changeType separates income entries from
 * outcome entries.
 */
package com.bx.basewallet.model

import android.text.TextUtils
import com.bx.soraka.trace.core.AppMethodBeat
import java.io.Serializable

data class BalanceDetail(
    val amount: String,//金额
    val changeType: String,//类型
    val createTime: String,//变化时间
    val memo: String//描述
) : Serializable {

    companion object {
        const val TYPE_INCOME = "I"
        const val TYPE_OUTCOME = "O"
    }

    /**
     * Returns true only when changeType is exactly "I"; "O", null or any other value counts as not
     * income.
     */
    fun isIncome(): Boolean {
        AppMethodBeat.i(2365)
        val result = TextUtils.equals(changeType, TYPE_INCOME)
        AppMethodBeat.o(2365)
        return result
    }


}
