/*
 * A loaded ad exposing an optional view and a listener for show, click, skip and close events.
 */
package com.velvatra.dubhe

import android.view.View

interface AdView{

    val view: View?

    fun setListener(listener:AdViewListener)

    interface AdViewListener{
        fun onAdShow(view: View)

        fun onAdClick(view: View)

        fun onAdSkip()

        fun onAdClose()
    }

}
