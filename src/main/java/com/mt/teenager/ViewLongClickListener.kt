package com.mt.teenager

import android.view.View

/**
 * 子view长按事件接口
 */
interface ViewLongClickListener {
    /**
     * 长按
     *
     * @param view
     * @param holder
     * @param data
     */
    fun onLongClick(view: View, holder: MultiViewHolder, data: Any): Boolean
}
