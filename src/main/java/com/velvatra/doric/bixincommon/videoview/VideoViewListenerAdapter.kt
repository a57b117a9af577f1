/*
 * Implements every VideoViewListener callback with an empty body, so subclasses such as the
 * playback listener in AnimationVideoView override only the events they need.
 */
package com.velvatra.doric.bixincommon.videoview

import android.slkmedia.mediaplayer.VideoViewListener

open class VideoViewListenerAdapter : VideoViewListener {
    override fun onPrepared() {}
    override fun onCompletion() {}
    override fun onError(what: Int, extra: Int) {}
    override fun onVideoSizeChanged(width: Int, height: Int) {}
    override fun onInfo(what: Int, extra: Int) {}
    override fun onBufferingUpdate(percent: Int) {}
    override fun OnSeekComplete() {}
}
