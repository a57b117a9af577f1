/*
 * A stateless handler that hands EditText setup to Installer and builds a mention as the
 * provider's spanned name.
 */
package mention.editor

import android.text.Spannable
import android.widget.EditText
import com.bx.basetimeline.mention.MentionSpanProvider
import com.bx.basetimeline.mention.SpanWatchType
import com.bx.soraka.trace.core.AppMethodBeat

/**
 * 普通场景下的处理客户昵称的spannable处理
 */
object DefaultMentionHandler : MentionInputHandler {
    override fun attachTo(editText: EditText, type: SpanWatchType) {
        AppMethodBeat.i(124535)
        MentionInputHandler.Installer.install(this, editText, type)
        AppMethodBeat.o(124535)
    }

    override fun createSpannable(data: MentionSpanProvider): Spannable {
        AppMethodBeat.i(124531)
        val mentionText = data.getSpannedName()
        // The provider object itself becomes the span over the whole name, with exclusive flags at
        // both ends, so text typed next to it stays outside.
        var sp = SpannableBuilder.buildSpannable(
            mentionText,
            data)
        AppMethodBeat.o(124531)
        return sp
    }
}
