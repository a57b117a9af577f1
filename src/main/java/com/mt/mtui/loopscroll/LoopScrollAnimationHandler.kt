/*
 * Drives a repeating transition on a LoopScrollView. A main-thread handler message triggers an
 * animation that fades the primary item out while the secondary item fades, grows and slides into
 * place. When the animation ends, the view's items are rotated and the next message is posted
 * after the rest of the interval. The start, stop, pause and resume methods coordinate the pending
 * message with the running AnimatorSet. When a LifecycleOwner is given, the handler pauses,
 * resumes and stops together with it.
 */
package com.mt.mtui.loopscroll

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.animation.AccelerateInterpolator
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.lux.utils.orDefault

/**
 * 说明：管理LoopScrollView的切换动画
 * @fileName com.mt.mtui.loopscroll.LoopScrollAnimationHandler
 */
class LoopScrollAnimationHandler(
    private val scrollView: LoopScrollView?,
    lifecycle: LifecycleOwner? = null
) : DefaultLifecycleObserver {
    companion object {
        /**
         * The only message type posted to the handler; a pending one means an animation is
         * scheduled.
         */
        const val MSG = 255
    }

    private var animatorSet: AnimatorSet? = null
    // Set by stop() and cleared by start(); resume() leaves a stopped cycle alone.
    private var isStopped = false
    /**
     * Runs on the main looper, so animations start on the UI thread. Returning false also lets the
     * Handler's own handleMessage run.
     */
    private val handler: Handler = Handler(Looper.getMainLooper(), object : Handler.Callback {
        override fun handleMessage(message: Message): Boolean {
            startAnimation()
            return false
        }
    })

    init {
        // With no owner, the caller has to call pause, resume and stop itself.
        lifecycle?.lifecycle?.addObserver(this)
    }

    /**
     * 开始动画
     */
    fun start() {
        isStopped = false
        // A running set or a pending message both count as animating, so a second start()
        // schedules no duplicate.
        if (isAnimating()) return

        scheduleNext(0)
    }

    /**
     * 停止动画
     */
    fun stop() {
        isStopped = true
        if (!isAnimating()) return

        // end() finishes a running set and fires its end listener, which posts the next message;
        // that is why the messages are removed afterwards.
        animatorSet?.end()

        handler.removeMessages(MSG)
    }

    /**
     * 暂停动画
     */
    fun pause() {
        // The pending message is dropped so that nothing starts while paused; resume posts a new
        // one if needed.
        if (handler.hasMessages(MSG)) handler.removeMessages(MSG)

        if (!isAnimating()) return

        // Animation is already running, just pause it.
        if (animatorSet?.isPaused != true) {
            animatorSet?.pause()
        }
    }

    /**
     * 恢复动画
     */
    fun resume() {
        if (isStopped) return
        // A paused run continues from where it stopped instead of starting over.
        if (animatorSet?.isPaused == true) {
            animatorSet?.resume()
            return
        }

        if (isAnimating()) return

        // With nothing running or pending, a new cycle starts at once.
        if (!handler.hasMessages(MSG)) scheduleNext(0)
    }


    /**
     * 待机
     * @param delay 时间延迟
     */
    private fun scheduleNext(delay: Long) {
        val message = Message.obtain()
        message.what = MSG
        handler.sendMessageDelayed(message, delay)
    }

    /**
     * 是否正在播放动画
     */
    private fun isAnimating(): Boolean {
        return animatorSet?.isRunning == true || handler.hasMessages(MSG)
    }


    /**
     * 开始动画
     */
    private fun startAnimation() {
        // Do nothing if the animation has already started.
        if (animatorSet != null && animatorSet?.isRunning == true) return
        // A new set is built for each cycle so its start values come from the items' current
        // state.
        animatorSet = createAnimatorSet()
        // 设置继续动画
        animatorSet?.addListener(object : Animator.AnimatorListener {

            override fun onAnimationStart(animation: Animator) {
            }

            // After each run, the view reorders its items and resets their styles, and then the
            // next cycle is scheduled.
            override fun onAnimationEnd(animation: Animator) {
                scrollView?.apply {
                    rotateItems()
                    resetItemStyles()
                    advance()
                }
                // Schedule the next pending animation.
                val orDefault = scrollView?.timerIntervalSeconds.orDefault(0f)
                // Wait in milliseconds is the interval minus the animation length. For example, a
                // 3 s interval with a 0.5 s duration gives 2500, and a negative result becomes 0.
                val orDefault1 = (orDefault * 1000 - scrollView?.durationSeconds.orDefault(0f) * 1000).toLong()
                scheduleNext(orDefault1.takeIf { it >= 0L }.orDefault(0L))
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {

            }
        })
        animatorSet?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                // At the start of each run, the next secondary item is dimmed and the secondary
                // item is drawn above its siblings.
                scrollView?.nextSecondaryItem?.alpha = 0.5f
                scrollView?.secondaryItem?.bringToFront()
            }

            override fun onAnimationEnd(animation: Animator) {

            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {
            }

        })
        animatorSet?.start()
    }

    /**
     * 创建动画集合
     */
    private fun createAnimatorSet(): AnimatorSet {
        val secondaryAnimator = createSecondaryAnimator()
        val primaryAnimator = createPrimaryAnimator()
        val animatorSet = AnimatorSet()
        // The duration in milliseconds applies to every child animation, and is 0 when there is no
        // view.
        animatorSet.duration = (scrollView?.durationSeconds.orDefault(0f) * 1000).toLong()
        animatorSet.startDelay = 0
        animatorSet.interpolator = AccelerateInterpolator()
        // The primary fade-out and the secondary fade, grow and slide run at the same time.
        animatorSet.playTogether(primaryAnimator, secondaryAnimator)
        return animatorSet
    }

    /**
     * 副View的动画
     */
    private fun createSecondaryAnimator(): AnimatorSet {
        val animatorSet = AnimatorSet()
        val secondaryItem = scrollView?.secondaryItem
        // Each play() call adds an independent node, so all four property animations start
        // together. Each runs from its current value to its resting value, with alpha defaulting
        // to 0.5 and scale to 0 when the item is absent.
        animatorSet.play(
            ObjectAnimator.ofFloat(secondaryItem, "alpha", secondaryItem?.alpha.orDefault(0.5f), 1f)
        )
        animatorSet.play(ObjectAnimator.ofFloat(secondaryItem, "scaleX", secondaryItem?.scaleX.orDefault(0f), 1f))
        animatorSet.play(ObjectAnimator.ofFloat(secondaryItem, "scaleY", secondaryItem?.scaleY.orDefault(0f), 1f))
        // Slides from secondaryItemTranslationY, or 36 when it is unavailable, to a resting offset
        // of 0.
        animatorSet.play(
            ObjectAnimator.ofFloat(
                secondaryItem,
                "translationY",
                scrollView?.secondaryItemTranslationY.orDefault(36f),
                0f
            )
        )
        return animatorSet
    }

    private fun createPrimaryAnimator(): AnimatorSet {
        val animatorSet = AnimatorSet()
        // Only fades the primary item, from its current alpha down to 0.
        animatorSet.play(
            ObjectAnimator.ofFloat(
                scrollView?.primaryItem,
                "alpha",
                scrollView?.primaryItem?.alpha.orDefault(1f),
                0f
            )
        )
        return animatorSet
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        resume()
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        pause()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // The observer is removed before stopping, so the destroyed owner sends it no further
        // events.
        owner.lifecycle.removeObserver(this)
        stop()
    }
}
