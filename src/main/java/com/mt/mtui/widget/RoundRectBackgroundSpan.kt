/*
 * Draws a span of text over an optional rounded rectangle. getSize measures the text, fits a box
 * around it from the paddings or the minimum background size, saves the box width and text offset
 * in fields and stretches the line's font metrics. draw reads those fields, so it relies on
 * getSize having run first. No background is drawn until setBgColor supplies a colour, which also
 * creates the Paint for it.
 */
package com.mt.mtui.widget

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.TextPaint
import android.text.style.ReplacementSpan

import com.bx.soraka.trace.core.AppMethodBeat

class RoundRectBackgroundSpan @JvmOverloads constructor(
    private var paddingLeft: Int,
    private var paddingTop: Int = paddingLeft,
    private var paddingRight: Int = paddingLeft,
    private var paddingBottom: Int = paddingTop
) : ReplacementSpan() {

    /**
     * Span width and the text's left inset within it, set by getSize and read by draw.
     */
    private var boxWidth = 0
    private var textOffset = 0
    private var cornerRadius = 0f
    private var bgWidth = 0
    private var bgHeight = 0
    private var bgColor: Int? = null

    private var paint: Paint? = null

    constructor(fixSize: Boolean, bgWith: Int, bgHeight: Int = bgWith) : this(0, 0, 0, 0) {
        this.bgWidth = bgWith
        this.bgHeight = bgHeight
    }

    fun setPaddingLeft(paddingLeft: Int) {
        this.paddingLeft = paddingLeft
    }

    fun setPaddingTop(paddingTop: Int) {
        this.paddingTop = paddingTop
    }

    fun setPaddingRight(paddingRight: Int) {
        this.paddingRight = paddingRight
    }

    fun setPaddingBottom(paddingBottom: Int) {
        this.paddingBottom = paddingBottom
    }

    fun setCornerRadius(cornerRadius: Float) {
        this.cornerRadius = cornerRadius
    }

    fun setBgWidth(width: Int) {
        this.bgWidth = width
    }

    fun setBgHeight(height: Int) {
        this.bgHeight = height
    }

    fun setBgColor(color: Int?) {
        AppMethodBeat.i(107106);
        this.bgColor = color
        // A null colour leaves the paint untouched, and draw then skips the background because
        // bgColor is null.
        color?.also {
            if (paint == null) {
                paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    this.color = it
                }
            }else{
                paint?.color = it
            }
        }
        AppMethodBeat.o(107106);
    }

    override fun getSize(
        paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?
    ): Int {
        AppMethodBeat.i(107150);
        if (text.isNullOrBlank()) {
            AppMethodBeat.o(107150);
            return 0
        }
        val textWidth = paint.measureText(text.toString(), start, end).toInt()

        // Example: paddings 8 and 8, text 40 wide and bgWidth 0 give box 56 and offset 8; with
        // bgWidth 100 the box is 100 and the offset is (100-40)/2 = 30, which centres the text.
        boxWidth = Math.max(paddingLeft + textWidth + paddingRight, bgWidth)
        textOffset = Math.max(paddingLeft, (boxWidth - textWidth) / 2)

        // 背景高度大于文字高度时上下平均扩展，否则使用上下内边距
        fm?.apply {
            val metric = paint.fontMetricsInt
            val boxH = metric.bottom - metric.top
            // Example: top -30 and bottom 8 give boxH 38, and bgHeight 60 gives vMargin 11, so top
            // -41 and bottom 19 make a 60 px line; when bgHeight is at or below boxH, vMargin is
            // zero or less and the paddings apply instead.
            val vMargin = (bgHeight - boxH) / 2
            ascent = metric.ascent
            descent = metric.descent
            top = metric.top - if (vMargin > 0) vMargin else paddingTop
            bottom = metric.bottom + if (vMargin > 0) vMargin else paddingBottom
            leading = metric.leading
        }
        AppMethodBeat.o(107150);
        return boxWidth
    }

    override fun draw(
        canvas: Canvas,
        text: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        AppMethodBeat.i(107163);
        canvas.save()
        if (paint is TextPaint && !text.isNullOrBlank()) {

            bgColor?.also {
                // Covers the line from top to bottom as enlarged by getSize, with the width from
                // the last getSize call.
                val rectF = RectF(x, top.toFloat(), x + boxWidth, bottom.toFloat())
                canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, this.paint!!)
            }

            canvas.drawText(text.toString(), start, end, x + textOffset, y.toFloat(), paint)
        }
        canvas.restore()
        AppMethodBeat.o(107163);
    }
}
