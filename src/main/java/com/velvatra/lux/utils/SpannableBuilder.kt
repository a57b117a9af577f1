package com.velvatra.lux.utils

import android.text.SpannableStringBuilder
import android.text.Spanned

/**
 * Builds styled text piece by piece: each appended text carries the spans given with it.
 */
class SpannableBuilder {
    private val builder = SpannableStringBuilder()

    fun append(text: CharSequence?, vararg spans: Any): SpannableBuilder {
        if (text.isNullOrEmpty()) {
            return this
        }
        val start = builder.length
        builder.append(text)
        for (span in spans) {
            builder.setSpan(span, start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return this
    }

    fun build(): CharSequence = builder
}
