package com.velvatra.dubhe

import android.view.View

/**
 * Rendered ad: the view to attach and a listener for show, click, skip and close.
 */
interface AdView{

    fun getView() : View

    fun setListener(listener:AdViewListener)

    interface AdViewListener{
        fun onAdShow()

        fun onAdClick(view: View)

        fun onAdSkip(view: View)

        fun onAdClose()
    }

}
