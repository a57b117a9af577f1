/*
 * Lets a RecyclerView keep mostly horizontal drags from its parent, except a leftward drag once
 * the last item is fully visible. lastX and lastY hold the previous touch position: they are reset
 * on ACTION_DOWN and updated on each move, so every comparison is between consecutive events.
 */
package com.bx.timelinedetail.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bx.soraka.trace.core.AppMethodBeat
import kotlin.math.abs

class TimeLineDetailRecyclerView : RecyclerView {
    private var lastX = 0
    private var lastY = 0

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        AppMethodBeat.i(39113)
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                lastX = ev.x.toInt()
                lastY = ev.y.toInt()
            }
            MotionEvent.ACTION_MOVE -> {
                val currentX = ev.x.toInt()
                val currentY = ev.y.toInt()
                // lastX - currentX > 0 means the finger moved left. The casts assume a
                // LinearLayoutManager, and any other manager throws ClassCastException.
                val isReachEndRightNow =
                    lastX - currentX > 0 && (layoutManager as LinearLayoutManager).findLastCompletelyVisibleItemPosition() == (layoutManager as LinearLayoutManager).itemCount - 1

                // Example: a move from (100,50) to (80,55) gives dx 20 > dy 5, so the parent is
                // told not to intercept. At the end of the list, the same leftward move leaves
                // interception to the parent.
                if (!isReachEndRightNow && abs(currentX - lastX) > abs(currentY - lastY)) {
                    parent.requestDisallowInterceptTouchEvent(true)
                }

                lastX = currentX
                lastY = currentY
            }
        }
        // Every event still reaches RecyclerView's own handling, and its result is returned.
        val dispatchTouchEvent = super.dispatchTouchEvent(ev)
        AppMethodBeat.o(39113)
        return dispatchTouchEvent
    }
}
