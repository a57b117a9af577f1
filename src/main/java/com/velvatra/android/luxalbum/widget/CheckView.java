/*
 * Draws a round selection marker with a default size of 24dp. Whether it counts as checked depends
 * on the mode. In countable mode it is checked when checkedNum is not UNCHECKED; otherwise the
 * checked flag set by setChecked decides. onDraw draws a ring when unchecked, or a filled circle
 * with the number or a stroked tick. Every setter invalidates, so a change shows on the next draw.
 */
package com.velvatra.android.luxalbum.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * The round check of a picked item: an empty ring when unchecked; when checked a filled circle
 * with a tick, or in countable mode with the item's pick number. setCheckedNum(Integer.MIN_VALUE)
 * means unchecked.
 */
public class CheckView extends View {
    /**
     * Sentinel for "no pick number"; Integer.MIN_VALUE is not a real count.
     */
    public static final int UNCHECKED = Integer.MIN_VALUE;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Converts the dp sizes below to pixels; at density 2.0 the ring is 3px wide and the view
     * 48px.
     */
    private final float density;
    private boolean countable;
    private boolean checked;
    private int checkedNum = UNCHECKED;

    public CheckView(Context context) {
        this(context, null);
    }

    public CheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(1.5f * density);
        ringPaint.setColor(Color.WHITE);
        fillPaint.setColor(Color.GREEN);
        markPaint.setColor(Color.WHITE);
        markPaint.setTextAlign(Paint.Align.CENTER);
        markPaint.setTextSize(12 * density);
        markPaint.setStrokeWidth(2 * density);
    }

    public void setCountable(boolean countable) {
        this.countable = countable;
        invalidate();
    }

    public void setCheckIconColor(int color) {
        fillPaint.setColor(color);
        invalidate();
    }

    public void setCheckNumColor(int color) {
        markPaint.setColor(color);
        invalidate();
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    public boolean isChecked() {
        // Countable mode ignores the checked flag and the other mode ignores checkedNum, so
        // callers must use the setter that matches the mode.
        return countable ? checkedNum != UNCHECKED : checked;
    }

    public void setCheckedNum(int checkedNum) {
        this.checkedNum = checkedNum;
        invalidate();
    }

    public int getCheckedNum() {
        return checkedNum;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Disabled checks are drawn at half opacity.
        setAlpha(enabled ? 1f : 0.5f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 24dp; resolveSize lets an exact or smaller size from the parent win.
        int size = Math.round(24 * density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The stroke width is subtracted so the ring stays inside the view: a 48px view at density
        // 2 gives a radius of 24 - 3 = 21.
        float radius = Math.min(cx, cy) - ringPaint.getStrokeWidth();
        if (!isChecked()) {
            canvas.drawCircle(cx, cy, radius, ringPaint);
            return;
        }
        canvas.drawCircle(cx, cy, radius, fillPaint);
        if (countable) {
            // Centres the text vertically. Ascent is negative, so ascent -22 and descent 6 put the
            // baseline 8px below the centre.
            float baseline = cy - (markPaint.descent() + markPaint.ascent()) / 2f;
            canvas.drawText(String.valueOf(checkedNum), cx, baseline, markPaint);
        } else {
            // The three tick points are fractions of the radius, so the tick scales with the view.
            Path tick = new Path();
            tick.moveTo(cx - radius * 0.45f, cy);
            tick.lineTo(cx - radius * 0.1f, cy + radius * 0.35f);
            tick.lineTo(cx + radius * 0.5f, cy - radius * 0.35f);
            // markPaint is shared with the number text, so it is switched to stroke only for the
            // tick and set back to fill afterwards.
            markPaint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(tick, markPaint);
            markPaint.setStyle(Paint.Style.FILL);
        }
    }
}
