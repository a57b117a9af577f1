package com.mt.mtui.user

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A user's gender sign and age in one small label: blue for men (gender "1"), pink for women.
 */
class ViewUserAge @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    fun setAge(gender: String?, age: String?) {
        val male = gender == "1"
        text = (if (male) "\u2642" else "\u2640") + (age ?: "")
        setTextColor(if (male) Color.parseColor("#FF1C99FE") else Color.parseColor("#FFFF5C8D"))
    }
}
