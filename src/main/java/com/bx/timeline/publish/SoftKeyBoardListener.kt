/*
 * Detects the soft keyboard by watching the visible display height of the window through a global
 * layout listener on the decor view. A show or hide is reported when the height falls or rises by
 * more than 200 pixels from the last reference height. The first layout sets both the reference
 * and baseline heights. Smaller changes leave the reference unchanged and are recorded as an
 * offset from the baseline.
 */
package com.bx.timeline.publish

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

/**
 * 软键盘监听
 *
 */
class SoftKeyBoardListener(activity: FragmentActivity) : LifecycleObserver {

    private var prevHeight = 0
    private var baseHeight = 0
    private val decorView: View = activity.window.decorView
    private var offsetHeight = 0
    private var callback: KeyboardCallback? = null

    init {
        // 绑定事件监听
        activity.lifecycle.addObserver(this)
        decorView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val rect = Rect()
                decorView.getWindowVisibleDisplayFrame(rect)
                val curHeight = rect.height()
                // A height of 0 means no layout has been seen yet, so this pass only records the
                // starting height.
                if (prevHeight == 0) {
                    //设置一基准高度
                    prevHeight = curHeight
                    baseHeight = prevHeight
                    return
                }

                if (prevHeight == curHeight) {
                    //未发生变化
                    return
                }

                // For example, with prev 1800, cur 1000 and offset 0, this reports 800, and 1000
                // becomes the new reference.
                if (prevHeight - curHeight > 200) {
                    //键盘弹出了
                    callback?.onKeyboardShow(prevHeight - curHeight - offsetHeight)
                    offsetHeight = 0
                    prevHeight = curHeight
                    return
                }

                //记录当前高度相对基准高度的偏移
                offsetHeight = baseHeight - curHeight
                if (curHeight - prevHeight > 200) {
                    //键盘收起了
                    offsetHeight = 0
                    callback?.onKeyboardHide(curHeight - prevHeight)
                    prevHeight = curHeight
                    return
                }
            }
        })
    }

    fun setKeyboardCallback(callback: KeyboardCallback?) {
        this.callback = callback
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // Clearing the reference on destroy stops any further show or hide reports.
        if (callback != null) {
            callback = null
        }
    }

    interface KeyboardCallback {
        fun onKeyboardShow(keyboardHeight: Int)
        fun onKeyboardHide(keyboardHeight: Int)
    }
}
