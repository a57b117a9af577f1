/*
 * Renders an emotion item as text: convert parses the bean's unicode string as a decimal integer,
 * and toEmojiString turns that code point into a String.
 */
package com.bx.timelinedetail.widget

import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.bx.timeline.TimelineResources
import com.bx.timeline.repository.model.BxTimeLineEmotionBean
import com.velvatra.adapter.SectionViewHolder
import binder.EmotionItemBinder

class EmojiTextBinder : EmotionItemBinder<BxTimeLineEmotionBean> {
    override fun getLayoutId() = TimelineResources.LayoutRes.emojiTextItem
    override fun convert(holder: SectionViewHolder, bean: BxTimeLineEmotionBean?, position: Int) {
        AppMethodBeat.i(39154)
        val textView = holder.getView<TextView>(TimelineResources.Id.emojiText)
        // A null bean or null unicode gives code point 0. A non-numeric string makes toInt throw
        // NumberFormatException.
        val unicode = bean?.unicode?.toInt() ?: 0
        textView.text = toEmojiString(unicode)
        AppMethodBeat.o(39154)
    }

    private fun toEmojiString(unicode: Int) : String {
        AppMethodBeat.i(39163)
        // Code points above 0xFFFF give two chars (a surrogate pair). Invalid values make toChars
        // throw IllegalArgumentException.
        val newChar = Character.toChars(unicode)
        val str = String(newChar)
        AppMethodBeat.o(39163)
        return str
    }
}
