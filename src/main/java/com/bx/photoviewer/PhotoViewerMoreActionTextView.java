/*
 * setMoreActionDimens reserves room for the arrow through the right padding, and onDraw draws the
 * text and then the arrow in that room, in the text's current colour.
 */
package com.bx.photoviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The bottom panel's "more" text with a small right-pointing arrow after it.
 */
public class PhotoViewerMoreActionTextView extends AppCompatTextView {

    private int arrowWidth;
    private int arrowHeight;
    private int arrowGap;
    private final Paint arrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PhotoViewerMoreActionTextView(Context context) {
        this(context, null);
    }

    public PhotoViewerMoreActionTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        arrowPaint.setStyle(Paint.Style.STROKE);
        arrowPaint.setStrokeWidth(3);
    }

    /** Arrow height, arrow width and the gap between the text and the arrow, in px. */
    public void setMoreActionDimens(int height, int width, int gap) {
        arrowHeight = height;
        arrowWidth = width;
        arrowGap = gap;
        // Right padding becomes width + gap, replacing any set before, so the text stops short of
        // the arrow.
        setPadding(getPaddingLeft(), getPaddingTop(), width + gap, getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // No arrow is drawn until setMoreActionDimens sets a positive width.
        if (arrowWidth <= 0) return;
        arrowPaint.setColor(getCurrentTextColor());
        // The arrow's tip sits 2px in from the right edge at mid-height, so the space left between
        // text and arrow is gap minus 2px. Two lines meet at the tip: with height 12 and width 6,
        // they start 6px left of the tip, one 6px above centre and one 6px below.
        float right = getWidth() - 2, left = right - arrowWidth, cy = getHeight() / 2f;
        canvas.drawLine(left, cy - arrowHeight / 2f, right, cy, arrowPaint);
        canvas.drawLine(right, cy, left, cy + arrowHeight / 2f, arrowPaint);
    }
}
