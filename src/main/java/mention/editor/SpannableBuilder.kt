package mention.editor

import android.text.Spannable
import android.text.SpannableString
import com.bx.soraka.trace.core.AppMethodBeat

/**
 * Wraps text in a [Spannable] that carries the given spans over its whole length.
 */
object SpannableBuilder {
    fun buildSpannable(
        source: CharSequence,
        vararg spans: Any
    ): Spannable {
        AppMethodBeat.i(124575)
        val sp = SpannableString.valueOf(source)
        for (sx in spans) {
            // EXCLUSIVE_EXCLUSIVE keeps text typed right before or after the mention outside the
            // span.
            sp.setSpan(sx, 0, sp.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        AppMethodBeat.o(124575)
        return sp
    }
}
