/*
 * Keeps a text view's lines at a height derived from its text size. In single-line mode onMeasure
 * forces an exact height, and in multi-line mode setText puts a FixedLineHeightSpan over the whole
 * text. The multiLine flag, set by setLines and setMaxLines, picks the mode. Those two setters and
 * setTextSize re-assign the current text when the size or mode changes, so that setText can add or
 * strip the span. With neither lines nor maxLines given in XML, the view defaults to one line.
 */
package com.velvatra.lux.widget

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.LineHeightSpan
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity

import androidx.appcompat.widget.AppCompatTextView

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.lux.utils.DensityUtils2

import kotlin.math.roundToInt

open class LuxTextView @JvmOverloads constructor(
  context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0)
  : AppCompatTextView(context, attributeSet, defStyleAttr) {

  /**
   * Whether the last setLines or setMaxLines call flipped the mode; it decides whether the text is
   * re-set.
   */
  private var multiLineChanged = false
  /**
   * True for any line count other than 1; false selects the fixed-height single-line paths.
   */
  private var multiLine = false
  private var textSizeChanged = false

  init {
    AppMethodBeat.i(116143);
    //去除文本内上下padding
    includeFontPadding = false
    // The horizontal gravity bits are kept and the vertical gravity is forced to CENTER_VERTICAL.
    gravity = (gravity and Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) or Gravity.CENTER_VERTICAL

    // -1 marks the attribute as absent, which tells that case apart from any explicit value.
    var a = context.obtainStyledAttributes(attributeSet, intArrayOf(android.R.attr.maxLines), defStyleAttr,0)
    val maxLines = a.getInt(0, -1)
    a.recycle()

    a = context.obtainStyledAttributes(attributeSet, intArrayOf(android.R.attr.lines), defStyleAttr,0)
    val lines = a.getInt(0, -1)
    a.recycle()

    if (maxLines == -1 && lines == -1) {
      setLines(1)
    }
    AppMethodBeat.o(116143);
  }

  /**
   * Pixel size divided by the paint density, e.g. 42px at density 3 gives 14.
   */
  private fun scaledTextSize():Float{
    AppMethodBeat.i(116094);
    val textSize = textSize
    val density = paint.density
    AppMethodBeat.o(116094);
    return textSize / density
  }

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    AppMethodBeat.i(116099);
    if (!multiLine) {
      val textSize = scaledTextSize()
      // The parent's height spec is ignored: a scaled size of 14 gives 1.424 × 14 = 19.936, which
      // rounds to 20 and is passed through DensityUtils2.dp2px into an EXACTLY spec.
      super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(DensityUtils2.dp2px(
        (1.424f * textSize).roundToInt()), MeasureSpec.EXACTLY))
    } else {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
    AppMethodBeat.o(116099);
  }

  /**
   * 字体大小发生变化时重新设置文本，以更新行高
   */
  override fun setTextSize(unit: Int, size: Float) {
    AppMethodBeat.i(116107);
    // Both sides are in pixels, e.g. 14sp at scaled density 3 is 42px, so a current 42px counts as
    // unchanged and the text is not re-set.
    textSizeChanged = textSize != TypedValue
      .applyDimension(unit, size, resources.displayMetrics)
    super.setTextSize(unit, size)
    if (textSizeChanged) {
      if (!text.isNullOrEmpty()) {
        text = text
      }
    }
    AppMethodBeat.o(116107);
  }

  override fun setLines(lines: Int) {
    AppMethodBeat.i(116112);
    multiLineChanged = multiLine != (lines != 1)
    multiLine = lines != 1
    if (lines == 0) {
      // Zero goes through this class's setMaxLines, which turns it into Int.MAX_VALUE.
      maxLines = lines
    } else {
      super.setLines(lines)
    }

    if (multiLineChanged) {
      if (!text.isNullOrEmpty()) {
        // Re-assigning the text lets setText add or strip the span for the new mode.
        text = text
      }
    }
    AppMethodBeat.o(116112);
  }

  override fun setMaxLines(maxLines: Int) {
    AppMethodBeat.i(116117);
    multiLineChanged = multiLine != (maxLines != 1)
    multiLine = maxLines != 1
    super.setMaxLines(if (maxLines == 0) Int.MAX_VALUE else maxLines)
    if (multiLineChanged) {
      if (!text.isNullOrEmpty()) {
        text = text
      }
    }
    AppMethodBeat.o(116117);
  }

  private var lineHeightSpan: FixedLineHeightSpan? = null
  private var lineHeight = 0

  override fun setText(text: CharSequence?, type: BufferType?) {
    AppMethodBeat.i(116136);
    if (text.isNullOrEmpty()) {
      super.setText(text, type)
    } else {
      if (!multiLine) {
        /**
         * 单行时直接在布局上设置高度以让文字居中
         *
         * 为避免string里面有重复设置而造成问题，先要清除之前的设置
         *
         */
        if (text is SpannedString) {
          // A span left over from multi-line mode is stripped from a copy, so only the measured
          // height applies.
          val spans = text.getSpans(0, text.length, FixedLineHeightSpan::class.java)
          if (!spans.isNullOrEmpty()) {
            val builder = SpannableStringBuilder(text)
            val removeSpans = text.getSpans(0, text.length, FixedLineHeightSpan::class.java)
            for (span in removeSpans) {
              builder.removeSpan(span)
            }
            lineHeightSpan = null
            super.setText(builder, type)
          } else {
            super.setText(text, type)
          }
        } else {
          super.setText(text, type)
        }
      } else {
        // 1.5 × the scaled size, e.g. 14 gives 21, which is later passed through
        // DensityUtils2.dp2px for the span.
        val height = (1.5f * scaledTextSize()).roundToInt()
        val needSpan = text is SpannedString

        // The current span is reused only for a SpannedString that already holds that very span at
        // an unchanged height; any other input gets a new span.
        if (!needSpan || lineHeight != height || lineHeightSpan == null || (text as Spanned).getSpanStart(lineHeightSpan) < 0) {//只有非SpannedString或行高发生变化时才重新设置
          lineHeight = height
          lineHeightSpan = FixedLineHeightSpan(DensityUtils2.dp2px(lineHeight))
          /**
           * A spanned（进行了标记性设置字体） string
           */
          val builder = if (text !is Spanned) {
            SpannableStringBuilder(text)
          } else {
            // For spanned input, old FixedLineHeightSpans are stripped before the new one is added.
            SpannableStringBuilder(text).also {
              val spans = it.getSpans(0, it.length, FixedLineHeightSpan::class.java)
              spans?.apply {
                for (span in this) {
                  it.removeSpan(span)
                }
              }
            }
          }
          builder.setSpan(lineHeightSpan, 0, text!!.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

          super.setText(builder, type)
        } else {
          super.setText(text, type)
        }
      }
    }
    AppMethodBeat.o(116136);
  }

  class FixedLineHeightSpan(private val height: Int) : LineHeightSpan {

    override fun chooseHeight(text: CharSequence, start: Int, end: Int, spanstartv: Int, lineHeight: Int, fm: Paint.FontMetricsInt) {
      AppMethodBeat.i(116031);
      var originHeight = fm.descent - fm.ascent
      // Zero or negative metrics are left as they are, which also avoids a division by zero.
      if (originHeight <= 0) {
        AppMethodBeat.o(116031);
        return
      }
      // Scales the bottom by height / (descent - ascent) and puts the top height pixels above it,
      // e.g. ascent -40, descent 10, bottom 12 and height 63 give ratio 1.26, bottom 15 and top
      // -48, so the line is exactly 63 tall.
      val ratio = height * 1.0f / originHeight
      fm.bottom = (fm.bottom * ratio).roundToInt()
      fm.descent = fm.bottom
      fm.top = fm.bottom - height
      fm.ascent = fm.top
      AppMethodBeat.o(116031);
    }
  }

  companion object
}
