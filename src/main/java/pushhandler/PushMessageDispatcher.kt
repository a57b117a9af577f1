/*
 * Routes an incoming push payload. A registered raw-JSON handler takes the payload untouched.
 * Otherwise the JSON is parsed for urlScheme, needShowNotify and notifyContent. These go to a
 * registered notification handler or, if none is set, to a default notification or a direct app
 * launch. Both default paths fall back to PushConfig.defaultScheme when the scheme is null, and
 * stop when it is still empty. The two handler fields are only read here, so whichever one is set
 * decides the route.
 */
package pushhandler

import android.app.PendingIntent
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import app.notify.NotificationSender
import com.velvatra.environment.EnvironmentService
import com.velvatra.pushservice.interfaces.ResultCallback
import com.velvatra.pushservice.interfaces.TokenCallback
import org.json.JSONObject
import push.PushMessageInfo
import welrotro.PushConfig
import log.Logger

/**
 * 推送消息处理器
 */
internal object PushMessageDispatcher {
    private val TAG = PushMessageDispatcher::class.java.simpleName
    /**
     * When set, this handler takes precedence over all parsing, and dispatchPush returns right
     * after calling it.
     */
    private var jsonHandler: TokenCallback? = null
    /**
     * When set, this handler receives the parsed fields instead of the built-in notification or
     * launch.
     */
    private var notificationHandler: ResultCallback? = null

    /**
     * 分发推送
     */
    fun dispatchPush(pushJson: String?) {
        // A set jsonHandler receives the raw string, even empty (null as empty), and nothing below
        // runs.
        if (jsonHandler != null) {
            jsonHandler?.onToken(pushJson.orEmpty())
            return
        }

        if (pushJson.isNullOrEmpty()) {
            Logger.error(TAG, "PushJson is Null")
            return
        }

        try {
            val json = JSONObject(pushJson)
            // A missing urlScheme becomes "" through optString, not null. The null-only fallback
            // to defaultScheme therefore does not apply, and the later empty check stops it.
            val pushScheme = json.optString("urlScheme")
            // An absent needShowNotify counts as false, which routes to openApp.
            val needShowNotify = json.optBoolean("needShowNotify", false)
            val notifyContent = json.optString("notifyContent")

            if (notificationHandler != null) {
                notificationHandler?.onResult(needShowNotify, pushScheme, notifyContent)
                return
            }

            if (needShowNotify) {
                showDefaultNotification(pushScheme, notifyContent)
            } else {
                openApp(pushScheme)
            }

        } catch (e: Exception) {
            Logger.error(TAG, "JSONException:${e.message}")
        }
    }

    /**
     * 展示默认通知
     */
    fun showDefaultNotification(pushScheme: String?, notifyContent: String?) {
        // Only null falls back to the configured default. An empty string is kept and is rejected
        // by the check below.
        val scheme: String? = if (pushScheme == null) {
            PushConfig.defaultScheme
        } else {
            pushScheme
        }

        Logger.debug(TAG, "pushScheme=$pushScheme")

        if (scheme.isNullOrEmpty()) {
            Logger.error(TAG, "push scheme is null")
            return
        }

        try {
            val pushMessageInfo = PushMessageInfo()
            // Empty or null content gets a fixed placeholder body text.
            pushMessageInfo.body = if (TextUtils.isEmpty(notifyContent)) "你收到了一条新消息" else notifyContent
            // Request code 3 is the same number that PushConfig.init passes to createChannel and
            // that notify receives below.
            pushMessageInfo.contentIntent = buildPendingIntent(scheme, 3)

            NotificationSender.notify(3, null, pushMessageInfo)
        } catch (e: Exception) {
            Logger.error(TAG, "showDefaultNotificationException: ${e.message}")
        }
    }

    /**
     * build pendingIntent
     */
    private fun buildPendingIntent(
            pushScheme: String?,
            requestCode: Int): PendingIntent {

        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(pushScheme))
        // FLAG_IMMUTABLE exists from API 23 (M) and is required for PendingIntents from API 31, so
        // it is added only where the platform has it.
        val pushPendingFlags: Int = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }

        // Uses the application context from EnvironmentService. Tapping the notification starts
        // whatever activity handles the scheme URI.
        return PendingIntent.getActivity(
                EnvironmentService.getInstance().context,
                requestCode, intent,
                pushPendingFlags
        )
    }

    /**
     * 直接打开APP
     */
    fun openApp(pushScheme: String?) {
        // Same null-only fallback as in showDefaultNotification.
        val scheme: String? = if (pushScheme == null) {
            PushConfig.defaultScheme
        } else {
            pushScheme
        }

        if (scheme.isNullOrEmpty()) {
            Logger.error(TAG, "push scheme is null")
            return
        }

        Logger.info(TAG, "打开App:$scheme")

        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(scheme)).apply {
                // NEW_TASK is needed because the activity is started from a non-Activity context.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // Restricting the package keeps the VIEW intent inside this app. A scheme that no
                // activity here handles makes startActivity throw, which is logged below.
                setPackage(EnvironmentService.getInstance().context.packageName)
            }

            EnvironmentService.getInstance().context.startActivity(intent)
        } catch (e: Exception) {
            // Logs the argument as received, which is null when the default scheme was used.
            Logger.error(TAG, "Exception:${e.message},url=$pushScheme")
        }
    }

}
