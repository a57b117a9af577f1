package com.velvatra.lux.utils

import android.graphics.Typeface
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat

/** Sets a lux font on a text view: LUX is an asset path, the other fonts are font resources. */
object LuxTypefaceUtils {

    @JvmStatic
    fun applyTypeface(textView: TextView?, font: LuxFonts) {
        val view = textView ?: return
        val value = font.valueOf()
        val typeface = if (value is String) {
            Typeface.createFromAsset(view.context.assets, value)
        } else {
            ResourcesCompat.getFont(view.context, value as Int)
        }
        typeface?.let { view.typeface = it }
    }
}
