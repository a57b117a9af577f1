package com.velvatra.dubhe

import android.view.View

/**
 * The AdView handed to AdLoadCallback.onSuccess: the bound ad view and the caller's listener.
 */
class AdViewHolder : AdView {
    override var view: View? = null

    @JvmField
    var listener: AdView.AdViewListener? = null

    override fun setListener(listener: AdView.AdViewListener) {
        this.listener = listener
    }
}
