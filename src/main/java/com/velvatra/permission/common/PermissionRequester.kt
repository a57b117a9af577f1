/*
 * Shows a clipboard permission confirmation dialog and reports the user's choice through a Boolean
 * callback and through the global PermissionCallback. The shared inProgress flag stops a second
 * request until the current dialog is dismissed. A missing or finishing activity, or a cached
 * clipboard state of 1, returns at once without showing anything. Allowing stores state 1 and
 * denying stores state 2 in YppPermissionCache, so only an earlier allow lets later calls skip the
 * dialog. Whatever permission is named, it is the clipboard state that is checked and stored.
 */
package com.velvatra.permission.common

import android.app.Activity
import android.content.DialogInterface
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.lux.widget.dialog.MessageDialog.MessageDialogBuilder
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import permission.request.PermissionManager

/**
 * @description 公共权限弹框
 */
object PermissionRequester {
    /**
     * This is set from the start of a request until its dialog is dismissed or an early return
     * clears it.
     */
    private var inProgress = false

    fun requestPermission(
        activity: Activity?,
        scene: String,
        permission: String,
        function: ((Boolean) -> Unit)?
    ): Disposable {
        AppMethodBeat.i(122484)

        // A request that overlaps another is dropped, and its function is never called.
        if (inProgress) {
            AppMethodBeat.o(122484)
            return Disposables.empty()
        }

        inProgress = true

        // The flag is reset before returning so that a later call with a live activity can
        // proceed.
        if (activity == null || activity.isDestroyed || activity.isFinishing) {
            inProgress = false
            function?.invoke(false)
            AppMethodBeat.o(122484)
            return Disposables.empty()
        }

        val cache = YppPermissionCache.getInstance()
        val state: Int? = cache?.getClipboardState()
        // Any other state falls through to the dialog, including null when there is no cache
        // instance and 2 after an earlier denial.
        if (state == 1) {
            //已授权
            inProgress = false
            function?.invoke(true)
            AppMethodBeat.o(122484)
            return Disposables.empty()
        }

        val callback: PermissionCallback? = PermissionManager.listener
        // If there is no listener or provider, info stays null and the dialog uses the fallback
        // strings below.
        val info: PermissionDialogInfo? = callback?.provider?.getDialogInfo(permission)
        callback?.onRequestPermission(activity, scene, permission)

        // Because the dialog cannot be cancelled, the user has to answer through a button, and
        // inProgress stays set until the dismiss action runs.
        MessageDialogBuilder(activity)
            .setTitle(info?.dialogTitle ?: "要允许 当前应用 获取此设备的粘贴板权限吗？")
            .setMessage(info?.dialogContent ?: "包括: 读取剪切板和写入剪切板")
            .setCancelable(false)
            .setPositiveButton(
                "允许",
                object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        AppMethodBeat.i(122416)
                        callback?.onSuccessByUser(activity, scene, permission)
                        YppPermissionCache.getInstance()?.setClipboardState(1)
                        function?.invoke(true)
                        AppMethodBeat.o(122416)
                    }

                })
            .setNegativeButton(
                "禁止",
                object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        AppMethodBeat.i(122430)
                        // A denial always reports doNotAskAgain as true.
                        callback?.onFailedByUser(activity, scene, permission, true)
                        YppPermissionCache.getInstance()?.setClipboardState(2)
                        function?.invoke(false)
                        AppMethodBeat.o(122430)
                    }

                }
            )
            .setDismissAction(
                object : Runnable {
                    override fun run() {
                        AppMethodBeat.i(122444)
                        callback?.onComplete(scene)
                        // Clearing the flag here rather than in the button handlers keeps new
                        // requests blocked for as long as the dialog exists.
                        inProgress = false
                        AppMethodBeat.o(122444)
                    }
                }
            )
            .show()
        // This returns before the user answers; the result arrives later through function.
        AppMethodBeat.o(122484)
        return Disposables.empty()
    }

    fun isSupported(): Boolean {
        return true
    }

}
