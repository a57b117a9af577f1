/*
 * Span that paints its text in a fixed color with no underline or shadow, and passes clicks to an
 * optional listener.
 */
package com.velvatra.lux.utils

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat

/**
 * Clickable span drawn in the given color without underline or shadow.
 */
class ColoredClickableSpan(
        private var mListener: View.OnClickListener?,
        private var mColor: Int
) : ClickableSpan() {

    override fun updateDrawState(ds: TextPaint) {
        AppMethodBeat.i(113308)
        ds.color = mColor
        ds.isUnderlineText = false
        // Clearing the shadow layer removes any shadow the text paint already had.
        ds.clearShadowLayer()
        AppMethodBeat.o(113308)
    }

    override fun onClick(widget: View) {
        AppMethodBeat.i(113310)
        // With a null listener a click does nothing, but the span still draws in its color.
        mListener?.onClick(widget)
        AppMethodBeat.o(113310)
    }

}
