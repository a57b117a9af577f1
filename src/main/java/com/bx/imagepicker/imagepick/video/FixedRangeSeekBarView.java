/*
 * The owner sets the window's width and start offset. Each move shifts the offset by the finger's
 * change in x since the last event, clamps it to the view, redraws the outline and reports the new
 * offset. Down reports state 1 and up or cancel reports 0, so a caller can tell when a drag starts
 * and ends.
 */
package com.bx.imagepicker.imagepick.video;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Cover picker bar: a window of fixed width dragged along the thumbnail strip. Reports the
 * window's left offset in pixels while it moves, and the state (1 dragging, 0 released).
 */
public class FixedRangeSeekBarView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float startOffset;
    private float selectedWidth;
    private float lastX;
    private OnScrollBorderListener listener;

    public FixedRangeSeekBarView(Context context) {
        this(context, null);
    }

    public FixedRangeSeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // A 2dp stroke, in pixels.
        paint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        paint.setColor(Color.WHITE);
    }

    public void setStartOffset(int startOffset) {
        this.startOffset = startOffset;
        invalidate();
    }

    public void setSelectedWidth(float selectedWidth) {
        this.selectedWidth = selectedWidth;
        invalidate();
    }

    public void setOnScrollBorderListener(OnScrollBorderListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only the change in x from one event to the next matters, so the window moves
                // with the finger wherever the touch began, even outside the window.
                lastX = event.getX();
                if (listener != null) {
                    listener.onStateChanged(1);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Largest offset that keeps the whole window inside the view, or 0 when the window
                // is wider than the view. Example: width 1000 and window 200 give 800, so an
                // offset of 750 moved by +100 stops at 800.
                float max = Math.max(0, getWidth() - selectedWidth);
                startOffset = Math.min(max, Math.max(0, startOffset + event.getX() - lastX));
                lastX = event.getX();
                invalidate();
                if (listener != null) {
                    listener.onProgressChanged(startOffset);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onStateChanged(0);
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Outline only, as the paint is a stroke, so the strip below shows through.
        canvas.drawRect(startOffset, 0, startOffset + selectedWidth, getHeight(), paint);
    }

    public interface OnScrollBorderListener {
        void onProgressChanged(float progress);

        void onStateChanged(int state);
    }
}
