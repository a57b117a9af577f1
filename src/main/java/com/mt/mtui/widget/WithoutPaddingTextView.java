/*
 * Text view that shrinks its measured height by the gaps between the font's top and ascent and
 * between its descent and bottom, then scrolls its content so the glyphs stay centered in the
 * shorter box. onMeasure caches the first measured height and the trimmed height, setText records
 * the previous text so a text change clears that cache, and onDraw applies half the removed height
 * as a vertical scroll. Text made only of digits, dots or '|' is trimmed further unless centerText
 * is set.
 */
package com.mt.mtui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.mt.mtui.AppResources;

public class WithoutPaddingTextView extends AppCompatTextView {

    /**
     * Cached heights; 0 means not yet computed for the current text.
     */
    private int trimmedHeight = 0;
    private int baseHeight = 0;
    /**
     * Text shown before the latest setText; onMeasure compares it with the current text to detect
     * a change.
     */
    private String lastText = null;

    private boolean centerText = false;

    public WithoutPaddingTextView(Context context) {
        this(context, null);
    }

    public WithoutPaddingTextView(Context context, AttributeSet attrs) {
        // Only this constructor, and the one-argument one that calls it, adds vertical centering
        // and turns off font padding, after the three-argument constructor has finished.
        this(context, attrs, 0);
        AppMethodBeat.i(101635);
        setGravity(getGravity() | Gravity.CENTER_VERTICAL);
        setIncludeFontPadding(false);
        AppMethodBeat.o(101635);
    }

    public WithoutPaddingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(101643);
        if (null != attrs) {
            TypedArray t = context.obtainStyledAttributes(attrs, AppResources.Styleable.WithoutPaddingTextView);
            centerText = t.getBoolean(AppResources.Styleable.WithoutPaddingTextView_centerText, false);
            t.recycle();
        }
        AppMethodBeat.o(101643);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        AppMethodBeat.i(101646);
        // Captured before the new text is applied.
        lastText = getText().toString();
        super.setText(text, type);
        AppMethodBeat.o(101646);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        AppMethodBeat.i(101652);
        // Scrolls by half the removed height: baseHeight 60 and trimmedHeight 52 give a scroll of
        // 4, shifting the glyphs up to stay centered.
        if (getPaint().getFontMetrics() != null && getScrollY() != (baseHeight - trimmedHeight) / 2) {
            setScrollY((baseHeight - trimmedHeight) / 2);
        }

        super.onDraw(canvas);
        AppMethodBeat.o(101652);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AppMethodBeat.i(101669);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        Paint.FontMetrics fontMetrics = getPaint().getFontMetrics();
        // The cache is cleared whenever the current text differs from the text held before the
        // last setText.
        if (lastText != null && !lastText.equals(getText().toString())) {
            baseHeight = trimmedHeight = 0;
        }

        if (null != fontMetrics) {
            float topDelta = Math.abs(fontMetrics.top - fontMetrics.ascent);
            float bottomDelta = Math.abs(fontMetrics.bottom - fontMetrics.descent);
            // Each gap is truncated separately: top -36, ascent -30, descent 8 and bottom 10 give
            // 6 + 2 = 8.
            int innerHeight = (int) topDelta + (int) bottomDelta;
            int measuredWidth = getMeasuredWidth();
            int measuredHeight = getMeasuredHeight();

            if (baseHeight == 0) {
                // 调用上层方法后，拿到初始测量后的高度
                baseHeight = measuredHeight;
            }

            // Computed once per cached text; later measure passes reuse it whatever the new
            // measure specs.
            if (trimmedHeight == 0) {
                // Matches text made only of digits, '.' or '|' characters.
                if (getText().toString().matches("^[0-9|.]+$")) {
                    trimmedHeight = measuredHeight - innerHeight;

                    // 纯数字文本在非居中模式下再减去一段偏移量
                    if (!centerText) {
                        // The delta usually equals the descent: ascent -30 and descent 8 give half
                        // 19, offset 11 and delta 8, so a measured 60 with innerHeight 8 becomes
                        // 52, then 44.
                        trimmedHeight -= (int) getPaddingDelta(getPaint());
                    }
                } else {
                    trimmedHeight = measuredHeight - innerHeight;
                }
            }

            // The width stays as measured; only the height is replaced.
            setMeasuredDimension(measuredWidth, trimmedHeight);
        }
        AppMethodBeat.o(101669);
    }

    private float getAscentOffset(Paint paint) {
        AppMethodBeat.i(101672);
        Paint.FontMetrics mFontMetrics = paint.getFontMetrics();
        float offset = Math.abs((mFontMetrics.descent - mFontMetrics.ascent) / 2 - mFontMetrics.descent);
        AppMethodBeat.o(101672);
        return offset;
    }

    private float getHalfTextHeight(Paint paint) {
        AppMethodBeat.i(101674);
        Paint.FontMetrics mFontMetrics = paint.getFontMetrics();
        float halfHeight = Math.abs((mFontMetrics.descent - mFontMetrics.ascent) / 2);
        AppMethodBeat.o(101674);
        return halfHeight;
    }

    /**
     * Returns |half - |half - descent||, where half is half the span from ascent to descent.
     */
    private float getPaddingDelta(Paint paint) {
        AppMethodBeat.i(101677);
        float delta = Math.abs(getHalfTextHeight(paint) - getAscentOffset(paint));
        AppMethodBeat.o(101677);
        return delta;
    }
}
