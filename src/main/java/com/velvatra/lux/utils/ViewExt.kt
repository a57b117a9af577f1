/*
 * Extension helpers for View and TextView that switch visibility between VISIBLE and GONE, change
 * a single margin or padding, and set TextView line spacing. The visibility helpers return the
 * receiver so that calls can be chained, and each runs its optional block in one branch only. The
 * margin setters only edit the existing layout params object and do not request a layout
 * themselves, so the new value shows on the view's next layout pass.
 */
@file:JvmName("ViewExtKt")

package com.velvatra.lux.utils

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

fun View.isVisible() = visibility == View.VISIBLE

fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/**
 * The block runs only when the view becomes visible; hiding uses GONE, so the view takes no space.
 */
fun <T : View> T.setVisibleWith(visible: Boolean, block: ((T) -> Unit)? = null): T {
    if (visible) {
        visibility = View.VISIBLE
        block?.invoke(this)
    } else {
        visibility = View.GONE
    }
    return this
}

/**
 * This is the inverse of setVisibleWith: here the block runs only when the view is hidden.
 */
fun <T : View> T.setGone(gone: Boolean, block: ((T) -> Unit)? = null): T {
    if (gone) {
        visibility = View.GONE
        block?.invoke(this)
    } else {
        visibility = View.VISIBLE
    }
    return this
}

fun View.setStartMargin(startMargin: Int) {
    // A safe cast yields null when the params are not margin params (or not set yet), so the call
    // then does nothing.
    val lp = layoutParams as? ViewGroup.MarginLayoutParams
    lp?.marginStart = startMargin
}

fun View.setLeftMargin(leftMargin: Int) {
    val lp = layoutParams as? ViewGroup.MarginLayoutParams
    lp?.leftMargin = leftMargin
}

fun View.setTopMargin(topMargin: Int) {
    val lp = layoutParams as? ViewGroup.MarginLayoutParams
    lp?.topMargin = topMargin
}

fun View.setEndMargin(endMargin: Int) {
    val lp = layoutParams as? ViewGroup.MarginLayoutParams
    lp?.marginEnd = endMargin
}

fun View.setRightMargin(rightMargin: Int) {
    val lp = layoutParams as? ViewGroup.MarginLayoutParams
    lp?.rightMargin = rightMargin
}

fun View.setBottomMargin(bottomMargin: Int) {
    val lp = layoutParams as? ViewGroup.MarginLayoutParams
    lp?.bottomMargin = bottomMargin
}

fun View.setBottomPadding(bottomPadding: Int) {
    // The padding is reset only when the value differs, which avoids a needless layout request.
    if (bottomPadding != paddingBottom) {
        setPadding(paddingLeft, paddingTop, paddingRight, bottomPadding)
    }
}

fun View.setTopPadding(topPadding: Int) {
    if (topPadding != paddingTop) {
        setPadding(paddingLeft, topPadding, paddingRight, paddingBottom)
    }
}

// Extra line spacing of 8dp, minus the gap the line height already adds over the text size
fun TextView.applyLuxLineSpacing(): TextView {
    val magicSpace = DensityUtils.dpToPx(8f)
    val diffSpace = lineHeight - textSize
    // For example, with lineHeight 20px, textSize 16px and 8dp equal to 24px, the extra spacing is
    // 24 - 4 = 20px at multiplier 1.
    setLineSpacing(magicSpace - diffSpace, 1f)
    return this
}

/**
 * Shows or hides (GONE) the view; block runs on the view only when it is shown.
 */
fun <T : View> T.showWith(show: Boolean, block: (T.() -> Unit)? = null): T {
    // The block is a receiver lambda, unlike in setVisibleWith, so inside it the view is this.
    visibility = if (show) View.VISIBLE else View.GONE
    if (show) {
        block?.invoke(this)
    }
    return this
}
