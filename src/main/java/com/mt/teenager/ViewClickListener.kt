package com.mt.teenager

import android.view.View

/**
 * 子view点击事件接口
 */
interface ViewClickListener {
    /**
     * 点击
     *
     * @param view
     * @param holder
     * @param data
     */
    fun onClick(view: View, holder: MultiViewHolder, data: Any)
}
