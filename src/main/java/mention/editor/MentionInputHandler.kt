/*
 * Declares the handler contract and the Installer that prepares an EditText for mentions. For
 * BLOCK_DELETION, install sets an Editable factory that attaches a SpanSelectionWatcher for
 * MentionSpan to each new editable, then registers a backspace listener. That listener lets
 * MentionDeleter select a mention ending at the cursor and consume the key, so the next backspace
 * removes the whole selected mention.
 */
package mention.editor

import android.text.Editable
import android.text.NoCopySpan
import android.text.Spannable
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import com.bx.basetimeline.mention.MentionSpanProvider
import com.bx.basetimeline.mention.SpanSelectionWatcher
import com.bx.basetimeline.mention.SpanWatchType
import com.bx.soraka.trace.core.AppMethodBeat

interface MentionInputHandler {
    /**
     * 带有提到特殊效果的可编辑区域
     */
    fun attachTo(editText: EditText, type: SpanWatchType)


    /**
     * 创建一个当前用户名称的Spannable
     */
    fun createSpannable(data: MentionSpanProvider): Spannable?

    object Installer {
        fun install(handler: MentionInputHandler, editText: EditText, type: SpanWatchType) {
           AppMethodBeat.i(124424)
            val modifiedFactory: SpanEditableFactory
            // The text is cleared for every type, including types the when below leaves otherwise
            // untouched.
            editText.setText(null)
            when (type) {
                SpanWatchType.BLOCK_DELETION -> {
                    modifiedFactory = SpanEditableFactory(
                        SpanSelectionWatcher(MentionSpan::class) as NoCopySpan
                    )
                    editText.setEditableFactory(modifiedFactory)
                    editText.setOnKeyListener(BackspaceKeyListener)
                }
            }
            AppMethodBeat.o(124424)
        }

        object BackspaceKeyListener : View.OnKeyListener {
            override fun onKey(view: View?, i: Int, event: KeyEvent): Boolean {
                AppMethodBeat.i(124466)
                // Only DEL key-down is handled; key-up and other keys return false so the default
                // handling still runs.
                if (i == KeyEvent.KEYCODE_DEL) {
                    if (event.action == KeyEvent.ACTION_DOWN) {
                        // Select the mention before the cursor if there is one.
                        val text: Editable = (view as EditText).text
                        // The key is consumed only when MentionDeleter selected a mention while
                        // nothing was selected before.
                        val result = MentionDeleter.deleteMention(text)
                        AppMethodBeat.o(124466)
                        return result
                    }
                }
                AppMethodBeat.o(124466)
                return false
            }

        }
    }
}
