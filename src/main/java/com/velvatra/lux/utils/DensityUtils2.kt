/*
 * Converts dp to pixels and reports screen, navigation bar and action bar sizes. density is read
 * from the system Resources on each use. Most of the dp names reduce to dp2px, which rounds to an
 * int, or to dp2pxFloat, which doesn't round. The context overloads use that context's metrics
 * when one is given.
 */
package com.velvatra.lux.utils

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue

/**
 * dp to pixel conversion and screen sizes, from the display metrics.
 */
object DensityUtils2 {

    /**
     * A getter, so each conversion reads the current system metrics rather than a value cached at
     * first use; these are the system's metrics, not those of an app context.
     */
    private val density: Float get() = Resources.getSystem().displayMetrics.density

    /**
     * Rounds half up for positive values: 6 dp at density 2.625 is 15.75 + 0.5 = 16.25, which
     * truncates to 16 px.
     */
    @JvmStatic fun dp2px(dp: Number): Int = (dp.toFloat() * density + 0.5f).toInt()
    @JvmStatic fun dp2px(context: Context?, dp: Number): Int =
        (dp.toFloat() * (context?.resources ?: Resources.getSystem()).displayMetrics.density + 0.5f).toInt()
    @JvmStatic fun dpToPx(dp: Number): Int = dp2px(dp)
    @JvmStatic fun dp(dp: Number): Int = dp2px(dp)
    @JvmStatic fun toPixels(dp: Number): Int = dp2px(dp)
    @JvmStatic fun dp2pxOffset(dp: Number): Int = dp2px(dp)
    @JvmStatic fun dp2pxFloat(dp: Number): Float = dp.toFloat() * density
    @JvmStatic fun dpToPxFloat(dp: Number): Float = dp2pxFloat(dp)
    @JvmStatic fun dpToPxRadius(dp: Number): Float = dp2pxFloat(dp)

    @JvmStatic fun getScreenWidth(): Int = Resources.getSystem().displayMetrics.widthPixels
    @JvmStatic fun getScreenHeight(): Int = Resources.getSystem().displayMetrics.heightPixels
    @JvmStatic @JvmOverloads fun screenWidth(context: Context? = null): Int =
        (context?.resources ?: Resources.getSystem()).displayMetrics.widthPixels
    @JvmStatic @JvmOverloads fun screenHeight(context: Context? = null): Int =
        (context?.resources ?: Resources.getSystem()).displayMetrics.heightPixels
    @JvmStatic fun getDisplayWidth(context: Context): Int = screenWidth(context)

    /**
     * Looks up the platform's own navigation_bar_height dimension by name; getIdentifier returns 0
     * when the name isn't found, and that maps to 0 px.
     */
    @JvmStatic @JvmOverloads fun getNavigationBarHeight(context: Context? = null): Int {
        val res = context?.resources ?: Resources.getSystem()
        val id = res.getIdentifier("navigation_bar_height", "dimen", "android")
        return if (id > 0) res.getDimensionPixelSize(id) else 0
    }

    @JvmStatic fun getActionBarHeight(context: Context): Int {
        val value = TypedValue()
        // actionBarSize is a dimension attribute, so its packed data is converted with this
        // context's display metrics; a theme without it gives 0.
        return if (context.theme.resolveAttribute(android.R.attr.actionBarSize, value, true))
            TypedValue.complexToDimensionPixelSize(value.data, context.resources.displayMetrics) else 0
    }
}
