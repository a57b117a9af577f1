/*
 * Extends YPPVideoView with a one-time player setup and a play method. initPlayer configures the
 * media player options only while the initialized flag is false. release clears that flag, so the
 * next initPlayer call configures the player again. play stops any current playback, loads the new
 * path and prepares it asynchronously. It also forwards player callbacks to the caller's
 * PlaybackListener through post, so the listener runs on the view's UI thread. play does not call
 * initPlayer itself.
 */
package com.velvatra.doric.bixincommon.videoview

import android.content.Context
import android.slkmedia.mediaplayer.MediaPlayer
import android.slkmedia.mediaplayer.YPPVideoView
import android.util.AttributeSet
import com.bx.soraka.trace.core.AppMethodBeat

class AnimationVideoView :YPPVideoView {
    /**
     * True from a completed initPlayer until the next release.
     */
    private var initialized = false

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null,  defStyle: Int = 0):super(context,attrs,defStyle)

    override fun release() {
        AppMethodBeat.i(59873)
        super.release()
        initialized = false
        AppMethodBeat.o(59873)
    }

    fun initPlayer() {
        AppMethodBeat.i(59891)
        // Repeated calls return here without touching the player.
        if (initialized) {
            AppMethodBeat.o(59891)
            return
        }
        val ypp = MediaPlayer.MediaPlayerOptions()
        ypp.mediaPlayerMode = 2
        ypp.videoDecodeMode = 2
        ypp.externalRenderMode = 1
        ypp.isUseNewPrivateMediaPlayerCore = true
        ypp.enableAsyncDNSResolver = false // 非异步
        ypp.backupDir = "/sdcard/YPPMediaPlayer"
        ypp.isVideoOpaque = false
        initialize(ypp, YPPVideoView.TEXTUREVIEW_CONTAINER, false)
        setVideoScalingMode(7)
        setVideoMaskMode(1)
        initialized = true
        AppMethodBeat.o(59891)
    }

    fun play(path: String, listener: PlaybackListener?) {
        AppMethodBeat.i(59899)
        // Stopping first means a clip that is already playing ends before the new data source is
        // set.
        stop(true)
        setDataSource(path, 3)
        prepareAsyncToPlay()
        // Each play call installs a new adapter, which replaces the previous one, so only the
        // latest listener receives callbacks.
        setListener(object : VideoViewListenerAdapter() {
            override fun onPrepared() {
                AppMethodBeat.i(59849)
                super.onPrepared()
                // post moves the callback onto the view's message queue, so the listener may
                // update views safely.
                post { listener?.onPrepared() }
                AppMethodBeat.o(59849)
            }

            override fun onVideoSizeChanged(width: Int, height: Int) {
                AppMethodBeat.i(59860)
                post { listener?.onVideoSizeChanged(width, height) }
                AppMethodBeat.o(59860)
            }

            override fun onError(what: Int, extra: Int) {
                AppMethodBeat.i(59855)
                super.onError(what, extra)
                post { listener?.onError(what, extra) }
                AppMethodBeat.o(59855)
            }

            override fun onCompletion() {
                AppMethodBeat.i(59857)
                post { listener?.onCompletion() }
                AppMethodBeat.o(59857)
            }
        })
        AppMethodBeat.o(59899)
    }

    /**
     * Callers subclass this and override only the events they need; play forwards onPrepared,
     * onVideoSizeChanged, onError and onCompletion, but not onInfo, buffering or seek events.
     */
    abstract class PlaybackListener : VideoViewListenerAdapter()
}
