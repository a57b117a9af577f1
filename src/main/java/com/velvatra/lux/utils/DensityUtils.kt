/*
 * Unit conversion and screen-size entry points under many names. Most forward to DensityUtils2, so
 * both objects convert with the same system density; sp2px is computed here from scaledDensity.
 * The orDefault family returns the value unless it is null, in which case it returns the default.
 */
package com.velvatra.lux.utils

import android.content.Context
import android.content.res.Resources

/**
 * dp/sp to pixel conversion, screen sizes, and defaults for nullable numbers.
 */
object DensityUtils {

    @JvmStatic fun dp2px(dp: Number): Int = DensityUtils2.dp2px(dp)
    @JvmStatic fun dp2px(context: Context?, dp: Number): Int = DensityUtils2.dp2px(dp)
    @JvmStatic fun dpToPx(dp: Number): Int = DensityUtils2.dp2px(dp)
    @JvmStatic fun dp(dp: Number): Int = DensityUtils2.dp2px(dp)
    @JvmStatic fun dip2px(dp: Number): Int = DensityUtils2.dp2px(dp)
    @JvmStatic fun toPixels(dp: Number): Int = DensityUtils2.dp2px(dp)
    /**
     * A null dp is converted as 0, so the result is 0 px.
     */
    @JvmStatic fun toPx(dp: Number?): Int = DensityUtils2.dp2px(dp ?: 0)
    @JvmStatic fun dpToPxInt(dp: Number): Int = DensityUtils2.dp2px(dp)
    @JvmStatic fun dpToPxF(dp: Number): Float = DensityUtils2.dp2pxFloat(dp)
    @JvmStatic fun dpToPxFloat(dp: Number): Float = DensityUtils2.dp2pxFloat(dp)
    @JvmStatic fun dp2pxFloat(dp: Number): Float = DensityUtils2.dp2pxFloat(dp)
    /**
     * scaledDensity includes the user's font scale, and adding 0.5 before truncating rounds the
     * result: 15 sp at 2.75 gives 41.25 + 0.5 = 41.75, so 41 px.
     */
    @JvmStatic fun sp2px(sp: Number): Int =
        (sp.toFloat() * Resources.getSystem().displayMetrics.scaledDensity + 0.5f).toInt()

    @JvmStatic fun getScreenWidth(): Int = DensityUtils2.getScreenWidth()
    @JvmStatic fun getScreenHeight(): Int = DensityUtils2.getScreenHeight()
    /**
     * Prefers the given context's display metrics and falls back to the system's when the context
     * is null.
     */
    @JvmStatic fun getScreenWidth(context: Context?): Int =
        context?.resources?.displayMetrics?.widthPixels ?: DensityUtils2.getScreenWidth()
    @JvmStatic fun getScreenHeight(context: Context?): Int =
        context?.resources?.displayMetrics?.heightPixels ?: DensityUtils2.getScreenHeight()

    @JvmStatic fun <T> orDefault(value: T?, default: T): T = value ?: default
    @JvmStatic fun <T> valueOrDefault(value: T?, default: T): T = value ?: default
    /** Kotlin form of valueOrDefault: `x.valueOrDefault(d)`. */
    @JvmName("valueOrDefaultOf") fun <T> T?.valueOrDefault(default: T): T = this ?: default
    @JvmStatic fun intOrDefault(value: Int?, default: Int): Int = value ?: default
    @JvmStatic fun floatOrDefault(value: Float?, default: Float): Float = value ?: default
}
