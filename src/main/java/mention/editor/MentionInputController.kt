/*
 * Forwards attachTo and createSpannable to a delegate set through setDelegate, and writes mention
 * spannables into the text of the EditText recorded on attach. setDelegate must come before
 * attachTo, because without a delegate attachTo records no EditText, and insertMention and
 * replaceMention rely on it. The text is cast to SpannableStringBuilder, which is what
 * SpanEditableFactory produces.
 */
package mention.editor

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.widget.EditText
import com.bx.basetimeline.mention.MentionSpanProvider
import com.bx.basetimeline.mention.SpanWatchType
import com.bx.basetimeline.repository.model.MentionFriendItemVO
import com.bx.soraka.trace.core.AppMethodBeat

/**
 * Action 控制
 */

class MentionInputController : MentionInputHandler {
    private var editText: EditText? = null
    private var delegate: MentionInputHandler? = null

    fun setDelegate(handler: MentionInputHandler?) {
        delegate = handler
    }

    override fun attachTo(editText: EditText, type: SpanWatchType) {
        AppMethodBeat.i(124488)
        if (null != delegate) {
            this.editText = editText
            delegate!!.attachTo(editText,type)
        }
        AppMethodBeat.o(124488)
    }

    /**
     * Returns null whenever no delegate has been set.
     */
    override fun createSpannable(data: MentionSpanProvider): Spannable? {
        AppMethodBeat.i(124492)
        val spannable: Spannable?
        spannable = if (null != delegate) {
            delegate!!.createSpannable(data)
        } else {
            null
        }
        AppMethodBeat.o(124492)
        return spannable
    }

    /**
     * 插入@
     */
    fun insertMention(data: MentionSpanProvider, suffix: String, isCursor: Boolean){
        AppMethodBeat.i(124503)
        val builder = editText?.text as SpannableStringBuilder
        if (isCursor) {
            editText?.let {
                // A cursor of -1 (no selection) or one at the end of the text falls back to
                // appending; for example, with length 5 and cursor 5, the mention and then the
                // suffix are appended.
                if (it.selectionStart < 0 || it.selectionStart >= it.length()) {
                    builder.append(
                        SpannableStringBuilder(createSpannable(data)).append(suffix)
                    )
                } else {
                    builder.insert(
                        it.selectionStart,
                        createSpannable(data)
                    )
                    // The selection point moves past text inserted at it, so selectionStart now
                    // lies just after the mention and the suffix lands right behind it.
                    builder.insert(
                        it.selectionStart,
                        suffix
                    )
                }
            }
        } else {
            builder.append(createSpannable(data)).append(suffix)
        }
        AppMethodBeat.o(124503)
    }

    fun replaceMention(data: MentionSpanProvider, mentionFriendItemVO: MentionFriendItemVO){
        AppMethodBeat.i(124509)
        val builder = editText?.text as SpannableStringBuilder

        editText?.let {
            // The range covers start through end inclusive: with start 3 and end 7, characters 3
            // to 7 are replaced. No suffix is added here.
            builder.replace(mentionFriendItemVO.start, mentionFriendItemVO.end+1, createSpannable(data))
        }
        AppMethodBeat.o(124509)

    }

}
