/*
 * Hosts a reward animation inflated from a layout with an SVGA view, a poster image and a video
 * view, and only the video view is driven here. Callers set the link, animationType and loopCount,
 * then call playAnimation with a PlaybackCallback. Video events are forwarded to that callback,
 * and stopAnimation stops the same video view.
 */
package com.velvatra.doric.bixincommon.viewnode.animationnode

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import res.R
import com.bx.soraka.trace.core.AppMethodBeat
import com.opensource.svgaplayer.SVGAImageView
import com.velvatra.doric.bixincommon.videoview.AnimationVideoView

class OrderRewardAnimationView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    private  var animationLink: String? =null
    /**
     * Only 0 is handled. For any other value, playAnimation and stopAnimation do nothing and the
     * callback is never called.
     */
    var animationType: Int? = 0
    /**
     * Any value other than 0, null included, plays the video once.
     */
    var loopCount: Int? = 0

    private var svgaImageView: SVGAImageView?
    private var posterImage: ImageView?
    private var videoView: AnimationVideoView?

    init {
        AppMethodBeat.i(61054)
        LayoutInflater.from(context).inflate(R.layout.order_reward_animation_view, this)
        svgaImageView = this.findViewById(R.id.svga_image)
        posterImage = this.findViewById(R.id.poster_image)
        videoView = this.findViewById(R.id.video_view)
        // The player is prepared once, at construction, before any play call can reach it.
        videoView?.initPlayer()
        AppMethodBeat.o(61054)
    }

    fun setAnimationLink(link: String) {
        AppMethodBeat.i(60996)
        animationLink = link
        AppMethodBeat.o(60996)
    }

    fun playAnimation(callback: PlaybackCallback) {
        AppMethodBeat.i(61026)
        when (animationType) {
            0 -> {
                // An absent or empty link fails at once through onError. The trace call made just
                // before the early return matches the one at the end.
                if (animationLink == null || animationLink!!.isEmpty()) {
                    callback.onError()
                    AppMethodBeat.o(61026)
                    return
                }
                // a loop count of 0 means the video plays endlessly
                videoView?.setLooping(loopCount==0)
                animationLink?.let {
                    videoView?.play(it, object : AnimationVideoView.PlaybackListener() {
                        override fun onCompletion() {
                            AppMethodBeat.i(60959)
                            // The base listener's handling runs first, and then the event passes
                            // on to the caller's callback.
                            super.onCompletion()
                            callback.onCompletion()
                            AppMethodBeat.o(60959)
                        }

                        override fun onError(what: Int, extra: Int) {
                            AppMethodBeat.i(60962)
                            super.onError(what, extra)
                            callback.onError()
                            AppMethodBeat.o(60962)
                        }
                    })
                }
            }
        }
        AppMethodBeat.o(61026)
    }

    fun stopAnimation() {
        AppMethodBeat.i(61035)
        when (animationType) {
            0 -> {
                videoView?.stop(true)
            }
        }
        AppMethodBeat.o(61035)
    }

}
