/*
 * Opens the result page for a success or a failure, and reports a failure to VerifyManager if
 * starting the activity throws.
 */
package com.elralix.verification.ui

import android.content.Context
import com.elralix.verification.VerifyManager

/**
 * 打开验证结果页；页面无法启动时按验证失败上报
 */
fun showSuccess(context: Context) {
    try {
        VerifyResultActivity.start(context, true)
    } catch (e: Exception) {
        VerifyManager.reportFailure()
    }
}

fun showFailure(context: Context, desc: String? = null) {
    try {
        VerifyResultActivity.start(context, false, desc = desc)
    } catch (e: Exception) {
        VerifyManager.reportFailure()
    }
}
