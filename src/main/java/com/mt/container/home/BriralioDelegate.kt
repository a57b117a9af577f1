package com.mt.container.home

/**
 * Briralio 广播数据回调
 */
interface BriralioDelegate {
    fun onBriralioData(action: String, data: String?)
}
