/*
 * Shows a code as a horizontal row of bold, centered, fixed-size boxes, one TextView per
 * character, each with the item background drawable.
 */
package com.elralix.verification.video

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.elralix.verification.R
import com.velvatra.lux.utils.ColorUtils
import com.velvatra.lux.utils.DensityUtils

class VideoVerifyCodeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Size, color and background fields are read only when setText builds the boxes, so changes
     * take effect on the next setText call.
     */
    var itemWidth = DensityUtils.dip2px(56)
    var itemHeight = DensityUtils.dip2px(56)
    var textColor = Color.WHITE
    var textSize = DensityUtils.dip2px(30)
    val itemDividerWidth = DensityUtils.dip2px(10)
    var itemBackground: Drawable? = null

    init {
        orientation = HORIZONTAL
        itemBackground = ColorUtils.getDrawable(R.drawable.verify_code_item_bg)
    }

    /**
     * Rebuilds the row from scratch on each call; an empty code just clears it.
     */
    fun setText(code: String) {
        removeAllViews()
        for (i in 0 until code.length) {
            addCharView(code[i])
        }
    }

    private fun addCharView(c: Char) {
        val textView = TextView(context)
        textView.text = c.toString()
        textView.setTextColor(textColor)
        textView.gravity = Gravity.CENTER
        textView.setTypeface(Typeface.DEFAULT_BOLD)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
        // Each box gets the divider width as margin on both sides, so neighbours sit twice that
        // apart; with the defaults, four characters take 4 × (56 + 20) = 304 dp.
        val layoutParams = LinearLayout.LayoutParams(itemWidth, itemHeight).apply {
            leftMargin = itemDividerWidth
            rightMargin = itemDividerWidth
        }
        itemBackground?.let {
            textView.background = it
        }
        addView(textView, layoutParams)
    }
}
