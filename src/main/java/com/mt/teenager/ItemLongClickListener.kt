/*
 * Receives item long-presses; its result is returned to the view's long-click callback.
 */
package com.mt.teenager

/**
 * 长按接口
 */
interface ItemLongClickListener {
    fun onLongClick(holder: MultiViewHolder, data: Any): Boolean
}
