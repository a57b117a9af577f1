/*
 * Runs runtime permission prompts through RxPermissions, either for one permission with a
 * two-value result or for a list asked strictly one after another. requestMultiple resets the
 * shared denied set and hands off to requestAt, which calls requestOne for each index and only
 * moves on once that permission's result arrives, folding all results into one all-granted flag.
 * The optional listener hears before each prompt, after each user answer and when a scene ends;
 * already-granted permissions skip both the prompt and those per-permission calls.
 */
package permission.request

import android.app.Activity
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions
import com.velvatra.permission.common.PermissionCallback
import com.velvatra.permission.common.PermissionUtils
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

/**
 * 权限申请管理器，基于 RxPermissions 提供单次与多次请求的统一入口
 */
object PermissionManager {

    /**
     * Optional observer of prompts, answers and scene completion; every call site uses a safe
     * call, so a null listener simply receives nothing.
     */
    var listener: PermissionCallback? = null
        private set

    private var enabled: Boolean = true

    /** 本轮多次申请中已被拒绝过的权限（归一化后） */
    private val requestedPermissions = HashSet<String>()

    /**
     * 单次申请
     * @param scene 请求场景，用来区分用途
     * @param permission 目标权限
     */
    fun requestSingle(
        activity: Activity?,
        scene: String,
        permission: String,
        callback: ((Boolean, Boolean) -> Unit)?
    ): Disposable {
        val act = activity
        // An absent, destroyed or finishing activity can't host the prompt, so the result is
        // (false, false) at once and the listener is not told.
        if (act == null || act.isDestroyed || act.isFinishing) {
            callback?.invoke(false, false)
            return Disposables.empty()
        }

        // Already granted: reports (true, false) synchronously with no listener calls, not even
        // onComplete.
        if (PermissionUtils.isPermissionGranted(act, permission)) {
            callback?.invoke(true, false)
            return Disposables.empty()
        }

        listener?.onRequestPermission(act, scene, permission)
        val rxPermissions = RxPermissions(act)
        // requestEach emits one Permission per requested name, so with a single permission the
        // consumer runs once; the callback runs before onComplete.
        return rxPermissions.requestEach(permission)
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Consumer<Permission> { result ->
                    when {
                        result.granted -> {
                            listener?.onSuccessByUser(act, scene, result.name)
                        }

                        else -> {
                            listener?.onFailedByUser(act, scene, result.name, result.shouldShowRequestPermissionRationale)
                        }
                    }
                    callback?.invoke(result.granted, result.shouldShowRequestPermissionRationale)
                    listener?.onComplete(scene)
                }
            )
    }

    /**
     * 多次申请
     * @param scene 请求场景
     * @param permissions 权限列表
     */
    fun requestMultiple(
        activity: Activity?,
        scene: String,
        permissions: Array<String>,
        callback: ((Boolean) -> Unit)?
    ): Disposable {
        val act = activity
        if (act == null || act.isDestroyed || act.isFinishing) {
            // Activity 不可用时直接按拒绝处理
            callback?.invoke(false)
            return Disposables.empty()
        }

        val permissionList = ArrayList<String>()
        permissionList.addAll(permissions)
        // Cleared per batch, so a denial only suppresses repeat prompts for later entries of this
        // same list.
        requestedPermissions.clear()

        // Every subscription of the chain is added here, so disposing the returned value stops a
        // pending prompt and the final callback is never reached.
        val disposable = CompositeDisposable()
        requestAt(act, scene, callback, disposable, permissionList, 0, true)
        return disposable
    }

    /**
     * Advances index only from inside requestOne's result, so prompts never overlap. Example:
     * [CAMERA, RECORD_AUDIO] with CAMERA already granted and audio denied gives true, then false,
     * then index 2 reaches size and the callback gets false. An empty list completes at once with
     * true.
     */
    private fun requestAt(
        activity: Activity,
        scene: String,
        callback: ((Boolean) -> Unit)?,
        disposable: CompositeDisposable,
        permissions: ArrayList<String>,
        index: Int,
        allGranted: Boolean
    ) {
        if (index >= permissions.size) {
            listener?.onComplete(scene)
            callback?.invoke(allGranted)
            return
        }
        val permission = permissions[index]
        requestOne(activity, disposable, scene, permission) { result ->
            requestAt(
                activity,
                scene,
                callback,
                disposable,
                permissions,
                index + 1,
                allGranted && result.granted
            )
        }
    }

    /**
     * Produces a Permission result for one name and passes it on, either synchronously from a
     * local check or later from the prompt.
     */
    private fun requestOne(
        activity: Activity,
        disposable: CompositeDisposable,
        scene: String,
        permission: String,
        nextCallback: (Permission) -> Unit
    ) {
        if (PermissionUtils.isPermissionGranted(activity, permission)) {
            nextCallback(Permission(permission, true))
            return
        }
        // A name denied earlier in this batch, such as one listed twice, is answered as denied
        // without prompting or listener calls.
        if (wasRequested(permission)) {
            nextCallback(Permission(permission, false))
            return
        }

        listener?.onRequestPermission(activity, scene, permission)
        val rxPermissions = RxPermissions(activity)
        disposable.add(
            rxPermissions.requestEach(permission)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    Consumer<Permission> { result ->
                        when {
                            result.granted -> {
                                listener?.onSuccessByUser(activity, scene, result.name)
                            }

                            else -> {
                                listener?.onFailedByUser(activity, scene, result.name, result.shouldShowRequestPermissionRationale)
                                // Only denials are recorded; a granted name is caught by the
                                // granted check at its next occurrence.
                                markRequestedInternal(result.name)
                            }
                        }
                        nextCallback(result)
                    }
                )
        )
    }

    /**
     * Lookup and insert both normalize through PermissionUtils, so names that normalize alike
     * count as the same permission.
     */
    private fun wasRequested(permission: String): Boolean {
        return requestedPermissions.contains(PermissionUtils.normalizePermission(permission))
    }

    private fun markRequestedInternal(permission: String) {
        requestedPermissions.add(PermissionUtils.normalizePermission(permission))
    }
}
