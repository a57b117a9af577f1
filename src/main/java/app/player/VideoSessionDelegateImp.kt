/*
 * Drives a VideoViewInterface while coordinating audio focus through AudioFocusManager. play and
 * stopWithCallback request focus when audioFocusEnabled is set. They then either resume or, on a
 * failed request, seek back to savedPosition. pause may mark the view as needing prepare, saving
 * the position and stopping it. The next resume then re-prepares from that position instead of
 * calling start. stop and release abandon focus based on audioEnabled and their own flags.
 */
package app.player

import android.slkmedia.mediaplayer.VideoViewInterface
import com.bx.media.AudioFocusManager
import com.bx.media.MediaUtils
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.audioservice.ActionType

/**
 * Implementation of [VideoDelegate].
 *
 */
internal open class VideoSessionDelegateImp : VideoDelegate {

    private var looping: Boolean = false

    /**
     * Written only by pause when needsPrepare is set. It is read by resume and by the seek after a
     * failed focus request.
     */
    var savedPosition: Int = 0
        private set
    /**
     * Set in pause from AudioFocusManager.resumeAll() only when audioEnabled, and cleared by the
     * next resume.
     */
    private var needsPrepare: Boolean = false

    private var videoView: VideoViewInterface? = null

    private var audioFocusEnabled = true
    private var audioEnabled = true

    private var audioOnStop = true
    private var audioOnRelease = true

    fun setAudioFocusEnabled(audioFocusEnabled: Boolean) {
        this.audioFocusEnabled = audioFocusEnabled
    }

    override fun setVideoView(videoView: VideoViewInterface?) {
        this.videoView = videoView
    }

    override fun play() {
        AppMethodBeat.i(14282)
        // With manual false and no callback, a failed focus request here never shows the confirm
        // dialog.
        stopWithCallback(false, null)
        AppMethodBeat.o(14282)
    }

    override fun stopWithCallback(manual: Boolean, callback: ((capture: Boolean) -> Boolean)?) {
        AppMethodBeat.i(14286)
        if (audioFocusEnabled) {
            AudioFocusManager.requestFocus(audioEnabled, object : AudioFocusManager.ResultCallback {
                override fun onResult(status: Int, deviceId: String?, actionType: ActionType?) {
                    AppMethodBeat.i(14241)
                    // status 0 means the focus request succeeded
                    reportResult(status == 0, manual, callback)
                    // Any nonzero status leaves playback stopped and only seeks the view back to
                    // savedPosition.
                    when (status) {
                        0 -> resume()
                        else -> videoView?.seekTo(savedPosition, true)
                    }
                    AppMethodBeat.o(14241)
                }
            })
        } else {
            resume()
        }
        AppMethodBeat.o(14286)
    }

    private fun reportResult(result: Boolean, manual: Boolean, callback: ((capture: Boolean) -> Boolean)?) {
        AppMethodBeat.i(14291)
        // A null callback yields null, which is not true, so the dialog check still runs. The
        // dialog shows only for a failed manual request whose callback is absent or does not
        // return true.
        if (callback?.invoke(result) != true) {
            if (!result && manual) {
                MediaUtils.showConfirmDialog()
            }
        }
        AppMethodBeat.o(14291)
    }

    private fun resume() {
        AppMethodBeat.i(14312)
        // Re-prepares asynchronously from savedPosition and reapplies looping, since pause stopped
        // the view.
        if (needsPrepare) {
            needsPrepare = false
            videoView?.stop(false)
            videoView?.prepareAsyncWithStartPos(savedPosition)
            videoView?.setLooping(looping)
        } else {
            videoView?.start()
        }
        AppMethodBeat.o(14312)
    }

    override fun pause() {
        AppMethodBeat.i(14324)
        videoView?.pause()
        if (audioFocusEnabled) {
            AudioFocusManager.abandonFocus(false)
        }
        if (audioEnabled) {
            needsPrepare = AudioFocusManager.resumeAll()
        }
        if (needsPrepare) {
            // Falls back to 0 when no view is set.
            savedPosition = videoView?.currentPosition ?: 0
            videoView?.stop(false)
        }
        AppMethodBeat.o(14324)
    }

    override fun stop(clearSurface: Boolean) {
        AppMethodBeat.i(14331)
        videoView?.stop(clearSurface)
        // Passes true only when audioEnabled and audioOnStop are both true; release does the same
        // with audioOnRelease.
        AudioFocusManager.abandonFocus(audioEnabled && audioOnStop)
        AppMethodBeat.o(14331)
    }

    override fun release() {
        AppMethodBeat.i(14338)
        videoView?.release()
        AudioFocusManager.abandonFocus(audioEnabled && audioOnRelease)
        AppMethodBeat.o(14338)
    }

    override fun setLooping(looping: Boolean) {
        this.looping = looping
    }

}
