package com.mt.container.widget

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.velbevio.crush.R

/**
 * The user agreement shown over the launcher on first start. Accept closes it and runs the
 * caller's listener; decline closes the launcher (the app is not used without the agreement).
 */
class AgreementPopWindow private constructor(
    private val activity: Activity,
    private val onAccept: View.OnClickListener
) : PopupWindow(
    LayoutInflater.from(activity).inflate(R.layout.popup_agreement, null),
    ViewGroup.LayoutParams.MATCH_PARENT,
    ViewGroup.LayoutParams.MATCH_PARENT
) {

    init {
        // Only the buttons close it: no outside touch, no back key.
        isFocusable = false
        isOutsideTouchable = false
        setBackgroundDrawable(ColorDrawable(Color.parseColor("#99000000")))
        contentView.findViewById<View>(R.id.agreement_accept).setOnClickListener {
            dismiss()
            onAccept.onClick(it)
        }
        contentView.findViewById<View>(R.id.agreement_decline).setOnClickListener {
            dismiss()
            activity.finish()
        }
    }

    companion object {
        /** Shows the agreement once the activity's window is attached. */
        @JvmStatic
        fun show(activity: Activity, onAccept: View.OnClickListener) {
            val decor = activity.window.decorView
            decor.post {
                if (!activity.isFinishing) {
                    AgreementPopWindow(activity, onAccept).showAtLocation(decor, Gravity.CENTER, 0, 0)
                }
            }
        }
    }
}
