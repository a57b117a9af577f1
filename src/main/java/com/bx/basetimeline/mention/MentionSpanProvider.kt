/*
 * Defines text that can supply its own spannable string and a color, plus an extension that paints
 * that whole string in the color with one foreground span.
 */
package com.bx.basetimeline.mention

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan

import com.bx.soraka.trace.core.AppMethodBeat

interface MentionSpanProvider {
    fun getSpannableString(): SpannableString

    fun getSpannedName(): Spannable

    /**
     * 配置要显示的文本颜色
     */
    fun getSpanColor(): Int

    /**
     * 为文本配置对应的颜色
     */
    class ColorSpanCreator {
        companion object {
            @JvmStatic
            fun MentionSpanProvider.createColorSpan(): Spannable {
                AppMethodBeat.i(124204)
                var string = getSpannableString()
                var colorSpan = ForegroundColorSpan(getSpanColor())
                // The span covers 0 to length and is exclusive at both ends, so text inserted at
                // either edge does not take the color; the same object from getSpannableString is
                // changed and returned.
                string.setSpan(colorSpan, 0, string.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                AppMethodBeat.o(124204)
                return string
            }
        }
    }

}
