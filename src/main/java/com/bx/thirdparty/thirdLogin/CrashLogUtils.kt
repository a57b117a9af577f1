/*
 * Returns the log's first line cut to 100 characters, or "Unknown Reason" when the log is empty; a
 * newline at index 0 is ignored, so "\nabc" comes back whole.
 */
package com.bx.thirdparty.thirdLogin

import android.text.TextUtils

fun extractCrashReason(crashLog: String): String {
    if (TextUtils.isEmpty(crashLog)) {
        return "Unknown Reason"
    }
    val size = 100
    val index = crashLog.indexOf('\n')
    val length = Math.min(size, if (index <= 0) crashLog.length else index)
    return crashLog.substring(0, length)
}
