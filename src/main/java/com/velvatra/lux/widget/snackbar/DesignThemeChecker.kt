/*
 * Reads one marker attribute from the context's theme and throws IllegalArgumentException when the
 * theme leaves it unset, so callers fail early instead of later.
 */
package com.velvatra.lux.widget.snackbar

import android.content.Context
import com.bx.soraka.trace.core.AppMethodBeat
import resources.AppResources

/**
 * Makes sure the context uses an AppCompat theme, which the design widgets need.
 */
object DesignThemeChecker {
    private val appCompatCheckAttrs: IntArray = intArrayOf(AppResources.Attr.appCompatThemeAttr)

    @JvmStatic
    fun checkAppCompatTheme(context: Context) {
        AppMethodBeat.i(117839)
        val array = context.obtainStyledAttributes(appCompatCheckAttrs)
        val failed = !array.hasValue(0)
        // The array is recycled before the throw, so it is released on both the passing and
        // failing paths.
        array.recycle()
        if (failed) {
            val e = IllegalArgumentException("You need to use a Theme.AppCompat theme (or descendant) with the design library.")
            AppMethodBeat.o(117839)
            throw e
        }
        AppMethodBeat.o(117839)
    }
}
