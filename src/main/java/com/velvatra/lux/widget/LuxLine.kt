/*
 * A thin divider view. It takes the line colour as its background when none was given, and it has
 * a 0.5dp height unless the parent sets an exact height.
 */
package com.velvatra.lux.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.velvatra.lux.utils.ColorUtils
import com.velvatra.lux.utils.DensityUtils2

import res.AppResources

class LuxLine @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    init {
        // The default is applied only when XML or a style has not already set a background.
        if (background == null) {
            setBackgroundColor(ColorUtils.getColor(AppResources.Color2.line))
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        // An AT_MOST or UNSPECIFIED height is replaced by an exact 0.5dp converted to pixels, with
        // any fraction dropped by toInt.
        if (heightMode == MeasureSpec.UNSPECIFIED || heightMode == MeasureSpec.AT_MOST) {
            val newHeight = MeasureSpec.makeMeasureSpec(DensityUtils2.dpToPx(0.5f).toInt(), MeasureSpec.EXACTLY)
            super.onMeasure(widthMeasureSpec, newHeight)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }

    }

}
