/*
 * Static wrappers that resolve colours, strings, text, drawables and dimensions by resource id
 * through the one Context that context() returns. It also passes through to androidx ColorUtils
 * for alpha and blending. getThemeColor is the exception and resolves against the context it is
 * given.
 */
package com.velvatra.lux.utils

import appcontext.AppContext
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.content.Context
import androidx.core.content.ContextCompat

/**
 * Resource look-ups against the application context: colours, strings, drawables, dimensions.
 */
object ColorUtils {

    @JvmStatic
    fun context(): Context = AppContext.getAppContext()

    @JvmStatic
    fun getColor(id: Int): Int = ContextCompat.getColor(context(), id)

    @JvmStatic
    fun resolveColor(id: Int): Int = getColor(id)

    @JvmStatic
    fun getString(id: Int, vararg args: Any?): String = context().getString(id, *args)

    @JvmStatic
    fun formatString(id: Int, vararg args: Any?): String = context().getString(id, *args)

    @JvmStatic
    fun format(id: Int, vararg args: Any?): String = context().getString(id, *args)

    @JvmStatic
    fun resolveText(id: Int): String = context().getString(id)

    @JvmStatic
    fun resolve(id: Int): String = context().getString(id)

    @JvmStatic
    fun getText(id: Int): CharSequence = context().getText(id)

    @JvmStatic
    fun colorOf(id: Int): String = context().getString(id)

    @JvmStatic
    fun getDrawable(id: Int): Drawable? = ContextCompat.getDrawable(context(), id)

    @JvmStatic
    fun getDimension(id: Int): Float = context().resources.getDimension(id)

    /**
     * Formats the ARGB int as eight uppercase hex digits; Java's %X prints negative ints unsigned,
     * so opaque white gives #FFFFFFFF.
     */
    @JvmStatic
    fun getColorHex(id: Int): String = String.format("#%08X", getColor(id))

    @JvmStatic
    fun setAlphaComponent(color: Int, alpha: Int): Int =
        androidx.core.graphics.ColorUtils.setAlphaComponent(color, alpha)

    @JvmStatic
    fun blendARGB(color1: Int, color2: Int, ratio: Float): Int =
        androidx.core.graphics.ColorUtils.blendARGB(color1, color2, ratio)

    /** The colour that [attr] names in the theme of [context], or 0 when the theme lacks it. */
    @JvmStatic
    fun getThemeColor(attr: Int, context: Context): Int {
        val value = TypedValue()
        if (!context.theme.resolveAttribute(attr, value, true)) return 0
        // A non-zero resourceId means the attribute points at a colour resource, which
        // ContextCompat resolves; otherwise data holds the literal colour. A missing attribute
        // returns 0, the same value as transparent black.
        return if (value.resourceId != 0) ContextCompat.getColor(context, value.resourceId) else value.data
    }
}
