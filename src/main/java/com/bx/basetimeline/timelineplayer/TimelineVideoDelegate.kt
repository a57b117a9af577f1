/*
 * Wraps a VideoViewInterface as a VideoDelegate and ties playback to audio focus. Starting asks
 * AudioFocusManager for focus and starts the view only when the request reports code 0. Pause,
 * stop and release give focus back. The view is optional, so each view call is skipped until
 * setVideoView supplies one. The looping setting is kept in suspended so that it can be applied
 * again to a view attached later.
 */
package com.bx.basetimeline.timelineplayer

import android.slkmedia.mediaplayer.VideoViewInterface
import app.player.VideoDelegate
import com.bx.media.AudioFocusManager
import com.bx.media.MediaUtils
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.audioservice.ActionType

class TimelineVideoDelegate : VideoDelegate {
  private var videoView: VideoViewInterface? = null
  private var suspended = false
  private var useAudioFocus = true
  private var useMediaFocus = true
  private var resumeOnStop = true
  private var resumeOnRelease = true
  override fun setVideoView(videoView: VideoViewInterface?) {
    this.videoView = videoView
    // A looping setting made before this view arrived is applied again here; a false setting is
    // not pushed to the new view.
    if (suspended) videoView?.setLooping(true)
  }

  override fun play() {
    AppMethodBeat.i(126356)
    // Play goes through the focus path with stop false and no callback, so a refused request can
    // never show the dialog.
    stopWithCallback(false, null)
    AppMethodBeat.o(126356)
  }

  override fun stopWithCallback(stop: Boolean, callback: ((Boolean) -> Boolean)?) {
    AppMethodBeat.i(126359)
    if (useAudioFocus) {
      // The video starts only inside this asynchronous result, after the callback has been told
      // the outcome; on any nonzero code it stays stopped.
      AudioFocusManager.requestFocus(useMediaFocus, object : AudioFocusManager.ResultCallback {
        override fun onResult(code: Int, msg: String, at: ActionType) {
          AppMethodBeat.i(126317)
          notifyResult(code == 0, stop, callback)
          if (code == 0) startVideo()
          AppMethodBeat.o(126317)
        }
      })
    } else {
      // Without focus handling the video starts at once and the callback is never invoked.
      startVideo()
    }
    AppMethodBeat.o(126359)
  }

  private fun notifyResult(success: Boolean, stop: Boolean, callback: ((Boolean) -> Boolean)?) {
    AppMethodBeat.i(126366)
    // the dialog is shown only when the callback did not handle the result itself
    if (callback?.invoke(success) != true) {
      if (!success && stop) MediaUtils.showConfirmDialog()
    }
    AppMethodBeat.o(126366)
  }

  private fun startVideo() {
    AppMethodBeat.i(126369)
    videoView?.start()
    AppMethodBeat.o(126369)
  }

  override fun pause() {
    AppMethodBeat.i(126375)
    videoView?.pause()
    if (useAudioFocus) AudioFocusManager.abandonFocus(false)
    if (useMediaFocus) AudioFocusManager.resumeAll()
    AppMethodBeat.o(126375)
  }

  override fun stop(playback: Boolean) {
    AppMethodBeat.i(126378)
    videoView?.stop(playback)
    // The flag is true only when useMediaFocus and resumeOnStop are both set, which is the case
    // with the defaults.
    AudioFocusManager.abandonFocus(useMediaFocus && resumeOnStop)
    AppMethodBeat.o(126378)
  }

  override fun release() {
    AppMethodBeat.i(126385)
    videoView?.release()
    AudioFocusManager.abandonFocus(useMediaFocus && resumeOnRelease)
    AppMethodBeat.o(126385)
  }

  override fun setLooping(loop: Boolean) {
    suspended = loop
    videoView?.setLooping(loop)
  }

}
