package mention.editor

import android.text.Selection
import android.text.Spannable
import com.bx.soraka.trace.core.AppMethodBeat

/**
 * 删除最后一个@Mention
 */
object MentionDeleter {
    /**
     * Selects the [MentionSpan] that ends at the selection start, so that a following
     * backspace removes the mention as a whole.
     *
     * @param text [Spannable] to look in.
     * @return true if such a mention was found while nothing was selected.
     */
    fun deleteMention(text: Spannable): Boolean {
        // Only a mention ending exactly at the selection start counts. Typing or deleting
        // elsewhere never selects one.
        AppMethodBeat.i(124390)
        // Get the current cursor position or selection indices.
        val selectionStart = Selection.getSelectionStart(text)
        val selectionEnd = Selection.getSelectionEnd(text)

        // Find all mention spans.
        val mentionSpans = text.getSpans(
            selectionStart,
            selectionEnd, MentionSpan::class.java
        )

        // Find the mention ending at the selection start.
        var deletionSpan: MentionSpan? = null
        // getSpans also returns spans that overlap or merely touch the range, so each is checked.
        // The first match wins.
        for (m in mentionSpans) {
            val end = text.getSpanEnd(m)
            if (end == selectionStart) {
                deletionSpan = m
                break
            }
        }
        // If a range was already selected, the selection is still set to the mention but false is
        // returned. The key then falls through and the default backspace deletes that selection.
        return if (deletionSpan != null) {
            // Consume the key only if nothing was selected yet.
            val deleteMention = selectionStart == selectionEnd

            // Select the span.
            val start = text.getSpanStart(deletionSpan)
            val end = text.getSpanEnd(deletionSpan)
            // On a plain cursor this first press only selects the mention. The next press deletes
            // it whole.
            Selection.setSelection(text, start, end)
            AppMethodBeat.o(124390)
            deleteMention
        } else {
            AppMethodBeat.o(124390)
            false
        }
    }
}
