package com.velvatra.lux.utils

import android.app.Activity
import android.os.Build

/**
 * System bar capabilities of the running Android.
 */
object SystemUiUtils {
    /** Below Lollipop the status bar can't be coloured transparent: use the translucent flag there. */
    @JvmStatic
    fun useTranslucentStatus(activity: Activity?): Boolean = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP
}
