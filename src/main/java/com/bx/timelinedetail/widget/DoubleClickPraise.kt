/*
 * Plays a one-shot animated PNG "like" effect at the touch point inside the given ImageView, with
 * a lockout so that repeated taps don't restart it. trigger checks and sets the busy flag and
 * cancels any pending reset. It then places and shows the drawable through showAt, runs the
 * callback, and posts hideTask to clear busy 1300 ms later. init shows the view and registers this
 * object as a lifecycle observer when the view's context is a LifecycleOwner. cancel runs on
 * ON_DESTROY, drops the pending reset and unregisters.
 */
package com.bx.timelinedetail.widget

import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.bx.basetimeline.utils.TimelineUtils
import com.bx.core.utils.ViewUtils
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.environment.EnvironmentService
import com.github.penfeizhou.animation.apng.APNGAssetLoader as ApngAssetSource
import com.github.penfeizhou.animation.apng.APNGDrawable as ApngDrawable

class DoubleClickPraise(private val imageView: ImageView, private val callback: Runnable?) :
    LifecycleObserver {
    /**
     * Set by an accepted trigger and cleared only by hideTask, so every trigger in between is
     * ignored.
     */
    private var busy = false
    private val hideTask = Runnable {
        AppMethodBeat.i(38958)
        busy = false
        AppMethodBeat.o(38958)
    }

    init {
        AppMethodBeat.i(39040)
        imageView.visibility = View.VISIBLE
        if (imageView.context is LifecycleOwner) {
            (imageView.context as LifecycleOwner).lifecycle.addObserver(this)
        }
        AppMethodBeat.o(39040)
    }

    fun trigger(event: MotionEvent?, allowed: Boolean) {
        AppMethodBeat.i(38984)
        // Example: two double taps 500 ms apart; the second is dropped because hideTask, posted
        // for 1300 ms, has not yet cleared busy.
        if (!busy && allowed) {
            busy = true

            TimelineUtils.removeCallbacks(hideTask)
            // With a null event no animation or callback runs, yet busy is still set and the reset
            // still scheduled, so the lockout applies anyway.
            event?.let { e ->
                showAt(e.x, e.y)
                callback?.run()
            }
            TimelineUtils.postDelayed(hideTask, 1300L)
        }
        AppMethodBeat.o(38984)
    }

    private fun showAt(x: Float, y: Float) {
        AppMethodBeat.i(39018)
        val context = EnvironmentService.getInstance().context
        val drawableOfPng =
            ApngDrawable(
                ApngAssetSource(
                    context,
                    "apng/bxtimeline_detail_video_double_like.png"
                )
            )
        // A loop limit of 1 makes the drawable play through once rather than repeat.
        drawableOfPng.setLoopLimit(1)
        val layoutParams = FrameLayout.LayoutParams(
            drawableOfPng.intrinsicWidth, drawableOfPng.intrinsicHeight
        )

        // Shift the animation inward when the touch is close to an edge
        if (x < drawableOfPng.intrinsicWidth / 6) {
            // The drawable's integer sizes are divided before being compared with the float touch
            // point. Example with intrinsicWidth 300: x = 30 is under 50, so leftMargin = 30 - 75
            // + 20 = -25. Near the right edge, leftMargin = x - 260. Otherwise it is x - 150,
            // which centres the drawable on the touch.
            layoutParams.leftMargin = (x - drawableOfPng.intrinsicWidth / 4 + 20).toInt()
        } else if (x > imageView.width - drawableOfPng.intrinsicWidth / 6) {
            layoutParams.leftMargin = (x - drawableOfPng.intrinsicWidth + 40).toInt()
        } else {
            layoutParams.leftMargin = (x - drawableOfPng.intrinsicWidth / 2).toInt()
        }

        // The same three cases as the horizontal ones, using intrinsicHeight and the view's
        // height.
        if (y < drawableOfPng.intrinsicHeight / 6) {
            layoutParams.topMargin = (y - drawableOfPng.intrinsicHeight / 4 + 20).toInt()
        } else if (y > imageView.height - drawableOfPng.intrinsicHeight / 6) {
            layoutParams.topMargin = (y - drawableOfPng.intrinsicHeight + 40).toInt()
        } else {
            layoutParams.topMargin = (y - drawableOfPng.intrinsicHeight / 2).toInt()
        }

        ViewUtils.preload(imageView.context)
        imageView.setImageDrawable(drawableOfPng)
        // The view is resized to the drawable's intrinsic size, with margins measured from the
        // parent's top-left corner.
        imageView.layoutParams = layoutParams
        AppMethodBeat.o(39018)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun cancel() {
        AppMethodBeat.i(39025)
        // Removing the callback keeps busy from being reset after destruction. Removing the
        // observer stops the lifecycle from keeping this object.
        TimelineUtils.removeCallbacks(hideTask)
        if (imageView.context is LifecycleOwner) {
            (imageView.context as LifecycleOwner).lifecycle.removeObserver(this)
        }
        AppMethodBeat.o(39025)
    }
}
