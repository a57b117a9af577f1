/*
 * Maps named permission needs onto PermissionManager calls, each returning a Disposable and
 * reporting through a callback. Most methods pass a fixed list to requestMultiple and get one
 * all-granted flag; the audio variant uses requestSingle to also get a rationale flag. Storage,
 * overlay and clipboard first check a condition and may answer directly with an empty Disposable
 * and no prompt.
 */
package permission.request

import android.Manifest
import android.app.Activity
import android.os.Build
import android.provider.Settings
import app.overlay.OverlayPermission
import com.velvatra.permission.common.ClipboardPermissionRequester
import com.velvatra.permission.common.PermissionUtils
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables

/**
 * 权限请求入口（封装 RxPermissions，提供常用权限与场景的统一调用）。
 *
 * 按业务命名拉起麦克风、相机、定位、存储、电话状态、悬浮窗、剪贴板等权限。
 */
object PermissionRequester {

    /**
     * 申请录音权限。
     */
    fun requestRecordAudio(activity: Activity?, scene: String, callback: ((Boolean) -> Unit)?): Disposable {
        // A one-item list through requestMultiple: only the granted flag reaches the callback, and
        // an already-granted permission answers true without a prompt.
        return PermissionManager.requestMultiple(activity, scene, arrayOf(Manifest.permission.RECORD_AUDIO), callback)
    }

    /**
     * 申请录音权限，回调中同时返回是否授权以及是否应展示权限说明。
     */
    fun requestRecordAudioWithResult(activity: Activity?, scene: String, callback: ((Boolean, Boolean) -> Unit)?): Disposable {
        // Callback gets (granted, shouldShowRationale); an unusable activity gives (false, false).
        return PermissionManager.requestSingle(activity, scene, Manifest.permission.RECORD_AUDIO, callback)
    }

    /**
     * 申请相机权限。
     */
    fun requestCamera(activity: Activity?, scene: String, callback: ((Boolean) -> Unit)?): Disposable {
        return PermissionManager.requestMultiple(activity, scene, arrayOf(Manifest.permission.CAMERA), callback)
    }

    /**
     * 申请拨打电话权限。
     */
    fun requestCallPhone(activity: Activity?, scene: String, callback: ((Boolean) -> Unit)?): Disposable {
        return PermissionManager.requestMultiple(activity, scene, arrayOf(Manifest.permission.CALL_PHONE), callback)
    }

    /**
     * 申请定位权限（粗略 + 精确）。
     */
    fun requestLocation(activity: Activity?, scene: String, callback: ((Boolean) -> Unit)?): Disposable {
        // Coarse is asked first, then fine, each in its own prompt; the result is true only if
        // both are granted.
        return PermissionManager.requestMultiple(
            activity,
            scene,
            arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION),
            callback
        )
    }

    /**
     * 申请存储权限（读/写）。
     */
    fun requestStorage(activity: Activity?, scene: String, callback: ((Boolean) -> Unit)?): Disposable {
        // Fixed false switch: whether storage is prompted at all depends solely on
        // PermissionUtils.isSettingsRequired(false).
        return requestIfEnabled(activity, scene, false, callback)
    }

    /**
     * 由 PermissionUtils 判断是否需要申请存储权限；无需申请时直接按已授权回调。
     *
     * @param enabled 交由 PermissionUtils 判断的开关。
     */
    fun requestIfEnabled(
        activity: Activity?,
        scene: String,
        enabled: Boolean,
        callback: ((Boolean) -> Unit)?
    ): Disposable {
        // When no request is needed the callback gets true synchronously, even if activity is
        // null.
        if (!PermissionUtils.isSettingsRequired(enabled)) {
            callback?.invoke(true)
            return Disposables.empty()
        }
        // Write is asked before read, and a denied write still leads to the read prompt; true only
        // if both are granted.
        return PermissionManager.requestMultiple(
            activity,
            scene,
            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE),
            callback
        )
    }

    /**
     * 申请相机与录音权限。
     */
    fun requestCameraAndAudio(activity: Activity?, scene: String, callback: ((Boolean) -> Unit)?): Disposable {
        // A denied camera does not stop the audio prompt; both must be granted for true.
        return PermissionManager.requestMultiple(
            activity,
            scene,
            arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO),
            callback
        )
    }

    /**
     * 申请日历权限。
     */
    fun requestCalendar(activity: Activity?, scene: String, callback: ((Boolean) -> Unit)?): Disposable {
        return PermissionManager.requestMultiple(
            activity,
            scene,
            arrayOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR),
            callback
        )
    }

    /**
     * 申请电话状态权限。
     */
    fun requestPhoneState(activity: Activity?, scene: String, callback: ((Boolean) -> Unit)?): Disposable {
        return PermissionManager.requestMultiple(
            activity,
            scene,
            arrayOf(Manifest.permission.READ_PHONE_STATE),
            callback
        )
    }

    /**
     * 申请“在其他应用上方绘制”权限。
     */
    fun requestOverlayWindow(activity: Activity?, scene: String, callback: ((Boolean) -> Unit)?): Disposable {
        // From Android M on, drawing over other apps is not granted through the runtime prompt, so
        // the state is read from Settings.canDrawOverlays.
        if (activity != null && !activity.isFinishing && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(activity)) {
                callback?.invoke(true)
            } else {
                // The request is handed to OverlayPermission and false is reported at once;
                // nothing here calls back again after the user acts, so callers must check again
                // later.
                OverlayPermission.requestOverlayPermission(activity)
                callback?.invoke(false)
            }
            return Disposables.empty()
        }
        // Reached below M or when activity is null or finishing; in the latter cases
        // requestMultiple answers false without prompting.
        return PermissionManager.requestMultiple(
            activity,
            scene,
            arrayOf(Manifest.permission.SYSTEM_ALERT_WINDOW),
            callback
        )
    }

    /**
     * 申请剪贴板访问权限。
     */
    fun requestClipboard(activity: Activity?, scene: String, callback: ((Boolean) -> Unit)?): Disposable {
        // Missing clipboard support is treated as granted, with an immediate true.
        if (!ClipboardPermissionRequester.isSupported()) {
            callback?.invoke(true)
            return Disposables.empty()
        }
        // activity is passed on without a null or finishing check.
        return ClipboardPermissionRequester
            .requestPermission(
                activity,
                scene,
                "android.permission.READ_CLIPBOARD_IN_BACKGROUND",
                callback
            )
    }

    /**
     * 申请自定义权限集合，适用于动态扩展场景。
     */
    fun requestPermissions(
        activity: Activity?,
        scene: String,
        permissions: Array<String>,
        callback: ((Boolean) -> Unit)?
    ): Disposable {
        // Names are asked in order; a name repeated after being denied is answered false without a
        // second prompt.
        return PermissionManager.requestMultiple(activity, scene, permissions, callback)
    }

    /**
     * 判断权限是否需要展示说明，低于 Android M 时始终为 false。
     */
    fun shouldShowRationale(activity: Activity, permission: String): Boolean {
        // Takes a non-null activity and does no finishing or destroyed check of its own.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.shouldShowRequestPermissionRationale(permission)
        } else {
            false
        }
    }
}
