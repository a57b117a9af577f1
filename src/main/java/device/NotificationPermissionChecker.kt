/*
 * Reports whether the user currently allows this app to post notifications, using the context from
 * EnvironmentService instead of one passed by the caller.
 */
package device

import androidx.core.app.NotificationManagerCompat
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.environment.EnvironmentService

/**
 * 获取通知权限
 */
object NotificationPermissionChecker {

    init {
        AppMethodBeat.i(29085)
        AppMethodBeat.o(29085)
    }

    /**
     * 判断当前app是否拥有通知权限
     *
     * @return true -> 已开启通知权限,false -> 未开启通知权限
     */
    fun isNotificationEnabled(): Boolean {
        AppMethodBeat.i(29012)
        val context = EnvironmentService.getInstance().context
        // Queried on every call, so a change in system settings shows up without restarting the
        // app.
        val result = NotificationManagerCompat.from(context).areNotificationsEnabled()
        AppMethodBeat.o(29012)
        return result
    }

}
