/*
 * Pull-to-refresh header with a single image that grows and steps through a fixed sequence of
 * still frames as the user drags, plays a frame animation during refresh, and returns to a small
 * size showing the last frame when refresh finishes. initView builds the image once from the
 * constructor context. onMoving turns the drag offset into both a scale and a frame index through
 * getFrameIndex. onStartAnimator swaps in the animation drawable, and onFinish stops it and
 * restores the resting look.
 */
package com.mt.mtui.common.refresh

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.bx.soraka.trace.core.AppMethodBeat
import com.mt.mtui.AppResources
import com.velvatra.lux.utils.dpToPx
import com.velvatra.refresh.layout.internal.InternalAbstract
import refresh.RefreshEvent
import refresh.RefreshHeader

open class BxRefreshHeader @JvmOverloads constructor(
    mContext: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : InternalAbstract(
    mContext, attrs, defStyleAttr
), RefreshHeader {
    private var imageView: ImageView? = null
    /**
     * Kept from the constructor so that setImageView can load frame drawables.
     */
    private var context: Context? = null
    /**
     * Share of the header height below which the first frame stays shown; see getFrameIndex.
     */
    private val startRatio = 0.3f
    /**
     * Smallest image scale, used at rest and when the drag is shallow.
     */
    private val minScale = 0.3f
    private var animationDrawable: AnimationDrawable? = null
    /**
     * Frames shown in order as the drag deepens; the last one is also the resting image after a
     * refresh.
     */
    private val frameIds = intArrayOf(
        AppResources.Drawable2.frame1,
        AppResources.Drawable2.frame2,
        AppResources.Drawable2.frame3,
        AppResources.Drawable2.frame4,
        AppResources.Drawable2.frame5,
        AppResources.Drawable2.frame6,
        AppResources.Drawable2.frame7,
        AppResources.Drawable2.frame8,
        AppResources.Drawable2.frame9,
        AppResources.Drawable2.frame10,
        AppResources.Drawable2.frame11,
        AppResources.Drawable2.frame12,
        AppResources.Drawable2.frame13
    )
    init {
        AppMethodBeat.i(102455)
        context = mContext
        initView(context)
        AppMethodBeat.o(102455)
    }

    private fun initView(context: Context?) {
        AppMethodBeat.i(102370)
        // Without a context no image is created, so every later imageView call does nothing.
        if (context != null) {
            gravity = Gravity.CENTER_HORIZONTAL
            imageView = ImageView(context)
            imageView?.scaleX = minScale
            imageView?.scaleY = minScale
            imageView?.setImageDrawable(ContextCompat.getDrawable(context,AppResources.Drawable2.idle))
            // Loaded once and reused on every refresh; it is stopped so that it stays idle until
            // onStartAnimator starts it.
            animationDrawable = ContextCompat.getDrawable(context,AppResources.Drawable2.loading) as AnimationDrawable?
            animationDrawable?.stop()
            val layoutParams = RelativeLayout.LayoutParams(50.dpToPx(), 50.dpToPx())
            layoutParams.setMargins(0, 15.dpToPx(), 0, 10.dpToPx())
            addView(imageView, layoutParams)
        }
        AppMethodBeat.o(102370)
    }

    override fun onMoving(
        isDragging: Boolean,
        percent: Float,
        offset: Int,
        height: Int,
        extendHeight: Int
    ) {
        AppMethodBeat.i(102380)
        super.onMoving(isDragging, percent, offset, height, extendHeight)
        // Pulled distance over header height: 30 px of a 60 px header gives 0.5, and pulling past
        // the header gives more than 1.
        val ratio = (offset * 1.0f / height)
        if (isDragging) {
            setImageView(ratio)
            // While dragging, the scale follows the ratio between minScale and 1 and is capped at
            // 1. Below minScale the scale is left as it is.
            if (ratio > minScale && ratio <= 1) {
                imageView?.scaleX = ratio
                imageView?.scaleY = ratio
            } else if (ratio > 1) {
                imageView?.scaleX = 1f
                imageView?.scaleY = 1f
            }
        }else{
            // After release, the image is only clamped up to minScale when the ratio drops below
            // it.
            if (ratio < minScale) {
                imageView?.scaleX = minScale
                imageView?.scaleY = minScale
            }
        }
        AppMethodBeat.o(102380)
    }

    private fun setImageView(ratio: Float) {
        AppMethodBeat.i(102401)
        val frameIndex = getFrameIndex(ratio)
        // When the ratio is above 1 the index can pass the end of the array, so the final frame is
        // used instead.
        if (frameIndex < frameIds.size) {
            imageView?.setImageDrawable(ContextCompat.getDrawable(context!!, frameIds[frameIndex]))
        } else {
            imageView?.setImageDrawable(
                ContextCompat.getDrawable(
                    context!!,
                    frameIds[frameIds.size - 1]
                )
            )
        }
        AppMethodBeat.o(102401)
    }

    private fun getFrameIndex(ratio: Float): Int {
        var ratio = ratio
        // Drag below startRatio counts as zero, so the first frame shows until 30% of the height.
        ratio = if (ratio - startRatio >= 0) ratio - startRatio else 0f
        // Maps the remaining 0 to 0.7 linearly onto indices 0 to 12. For example, 0.65 gives
        // roughly 0.35*12/0.7 = 6 before truncation, and 2.0 gives 29, which is past the last
        // index.
        return ((ratio * (frameIds.size - 1)) / (1f - startRatio)).toInt()
    }

    override fun onStartAnimator(refreshLayout: RefreshEvent, height: Int, extendHeight: Int) {
        AppMethodBeat.i(102412)
        super.onStartAnimator(refreshLayout, height, extendHeight)
        startFrameAnimation()
        AppMethodBeat.o(102412)
    }

     /**
     * 执行帧动画
     */
    private fun startFrameAnimation() {
        AppMethodBeat.i(102424)
        // Stopping a running animation first makes start() play it again from its first frame.
        if (animationDrawable?.isRunning == true) {
            animationDrawable?.stop()
        }
        // Replaces the still frame with the animation drawable before starting it.
        imageView?.setImageDrawable(animationDrawable)
        animationDrawable?.start()
        AppMethodBeat.o(102424)
    }

    override fun onFinish(refreshLayout: RefreshEvent, success: Boolean): Int {
        AppMethodBeat.i(102438)
        // Restores the resting look: minimum scale and the last still frame.
        animationDrawable?.stop()
        imageView?.scaleX = minScale
        imageView?.scaleY = minScale
        imageView?.setImageDrawable(ContextCompat.getDrawable(getContext(),AppResources.Drawable2.frame13))
        // The base class result is returned unchanged.
        val onFinish = super.onFinish(refreshLayout, success)
        AppMethodBeat.o(102438)
        return onFinish
    }
}
