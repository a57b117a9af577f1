/*
 * Asks AudioFocusManager for audio-capture control and reports the result to the caller's
 * callback. A toast appears only when control is refused and the callback does not handle the
 * refusal. On success it starts the held MediaPlayer, if there is one. When enabled is false it
 * skips the request and just starts the player.
 */
package com.velvatra.hermes.sdk.adapter.media.session

import android.content.Context
import android.media.MediaPlayer
import com.bx.media.AudioFocusManager

import com.velvatra.android.audioservice.ActionType

import log.Logger

/**
 * 功能描述: 权限控制工具类
 */
class MediaSessionDelegateImp : MediaSessionDelegate {


    private var mediaPlayer: MediaPlayer? = null

    private val TAG = "MediaSessionDelegateImp"

    private var enabled = true
    private var useLoginFlow = true
    private var ready = true

    override fun requestSession(context: Context, showToast: Boolean, callback: ((Boolean) -> Boolean)?) {
        if (enabled) {
            AudioFocusManager.requestFocus(useLoginFlow, object : AudioFocusManager.ResultCallback {
                override fun onResult(status: Int, msg: String?, actionType: ActionType?) {
                    // Status 0 counts as granted, and the callback runs before the player starts,
                    // whatever the result.
                    notifyResult(context, status == 0, showToast, callback)
                    if (status == 0) {
                        startPlayer()
                    } else {
                        Logger.e(TAG, "status: $status, msg: $msg, actionType: ${actionType?.name}")
                    }
                }
            })
        } else {
            startPlayer()
        }
    }

    private fun startPlayer() {
        mediaPlayer?.start()
    }

    private fun notifyResult(context: Context, status: Boolean, showToast: Boolean, callback: ((Boolean) -> Boolean)?) {
        val handled = callback?.invoke(status)
        // Shows the toast only when access was denied, showToast is set, and the callback is
        // absent or returned false; a callback returning true on denial suppresses it.
        if (handled != true && !status && showToast) {
            ToastHelper.showToast(context)
        }
    }

}
