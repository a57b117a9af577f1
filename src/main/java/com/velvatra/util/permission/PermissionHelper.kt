/*
 * Checks and requests the WRITE_EXTERNAL_STORAGE permission, treating it as already granted under
 * scoped storage unless force is true. The shorter requestStoragePermission overloads fill in
 * defaults and pass the call down to the six-parameter form. That form returns at once for a
 * finishing or destroyed activity and runs onGranted directly when storage is scoped. Otherwise it
 * asks through RxPermissions and sends the result to onGranted, or to onDenied plus an optional
 * AuthorityPopWindow.
 */
package com.velvatra.util.permission

import android.Manifest
import android.app.Activity
import android.os.Build
import android.os.Build.VERSION_CODES

import androidx.core.content.ContextCompat

import com.bx.soraka.trace.core.AppMethodBeat
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions
import com.velvatra.environment.EnvironmentService

import kotlin.jvm.JvmStatic

import callback.ResultCallback

object PermissionHelper {

    /**
     * targetSdkVersion 与系统版本均不低于 Android 11 时，视为分区存储
     */
    private fun isScopedStorage(): Boolean {
        AppMethodBeat.i(122022);
        // Both conditions must hold: an app targeting below R on an R device, or targeting R on an
        // older device, still counts as not scoped.
        val scopedStorage = (EnvironmentService.getInstance().getContext().applicationInfo.targetSdkVersion >= VERSION_CODES.R
                && Build.VERSION.SDK_INT >= VERSION_CODES.R)
        AppMethodBeat.o(122022);
        return scopedStorage
    }

    @JvmStatic
    fun hasStoragePermission(force: Boolean): Boolean {
        AppMethodBeat.i(122030);
        // force skips the scoped-storage shortcut so that the real runtime grant is checked; 0 is
        // the granted result of checkSelfPermission.
        return if (!force && isScopedStorage()) {
            AppMethodBeat.o(122030);
            true
        } else ContextCompat.checkSelfPermission(
            EnvironmentService.getInstance().getContext(),
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) == 0
            .apply {
                AppMethodBeat.o(122030);
            }

    }

    /**
     * Kotlin-side entry with force fixed to false, so scoped storage goes straight to onGranted
     * without asking.
     */
    fun requestStoragePermission(
        activity: Activity,
        onGranted: Runnable?,
        onDenied: Runnable? = null,
        showDialog: Boolean = true,
        defaultDialogText: String = ""
    ) {
        AppMethodBeat.i(121960);
        requestStoragePermission(false, activity, onGranted, onDenied, showDialog, defaultDialogText)
        AppMethodBeat.o(121960);
    }

    fun requestStoragePermission(
        activity: Activity,
        onGranted: Runnable?,
        onDenied: Runnable?
    ) {
        AppMethodBeat.i(121968);
        requestStoragePermission(activity, onGranted, onDenied, true, "")
        AppMethodBeat.o(121968);
    }

    fun requestStoragePermission(activity: Activity, onGranted: Runnable?) {
        AppMethodBeat.i(121972);
        requestStoragePermission(activity, onGranted, null, true, "")
        AppMethodBeat.o(121972);
    }

    @JvmStatic
    fun requestStoragePermission(
        force: Boolean,
        activity: Activity,
        onGranted: Runnable?,
        onDenied: Runnable?
    ) {
        AppMethodBeat.i(121982);
        requestStoragePermission(force, activity, onGranted, onDenied, true, "")
        AppMethodBeat.o(121982);
    }

    @JvmStatic
    fun requestStoragePermission(
        force: Boolean,
        activity: Activity,
        onGranted: Runnable?,
        onDenied: Runnable?,
        showDialog: Boolean = true,
        defaultDialogText: String = ""
    ) {
        AppMethodBeat.i(121976);
        // A finishing or destroyed activity cannot host the request or the dialog, so neither
        // callback runs in that case.
        if (activity.isFinishing || activity.isDestroyed) {
            AppMethodBeat.o(121976);
            return
        }
        if (!force && isScopedStorage()) {
            onGranted?.run()
        } else {
            // requestEach emits one Permission for each requested name, here a single one, and the
            // callback runs later, once a result is known.
            RxPermissions(activity)
                .requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(object : ResultCallback<Any> {
                    override fun accept(o: Any) {
                        AppMethodBeat.i(121908);
                        handlePermission(o as Permission)
                        AppMethodBeat.o(121908);
                    }

                    private fun handlePermission(permission: Permission){
                        AppMethodBeat.i(121912);
                        // A grant is checked first. Both denial outcomes, whether a rationale may
                        // still be shown or the user chose not to be asked again, run onDenied
                        // before the optional dialog, which shows defaultDialogText (empty by
                        // default).
                        if (permission.granted) {// 同意授权
                            onGranted?.run()
                        } else if (permission.shouldShowRequestPermissionRationale) {// 拒绝，但仍可再次申请
                            onDenied?.run()
                            if (showDialog) {
                                AuthorityPopWindow.show(activity, defaultDialogText)
                            }
                        } else { // 拒绝且不再询问
                            onDenied?.run()
                            if (showDialog) {
                                AuthorityPopWindow.show(activity, defaultDialogText)
                            }
                        }
                        AppMethodBeat.o(121912);
                    }
                })
        }
        AppMethodBeat.o(121976);
    }
}
