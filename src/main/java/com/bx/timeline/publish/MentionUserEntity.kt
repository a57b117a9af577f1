/*
 * Represents a mentioned user as an editor mention span that shows as "@" plus the name in a fixed
 * color. It is Serializable so it can be passed along with the span.
 */
package com.bx.timeline.publish

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import com.bx.basetimeline.mention.MentionSpanProvider
import com.bx.basetimeline.mention.MentionSpanProvider.ColorSpanCreator.Companion.createColorSpan
import java.io.Serializable
import mention.editor.MentionSpan

/**
 * @用户
 */
data class MentionUserEntity(val id: String?, val name: String?, val token: String?) : MentionSpan, MentionSpanProvider, Serializable {
    override fun getSpannableString(): SpannableString {
        // With a null name, string templating produces the text "@null".
        return SpannableString("@$name")
    }

    override fun getSpanColor(): Int {
        return Color.parseColor("#8854FF")
    }

    override fun getSpannedName(): Spannable = createColorSpan()


}
