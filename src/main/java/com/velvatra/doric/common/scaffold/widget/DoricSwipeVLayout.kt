/*
 * A DoricSwipeLayout that leaves mostly sideways drags to its children: ACTION_DOWN records the
 * start point, and each ACTION_MOVE measures travel from it. The parent's intercept logic runs
 * only when that test fails and pulling is allowed.
 */
package com.velvatra.doric.common.scaffold.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration

import com.bx.soraka.trace.core.AppMethodBeat

import pub.doric.refresh.DoricSwipeLayout

class DoricSwipeVLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : DoricSwipeLayout(context, attrs) {

    /**
     * When false, onInterceptTouchEvent always returns false, so the layout never takes a gesture
     * from its children.
     */
    var allowPullAction: Boolean
    private var mTouchSlop: Int = 0
    private var startX: Int = 0
    private var startY: Int = 0

    init {
        AppMethodBeat.i(46478);
        allowPullAction = true
        val configuration = ViewConfiguration.get(context)
        mTouchSlop = configuration.scaledTouchSlop
        AppMethodBeat.o(46478);
    }

    override fun onInterceptTouchEvent(
        ev: MotionEvent?
    ): Boolean {
        AppMethodBeat.i(46467);
        var isTop: Boolean
        when (ev?.action) {
            MotionEvent.ACTION_DOWN -> {
                startX = ev.x.toInt()
                startY = ev.y.toInt()
                isTop = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = (ev.x - startX).toInt()
                val dy = (ev.y - startY).toInt()
                // dy is signed, so downward travel raises the bar. With a slop of 8 and a dy of 5,
                // a dx of 20 passes (20 > 13), and the layout stays out.
                isTop = Math.abs(dx) > mTouchSlop + dy
            }
            MotionEvent.ACTION_UP -> {
                isTop = false
            }
            else -> {
                isTop = false
            }
        }

        if (!isTop && allowPullAction) {
            val onInterceptTouchEvent = super.onInterceptTouchEvent(ev)
            AppMethodBeat.o(46467);
            return onInterceptTouchEvent
        }
        AppMethodBeat.o(46467);
        return false
    }



}
