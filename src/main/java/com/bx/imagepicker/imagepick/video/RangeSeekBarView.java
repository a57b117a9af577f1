/*
 * A down near either handle picks which one moves. Each move then shifts that handle by the
 * finger's change in x, limited so a drag does not bring the handles closer than minInterval, and
 * reports both offsets. Setting offsets from code redraws without telling the listener. Drawing
 * shades what lies outside the range and paints each handle just inside it.
 */
package com.bx.imagepicker.imagepick.video;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Crop range over the thumbnail strip: a start handle (offset from the left edge) and an end handle
 * (offset from the right edge), kept at least minInterval apart. Reports the offsets while a
 * handle moves, and the drag state as RecyclerView.SCROLL_STATE_* values.
 */
public class RangeSeekBarView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float handleWidth;
    private float startOffset;
    private float endOffset;
    private int minInterval;
    private int dragging; // 0 none, 1 start handle, 2 end handle
    private float lastX;
    private OnScrollBorderListener listener;

    public RangeSeekBarView(Context context) {
        this(context, null);
    }

    public RangeSeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Handle width of 12dp in pixels. A touch within twice this (24dp) of a handle's outer
        // edge grabs it.
        handleWidth = 12 * context.getResources().getDisplayMetrics().density;
    }

    public void setMinInterval(int minInterval) {
        this.minInterval = minInterval;
    }

    public void setSeekBarOffsets(float startOffset, float endOffset) {
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        invalidate();
    }

    public void resetRange() {
        setSeekBarOffsets(0, 0);
    }

    public void setOnScrollBorderListener(OnScrollBorderListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The start handle is tested first, so when both are in reach, as on a narrow
                // range, the start handle wins. A touch elsewhere returns false, and the rest of
                // that gesture is not received.
                if (Math.abs(x - startOffset) <= handleWidth * 2) {
                    dragging = 1;
                } else if (Math.abs(x - (getWidth() - endOffset)) <= handleWidth * 2) {
                    dragging = 2;
                } else {
                    return false;
                }
                lastX = x;
                notifyState(RecyclerView.SCROLL_STATE_DRAGGING);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = x - lastX;
                lastX = x;
                // Spare width beyond minInterval. Example: width 1000, offsets 100 and 100 and
                // minInterval 300 give room 500, so a drag of +600 moves the start only to 600,
                // leaving exactly 300 between the handles.
                float room = getWidth() - startOffset - endOffset - minInterval;
                if (dragging == 1) {
                    startOffset = Math.max(0, startOffset + Math.min(dx, room));
                } else if (dragging == 2) {
                    // The end offset grows as the finger moves left, so dx is subtracted; it is
                    // limited to -room in the same way.
                    endOffset = Math.max(0, endOffset - Math.max(dx, -room));
                }
                invalidate();
                if (listener != null) {
                    listener.onScrollBorderChanged(startOffset, endOffset);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cleared so that neither handle counts as held until the next down picks one.
                dragging = 0;
                notifyState(RecyclerView.SCROLL_STATE_IDLE);
                return true;
            default:
                return false;
        }
    }

    private void notifyState(int state) {
        if (listener != null) {
            listener.onScrollStateChanged(state);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int height = getHeight();
        // Translucent black shade over the parts outside the range.
        paint.setColor(0x99000000);
        canvas.drawRect(0, 0, startOffset, height, paint);
        canvas.drawRect(getWidth() - endOffset, 0, getWidth(), height, paint);
        paint.setColor(Color.WHITE);
        // The handles are drawn inside the range, each at its own edge.
        canvas.drawRect(startOffset, 0, startOffset + handleWidth, height, paint);
        canvas.drawRect(getWidth() - endOffset - handleWidth, 0, getWidth() - endOffset, height, paint);
    }

    public interface OnScrollBorderListener {
        void onScrollBorderChanged(float offsetStart, float offsetEnd);

        void onScrollStateChanged(int state);
    }
}
