/*
 * A horizontal footer whose look follows an integer state: 0 shows the inactive text and icon, 1
 * shows the active ones, and any other value hides the view. A click on footRoot applies the
 * current state again and reports it to clickListener. Clicks do nothing while the state is -1,
 * which init sets so the footer starts hidden.
 */
package com.bx.basewallet.recharge

import android.content.Context
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import co.R
import com.velvatra.lux.utils.getLuxString
import com.velvatra.lux.utils.setVisible

class PayChannelFootView(context: Context) : LinearLayout(context, null, 0) {
    var currentState = -1

    companion object

    var clickListener: OnStateClickListener? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        inflate(context, R.layout.foot_layout, this)
        findViewById<LinearLayout>(R.id.footRoot)?.setOnClickListener {
            if (currentState == -1) {
                return@setOnClickListener
            }
            // Applying the same state redraws the same text and icon without switching between 0
            // and 1, so any change is left to the listener calling setState.
            setState(currentState)
            clickListener?.onClick(currentState)
        }
        setState(-1)
    }

    fun setState(state: Int) {
        currentState = state
        if (state == 0) {
            findViewById<TextView>(R.id.footTitle)?.text =
                getLuxString(R.string.foot_text_inactive)
            findViewById<ImageView>(R.id.footIcon)?.setImageResource(R.drawable.foot_icon_inactive)
            setVisible(true)
        } else if (state == 1) {
            findViewById<TextView>(R.id.footTitle)?.text =
                getLuxString(R.string.foot_text_active)
            findViewById<ImageView>(R.id.footIcon)?.setImageResource(R.drawable.foot_icon_active)
            setVisible(true)
        } else {
            setVisible(false)
        }
    }

    interface OnStateClickListener {
        fun onClick(state: Int)
    }
}
