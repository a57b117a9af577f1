/*
 * Checks and requests the system permission to draw over other apps, exposed as static helpers
 * that Java code can call.
 */
package app.overlay

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import app.toast.LuxToast
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.environment.EnvironmentService

class OverlayPermission {
    companion object {
        /**
         * 判断是否可以使用悬浮窗
         */
        @JvmStatic
        fun isOverlayGranted(): Boolean {
            AppMethodBeat.i(89957)
            var result = true
            //6.0以前默认都可以直接显示悬浮窗
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                AppMethodBeat.o(89957)
                return result
            }
            // Uses the context from EnvironmentService, so callers pass no argument.
            if (!Settings.canDrawOverlays(EnvironmentService.getInstance().context)) {
                result = false
            }
            AppMethodBeat.o(89957)
            return result
        }

        /**
         * 引导用户开启悬浮窗权限
         */
        @JvmStatic
        fun requestOverlayPermission(context: Context) {
            AppMethodBeat.i(89976)
            // Any exception while opening the settings screen is caught, for example when no
            // activity handles the intent. The user then sees a toast saying to enable the
            // permission manually in system settings.
            try {
                val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.packageName))
                intent.addCategory(Intent.CATEGORY_DEFAULT)
                context.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
                LuxToast.showIconFont("浮窗权限获取失败，请尝试在“系统设置”中手动开启")
            }
            AppMethodBeat.o(89976)
        }
    }
}
