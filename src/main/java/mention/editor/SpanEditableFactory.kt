/*
 * Builds editables as SpannableStringBuilder copies of the source, each carrying the given
 * NoCopySpans across its whole text.
 */
package mention.editor

import android.text.Editable
import android.text.NoCopySpan
import android.text.SpannableStringBuilder
import android.text.Spanned
import com.bx.soraka.trace.core.AppMethodBeat

/**
 * 支持富文本的输入框工厂
 */
class SpanEditableFactory(vararg spans: NoCopySpan) : Editable.Factory() {
    private val spans: Array<out NoCopySpan>
    init {
        AppMethodBeat.i(124547)
        this.spans = spans
        AppMethodBeat.o(124547)
    }

    override fun newEditable(source: CharSequence): Editable {
        AppMethodBeat.i(124546)
        val editable: Editable = SpannableStringBuilder.valueOf(source)
        for (span in spans) {
            // Inclusive flags at both ends keep each span covering the full text as the user types
            // at the start or the end, even when the text starts empty.
            editable.setSpan(span, 0, source.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        }
        AppMethodBeat.o(124546)
        return editable
    }
}
