/*
 * Declares video playback control: binding a view, play, pause, stop, release, looping, and a stop
 * variant with a Boolean callback.
 */
package app.player

import android.slkmedia.mediaplayer.VideoViewInterface

/**
 * Player delegate to control video playing.
 *
 */
interface VideoDelegate {

    fun setVideoView(videoView: VideoViewInterface?)

    fun play()

    fun stopWithCallback(manual: Boolean, callback: ((capture: Boolean) -> Boolean)?)

    fun pause()

    fun stop(clearSurface: Boolean)

    fun release()

    fun setLooping(looping: Boolean)

}
