package common

import androidx.core.app.NotificationManagerCompat
import com.velvatra.environment.EnvironmentService

/** Whether the user lets the app post notifications (the system switch). */
object NotificationUtils {
    @JvmStatic
    fun isNotificationEnabled(): Boolean =
        NotificationManagerCompat.from(EnvironmentService.getInstance().context).areNotificationsEnabled()
}
