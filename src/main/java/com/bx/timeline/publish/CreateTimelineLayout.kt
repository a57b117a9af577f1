/*
 * A RelativeLayout whose touch dispatch catches any exception thrown during normal dispatch,
 * prints its stack trace and reports the event as not consumed.
 */
package com.bx.timeline.publish

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.RelativeLayout

/**
 * 创建动态layout
 */
class CreateTimelineLayout @JvmOverloads constructor(context: Context?, attrs: AttributeSet?) : RelativeLayout(context, attrs) {

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        when(ev?.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
            }
        }
        return try {
            super.dispatchTouchEvent(ev)
        } catch(e: Exception) {
            e.printStackTrace()
            // Returning false tells the parent that this view did not handle the event.
            false
        }
    }
}
