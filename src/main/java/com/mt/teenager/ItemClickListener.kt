/*
 * Receives whole-item clicks that MultiTypeAdapter attaches to each bound holder's itemView.
 */
package com.mt.teenager

/**
 * 点击接口
 */
interface ItemClickListener {
    fun onClick(holder: MultiViewHolder, data: Any)
}
