/*
 * A horizontal scroller that shares touch gestures with its parent. On down it stops the parent
 * from intercepting. On each move it gives the gesture back when the drag is more vertical than
 * horizontal, or when it is already at an edge and the finger keeps pushing past it. Up and cancel
 * always release the parent.
 */
package com.bx.suqare

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.HorizontalScrollView

import com.bx.soraka.trace.core.AppMethodBeat

import kotlin.math.abs

class BxTimeLineHorizontalScrollViewView(
    context: Context,
    attrs: AttributeSet? = null
) : HorizontalScrollView(context, attrs) {

    /**
     * Position of the last handled event; each move is measured against it, not against the down
     * point.
     */
    private var lastTouchX = 0f
    private var lastTouchY = 0f

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        AppMethodBeat.i(29303)
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                lastTouchX = ev.x
                lastTouchY = ev.y
                // Claims the gesture at the start, so the parent cannot take it before any
                // movement is seen.
                parent.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                //竖向移动距离大于横向移动时，交给父类处理
                if (abs(ev.x - lastTouchX) < abs(ev.y - lastTouchY)) {
                    parent.requestDisallowInterceptTouchEvent(false)
                }
                val view = getChildAt(0)
                //当滑动到最右端,并且继续左滑时,交给父类处理
                if (view.measuredWidth <= scrollX + width && ev.x - lastTouchX < 0) {
                    parent.requestDisallowInterceptTouchEvent(false)
                } else {
                    //当滑动到最左端,并且继续右滑时,请求交给父类处理
                    if (scrollX == 0 && ev.x - lastTouchX > 0) {
                        parent.requestDisallowInterceptTouchEvent(false)
                    }
                }
                // Updated after every move, so the next comparison uses only the latest step.
                lastTouchX = ev.x
                lastTouchY = ev.y
            }
            MotionEvent.ACTION_UP -> {
                parent.requestDisallowInterceptTouchEvent(false)
            }
            MotionEvent.ACTION_CANCEL -> {
                parent.requestDisallowInterceptTouchEvent(false)
            }
        }
        // The parent flags are set before the event is dispatched, so normal scrolling still runs
        // for this event.
        val dispatchTouchEvent = super.dispatchTouchEvent(ev)
        AppMethodBeat.o(29303)
        return dispatchTouchEvent
    }

    init {
        AppMethodBeat.i(29311)

        AppMethodBeat.o(29311)
    }
}
