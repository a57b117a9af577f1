package com.elralix.ui.widget

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.widget.EditText
import android.widget.LinearLayout

/**
 * Entry of a verification code: one digit field (its first child) that takes [codeLength] digits
 * and reports the whole code once it is complete.
 */
class VerificationCodeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    interface OnPutCodeListener {
        fun onComplete(result: String?)
        fun onCodeChanged()
        fun onEditClick()
    }

    var codeLength = 6
    private var listener: OnPutCodeListener? = null
    private val input = EditText(context).apply {
        // The framework's "edit" id, so the field can be found by a name.
        id = android.R.id.edit
        inputType = InputType.TYPE_CLASS_NUMBER
        gravity = Gravity.CENTER
        letterSpacing = 0.5f
        filters = arrayOf(InputFilter.LengthFilter(codeLength))
    }

    init {
        addView(input, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        input.setOnClickListener { listener?.onEditClick() }
        input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                listener?.onCodeChanged()
                if (s != null && s.length == codeLength) {
                    listener?.onComplete(s.toString())
                }
            }
        })
    }

    fun setmOnPutCodeListener(listener: OnPutCodeListener?) {
        this.listener = listener
    }

    fun clearCode() {
        input.setText("")
    }
}
