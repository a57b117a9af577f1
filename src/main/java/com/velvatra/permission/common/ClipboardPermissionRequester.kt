package com.velvatra.permission.common

import android.app.Activity
import android.content.pm.PackageManager
import com.velvatra.environment.EnvironmentService
import io.reactivex.disposables.Disposable
import permission.request.PermissionManager

/**
 * The background clipboard permission, which only some phone makers' systems define. The answer
 * is kept in YppPermissionCache (1 granted, 2 denied).
 */
object ClipboardPermissionRequester {
    private const val PERMISSION = "android.permission.READ_CLIPBOARD_IN_BACKGROUND"

    /** Whether this system defines the permission at all. */
    @JvmStatic
    fun isSupported(): Boolean {
        return try {
            EnvironmentService.getInstance().context.packageManager.getPermissionInfo(PERMISSION, 0) != null
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    @JvmStatic
    fun requestPermission(activity: Activity?, scene: String, permission: String, callback: ((Boolean) -> Unit)?): Disposable {
        return PermissionManager.requestSingle(activity, scene, permission) { granted, _ ->
            YppPermissionCache.getInstance().setClipboardState(if (granted) 1 else 2)
            callback?.invoke(granted)
        }
    }
}
