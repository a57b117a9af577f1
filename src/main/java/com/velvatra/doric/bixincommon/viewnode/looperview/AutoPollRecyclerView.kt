/*
 * Scrolls itself horizontally by scrollNum pixels every 16 ms while polling is on. pollTask
 * reposts itself, startPoll and stopPoll toggle the flag and its pending callback, and detaching
 * from the window stops the loop.
 */
package com.velvatra.doric.bixincommon.viewnode.looperview

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * A list that scrolls itself sideways by [scrollNum] px a frame while polling, e.g. an endless row
 * of images.
 */
class AutoPollRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {

    private var scrollNum = 1
    private var polling = false

    private val pollTask = object : Runnable {
        override fun run() {
            // Stops the loop once polling is off, even if a run was already dequeued.
            if (!polling) return
            scrollBy(scrollNum, 0)
            postDelayed(this, FRAME_MILLIS)
        }
    }

    fun setScrollNum(scrollNum: Int) {
        // A negative value scrolls toward the start.
        this.scrollNum = scrollNum
    }

    fun startPoll() {
        // Cancels any pending run first, so a second start cannot post two loops and double the
        // speed.
        stopPoll()
        polling = true
        postDelayed(pollTask, FRAME_MILLIS)
    }

    fun stopPoll() {
        polling = false
        removeCallbacks(pollTask)
    }

    override fun onDetachedFromWindow() {
        stopPoll()
        super.onDetachedFromWindow()
    }

    private companion object {
        const val FRAME_MILLIS = 16L
    }
}
