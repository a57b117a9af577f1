/*
 * A NestedScrollView that, at the start of each touch gesture, notifies an optional callback and
 * then hides the soft keyboard. The keyboard stays open only when the touch lands inside the
 * focused EditText. Focus is read from the hosting Activity, so when the context is not an
 * Activity the keyboard is always hidden.
 */
package com.bx.timeline.publish

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.core.widget.NestedScrollView
import com.bx.core.utils.KeyboardUtils

/**
 * 创建动态layout
 *
 */
class CreateTimelineScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) : NestedScrollView(context, attrs) {

    /**
     * Invoked on every ACTION_DOWN, before the keyboard check and before the event reaches
     * children.
     */
    var touchCallback:TouchCallback? = null

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        when(ev?.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                touchCallback?.onDispatchTouchCallBack()
                val focusView = (context as? Activity)?.currentFocus
                if (focusView is EditText) {
                    // rawX and rawY are screen coordinates, which match getLocationOnScreen. For
                    // example, a field at (100,400) sized 500x120 keeps the keyboard open for a
                    // touch at (300,450).
                    if (!isTouchInside(focusView, ev.rawX.toInt(), ev.rawY.toInt())) {
                        KeyboardUtils.hideKeyboard(this)
                    }
                } else {
                    KeyboardUtils.hideKeyboard(this)
                }
            }
        }
        return try {
            super.dispatchTouchEvent(ev)
        } catch(e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * *编辑栏的点击事件由其内部自己消费
     */
    private fun isTouchInside(focusView: View?, x : Int , y : Int) :Boolean {
        var result = false
        focusView?.let {
            val location = IntArray(2)
            it.getLocationOnScreen(location)
            val left = location[0]
            val top = location[1]
            val right = left + it.measuredWidth
            val bottom = top + it.measuredHeight
            // The edges are inclusive and use measured size, so a view with a measured size of
            // zero covers only its top-left point.
            result = (left <= x && right >= x && top <= y && bottom >= y)
        }
        return result
    }

    interface TouchCallback {
        fun onDispatchTouchCallBack();
    }
}
