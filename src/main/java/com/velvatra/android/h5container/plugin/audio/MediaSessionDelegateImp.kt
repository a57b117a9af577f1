/*
 * Couples one MediaPlayer to audio focus. play requests focus from AudioFocusManager and starts
 * the player only when the returned status is 0. Pause, playback completion and release each give
 * focus back. Because authRequired is private and stays true here, play always goes through the
 * focus request.
 */
package com.velvatra.android.h5container.plugin.audio

import android.media.MediaPlayer
import com.velvatra.android.audioservice.ActionType
import log.Logger

class MediaSessionDelegateImp : MediaSessionDelegate {

    private val tag = "MediaSessionDelegateImp"
    private var mediaPlayer: MediaPlayer? = null
    private var authRequired = true
    var pauseAllowed = true
        private set
    var resumeAllowed = true
        private set

    override fun pause() {
        mediaPlayer?.pause()
        AudioFocusManager.abandonFocus(pauseAllowed && resumeAllowed)
    }

    override fun setMediaPlayer(player: MediaPlayer?) {
        mediaPlayer = player
        // Completion gives focus back just as pause does; a null player leaves no listener
        // attached.
        mediaPlayer?.setOnCompletionListener {
            AudioFocusManager.abandonFocus(pauseAllowed && resumeAllowed)
        }
    }

    override fun play(showPermissionDialog: Boolean, callback: ((Boolean) -> Boolean)?) {
        if (authRequired) {
            val pauseOthers = pauseAllowed
            AudioFocusManager.requestFocus(pauseOthers, object : AudioFocusManager.AudioFocusCallback {
                override fun onResult(status: Int, msg: String, actionType: ActionType) {
                    // The caller's callback sees the outcome before the player starts.
                    handleResult(status == 0, showPermissionDialog, callback)
                    if (status == 0) {
                        start()
                    } else {
                        Logger.e(tag, "status: $status, msg: $msg, actionType: ${actionType.name}")
                    }
                }
            })
        } else {
            start()
        }
    }

    private fun start() {
        mediaPlayer?.start()
    }

    // 回调未处理失败结果时，弹出权限提示
    private fun handleResult(success: Boolean, showPermissionDialog: Boolean, callback: ((Boolean) -> Boolean)?) {
        // The dialog shows only on failure, with showPermissionDialog true and a callback that is
        // null or did not return true; for example, a callback that returns true on failure
        // suppresses it.
        if (callback?.invoke(success) != true && !success && showPermissionDialog) {
            DialogHelper.showDialog()
        }
    }

    override fun release() {
        mediaPlayer?.release()
        AudioFocusManager.abandonFocus(pauseAllowed && resumeAllowed)
    }

}
