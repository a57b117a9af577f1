/*
 * A ViewPager that reports drag-driven scrolling as (from, to, offset) calls and selection as a
 * lambda call, and claims move events only when they are clearly horizontal. A page-change
 * listener registered at construction tracks drag state: the dragging state records the current
 * item and sets isDragging, and selection or a return to idle clears it. Scroll callbacks outside
 * a drag are dropped, so settling and programmatic page changes report nothing.
 */
package com.velvatra.doric.common.scaffold.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration

import androidx.viewpager.widget.ViewPager

import com.bx.soraka.trace.core.AppMethodBeat

class ScaffoldViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewPager(context, attrs) {

    private var isDragging: Boolean = false

    private var mTouchSlop: Int = 0

    /**
     * Item that was current when the drag began; it is compared with the scroll position to tell
     * which neighbour the drag heads toward.
     */
    private var startItem: Int = 0
    private var startX: Int = 0
    private var startY: Int = 0
    var onPageScrolledListener: ((Int, Int, Float) -> Unit)? = null
    var onPageSelectedListener: ((Int) -> Unit)? = null

    init {
        AppMethodBeat.i(46943);
        val configuration = ViewConfiguration.get(context)
        mTouchSlop = configuration.scaledTouchSlop
        addOnPageChangeListener(object : OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                AppMethodBeat.i(52606);
                // Example: starting on item 2, dragging toward 3 gives position 2 and reports (2,
                // 3, 0.3); dragging toward 1 gives position 1 and reports (2, 1, 0.7), with the
                // raw offset passed unchanged.
                if (!isDragging || positionOffset == 0F) {

                } else if (position == startItem) {
                    //右滑
                    onPageScrolledListener?.invoke(position, position + 1, positionOffset)
                } else {
                    //左滑
                    onPageScrolledListener?.invoke(position + 1, position, positionOffset)
                }
                AppMethodBeat.o(52606);
            }

            override fun onPageSelected(position: Int) {
                AppMethodBeat.i(52623);
                onPageSelectedListener?.invoke(position)
                if (isDragging) {
                    isDragging = false
                }
                AppMethodBeat.o(52623);
            }

            override fun onPageScrollStateChanged(state: Int) {
                AppMethodBeat.i(52640);
                when (state) {
                    SCROLL_STATE_DRAGGING -> {
                        startItem = currentItem
                        isDragging = true
                    }

                    SCROLL_STATE_IDLE -> {
                        if (isDragging) {
                            isDragging = false
                        }
                    }
                }
                AppMethodBeat.o(52640);
            }

        })
        AppMethodBeat.o(46943);
    }


    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        AppMethodBeat.i(46937);
        // Actions other than a move keep the superclass decision; the down point is saved so that
        // later moves are measured from it.
        var consumed = super.onInterceptTouchEvent(ev)
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                startX = ev.x.toInt()
                startY = ev.y.toInt()
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = (ev.x - startX).toInt()
                val dy = (ev.y - startY).toInt()
                // Replaces the superclass result: intercept only when horizontal travel beats slop
                // plus vertical travel, e.g. slop 8, dx 20, dy 10 gives 20 > 18 and intercepts.
                consumed = Math.abs(dx) > mTouchSlop + Math.abs(dy)
            }
        }
        AppMethodBeat.o(46937);
        return consumed
    }
}
