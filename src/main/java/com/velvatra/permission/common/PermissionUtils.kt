/*
 * Stateless permission helpers. One decides whether a settings step applies on the current OS and
 * target SDK, one checks whether a runtime permission is granted, and one collapses related
 * permissions to a single representative name so they can be handled as a group.
 * isSettingsRequired reads the application context from EnvironmentService, while the other two
 * depend only on their arguments.
 */
package com.velvatra.permission.common

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.PermissionChecker
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.environment.EnvironmentService

/**
 * @description 权限工具类
 */
object PermissionUtils {

    /**
     * targetSdkVersion 和系统版本都不低于 30 时返回 requiredOnR，否则返回 true
     */
    fun isSettingsRequired(requiredOnR: Boolean): Boolean {
        AppMethodBeat.i(122653)
        val context = EnvironmentService.getInstance().context
        // For example, targetSdk 29 on an API 30 device returns true whatever requiredOnR is; the
        // argument decides only when both values are 30 or higher.
        if (context.applicationInfo.targetSdkVersion < Build.VERSION_CODES.R || Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            AppMethodBeat.o(122653)
            return true
        }
        if (requiredOnR) {
            AppMethodBeat.o(122653)
            return true
        }
        AppMethodBeat.o(122653)
        return false
    }

    /**
     * 判断各个权限是否被允许
     *
     * @param context    context
     * @param permission 申请的权限
     * @return permission 允许授权状态
     */
    fun isPermissionGranted(context: Context?, permission: String): Boolean {
        AppMethodBeat.i(122670)
        // Below API 23, permissions are granted at install time, so there is no runtime state to
        // check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            AppMethodBeat.o(122670)
            return true // 如果系统低于6.0 直接返回授权状态，就是已经授权了
        }
        var isGranted = false
        // A null context counts as not granted.
        if (null == context) {
            isGranted = false
        } else {
            // PermissionChecker can also report app-op denials, so only an exact
            // PERMISSION_GRANTED result counts as granted.
            if (PermissionChecker.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                isGranted = true
            }
        }
        AppMethodBeat.o(122670)
        return isGranted
    }


    fun normalizePermission(permission: String?): String {
        AppMethodBeat.i(122674)
        // For example, WRITE_CALENDAR becomes READ_CALENDAR and ACCESS_COARSE_LOCATION becomes
        // ACCESS_FINE_LOCATION; other names pass through unchanged, and null becomes the literal
        // "Empty".
        val result : String = when (permission) {
            //同组的权限归一为同一个权限
            Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR -> Manifest.permission.READ_CALENDAR
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION -> Manifest.permission.ACCESS_FINE_LOCATION
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE -> Manifest.permission.WRITE_EXTERNAL_STORAGE
            else -> permission?:"Empty"
        }
        AppMethodBeat.o(122674)
        return result
    }


}
