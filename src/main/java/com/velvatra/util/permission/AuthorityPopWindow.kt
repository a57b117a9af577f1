package com.velvatra.util.permission

import android.app.Activity
import android.app.AlertDialog
import com.bx.core.utils.DeviceSettingUtil

/**
 * Tells the user that a permission was refused and offers the app's permission settings.
 * An empty text shows the default explanation.
 */
object AuthorityPopWindow {
    private const val DEFAULT_TEXT = "需要存储权限才能继续，请在设置中开启"

    @JvmStatic
    fun show(activity: Activity, text: String?) {
        if (activity.isFinishing || activity.isDestroyed) return
        AlertDialog.Builder(activity)
            .setMessage(if (text.isNullOrEmpty()) DEFAULT_TEXT else text)
            .setPositiveButton("去设置") { _, _ -> DeviceSettingUtil.jumpToPermissionSetting(activity) }
            .setNegativeButton("取消", null)
            .show()
    }
}
