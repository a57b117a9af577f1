/*
 * Wraps a MediaPlayer so that starting playback first asks AudioFocusManager for focus, and the
 * player starts only when the focus result status is 0. A caller binds a player, then calls play,
 * pause or release. Pause, release and the player's own completion each give focus back. Each
 * focus result is passed to the caller's callback, whose answer decides whether the confirm dialog
 * appears.
 */
package com.bx.core.media

import android.media.MediaPlayer
import com.bx.media.AudioFocusManager
import com.bx.media.MediaUtils
import com.velvatra.android.audioservice.ActionType
import log.Logger

class MediaSessionDelegateImp : MediaSessionDelegate {
  private val tag: String = "MediaSessionDelegateImp"
  private var requestFocus: Boolean = true
  var playable: Boolean = true
    private set
  var pausable: Boolean = true
    private set
  private var player: MediaPlayer? = null

  override fun play(showDialog: Boolean, onConfirm: ((Boolean) -> Boolean)?) {
    if (requestFocus) {
      AudioFocusManager.requestFocus(playable, object : AudioFocusManager.ResultCallback {
        override fun onResult(status: Int, message: String?, actionType: ActionType) {
          // status 为 0 表示获取成功
          reportFailure(status == 0, showDialog, onConfirm)
          if (status == 0) {
            startPlayer()
          } else {
            Logger.e(tag, "status: $status, msg: $message, actionType: ${actionType.name}")
          }
        }
      })
    } else {
      startPlayer()
    }
  }

  private fun startPlayer() {
    player?.start()
  }

  override fun bindPlayer(player: MediaPlayer?) {
    this.player = player
    // The completion listener returns focus when the track ends on its own, not only on pause or
    // release.
    player?.setOnCompletionListener {
      AudioFocusManager.abandonFocus(playable && pausable)
    }
  }

  /**
   * The dialog shows only when focus failed, showDialog is true and the callback did not return
   * true; for example, a failed request with a null callback shows it.
   */
  private fun reportFailure(success: Boolean, showDialog: Boolean, onConfirm: ((success: Boolean) -> Boolean)?) {
    val onLost = onConfirm?.invoke(success)
    if (onLost != true && !success && showDialog) {
      MediaUtils.showConfirmDialog()
    }
  }

  override fun pause() {
    player?.pause()
    AudioFocusManager.abandonFocus(playable && pausable)
  }

  override fun release() {
    player?.release()
    AudioFocusManager.abandonFocus(playable && pausable)
  }
}
