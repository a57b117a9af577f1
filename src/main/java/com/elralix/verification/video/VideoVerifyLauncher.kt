/*
 * Starts video verification from an Activity by requesting camera and audio permission and, if
 * granted, opening RecordVideoActivity with the given parameters. The running flag lets only one
 * start go ahead at a time, and the callback is kept in a shared field.
 */
package com.elralix.verification.video

import android.app.Activity
import app.toast.LuxToast
import com.bx.soraka.trace.core.AppMethodBeat
import log.Logger
import permission.request.PermissionRequester

/**
 * 视频认证
 */
object VideoVerifyLauncher {
    /**
     * Set when a start begins and cleared here only when permission is denied; while it is true,
     * further starts are ignored.
     */
    @Volatile
    var running: Boolean = false

    var callback: ((UploadResult) -> Unit)? = null


    @JvmStatic
    fun startVideoVerify(context: Activity, param: VideoParam, callback: (UploadResult) -> Unit) {
        AppMethodBeat.i(21411)
        Logger.log("VideoVerifyService", "startVideoVerify, param: $param")
        // A call made while running is true does nothing, not even replace the stored callback.
        if (!running) {
            running = true
            this.callback = callback
            PermissionRequester.requestCameraAndAudio(context, "bxNormal") {
                AppMethodBeat.i(21392)
                if (it) {
                    RecordVideoActivity.start(context, param)
                } else {
                    LuxToast.showIconFont("请开启相机和录音权限")
                    // Clearing the flag on denial lets a later call start again.
                    VideoVerifyLauncher.running = false
                }
                AppMethodBeat.o(21392)
            }
        }
        AppMethodBeat.o(21411)
    }

}
