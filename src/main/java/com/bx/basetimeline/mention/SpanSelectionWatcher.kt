/*
 * Keeps a selection edge from resting inside a span of type T. When either edge moves onto such a
 * span, it is moved to whichever end of that span is nearer. Each edge is handled on its own, and
 * the other edge is left where it is.
 */
package com.bx.basetimeline.mention

import android.text.Selection
import android.text.Spannable

import mention.editor.NoOpSpanWatcher

import com.bx.soraka.trace.core.AppMethodBeat

import kotlin.reflect.KClass

/**
 * @param kClass T的类，也就是T::class
 */
class SpanSelectionWatcher<T : Any>(private val kClass: KClass<T>) : NoOpSpanWatcher() {
    /**
     * These fields remember the last position seen for each edge, so an edge is handled only when
     * its new position differs from the last one.
     */
    private var lastSelectionStart: Int = 0
    private var lastSelectionEnd: Int = 0

    override fun onSpanChanged(
        text: Spannable,
        what: Any,
        ostart: Int,
        oend: Int,
        nstart: Int,
        nend: Int
    ) {
        AppMethodBeat.i(124263)
        if (what === Selection.SELECTION_END && lastSelectionEnd != nstart) {
            lastSelectionEnd = nstart
            text.getSpans(nstart, nend, kClass.java).firstOrNull()
                ?.let {
                    val spanStart = text.getSpanStart(it)
                    val spanEnd = text.getSpanEnd(it)
                    val distStart = Math.abs(lastSelectionEnd - spanStart)
                    val distEnd = Math.abs(lastSelectionEnd - spanEnd)
                    val newEnd: Int
                    // A tie goes to the span end: for a span 4..10, a cursor at 7 (distance 3 to
                    // each end) goes to 10, and a cursor at 6 goes to 4.
                    if (distStart >= distEnd) {
                        newEnd = spanEnd
                    } else {
                        newEnd = spanStart
                    }
                    Selection.setSelection(text, Selection.getSelectionStart(text), newEnd)
                }
        }
        if (what === Selection.SELECTION_START && lastSelectionStart != nstart) {
            lastSelectionStart = nstart
            text.getSpans(nstart, nend, kClass.java).firstOrNull()
                ?.let {
                    val spanStart = text.getSpanStart(it)
                    val spanEnd = text.getSpanEnd(it)
                    val distStart = Math.abs(lastSelectionStart - spanStart)
                    val distEnd = Math.abs(lastSelectionStart - spanEnd)
                    // The start edge uses the same nearest-end rule as the end edge, with ties
                    // also going to the span end.
                    Selection.setSelection(text, if (distStart >= distEnd) spanEnd else spanStart, Selection.getSelectionEnd(text))
                }
        }
        AppMethodBeat.o(124263)
    }
}
