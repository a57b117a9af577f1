package com.velvatra.lux.utils

import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.View

/** Joins pieces of text, plain or styled, into one spanned text. */
class SpanBuilder {
    private val builder = SpannableStringBuilder()

    fun append(text: CharSequence?): SpanBuilder = apply { if (text != null) builder.append(text) }

    fun build(): CharSequence = builder

    /** One piece of text and its style. */
    class Span(private val text: CharSequence) {
        private var clickListener: View.OnClickListener? = null
        private var color: Int? = null

        /** Tapping the piece calls the listener; it is drawn in the colour without underline. */
        fun clickable(clickListener: View.OnClickListener?, color: Int): Span = apply {
            this.clickListener = clickListener
            this.color = color
        }

        fun build(): CharSequence {
            val span = SpannableString(text)
            color?.let {
                span.setSpan(ColoredClickableSpan(clickListener, it), 0, span.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            return span
        }
    }
}
