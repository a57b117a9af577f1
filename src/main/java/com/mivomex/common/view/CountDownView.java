/*
 * Draws a ring in a configurable color and stroke width, with a fixed center image scaled into the
 * hole of the ring. The color, stroke width and a countdown time are read from the CountDownView
 * style attributes in the constructor. onLayout must run before onDraw, because it fills the arc
 * rectangle from the measured size. onDraw then strokes the arc from the top, sized by the
 * progress field, and draws the bitmap inside the stroke's inner edge.
 */
package com.mivomex.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.bx.soraka.trace.core.AppMethodBeat;

import res.R;

public class CountDownView extends View {
    private RectF arcRect;
    private int color;
    private int width;
    private int height;
    private int strokeWidth;
    private int countdownTime;
    private float progress;
    private Paint arcPaint;
    private CountDownListener listener;
    private Paint bitmapPaint;
    private Bitmap bitmap;
    private Rect srcRect = new Rect();
    private Rect dstRect = new Rect();

    public CountDownView(Context context) {
        this(context, null);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(39963);

        arcRect = new RectF();

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CountDownView);
        color = ta.getColor(R.styleable.CountDownView_color, ContextCompat.getColor(context, R.color.count_down_ring));
        // Falls back to 40 raw pixels, not dp, when the attribute is absent.
        strokeWidth = ta.getDimensionPixelOffset(R.styleable.CountDownView_strokeWidth, 40);
        countdownTime = ta.getInteger(R.styleable.CountDownView_countdownTime, 10);
        ta.recycle();

        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setAntiAlias(true);

        // Turns drawing on explicitly so that onDraw is called for this view.
        setWillNotDraw(false);
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.count_down_center);
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setFilterBitmap(true);
        AppMethodBeat.o(39963);
    }

    public void setCountdownTime(int countdownTime) {
        this.countdownTime = countdownTime;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        AppMethodBeat.i(39973);
        super.onLayout(changed, left, top, right, bottom);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        // Insets by half the stroke because the stroke is centered on the arc path; a 200x200 view
        // with a 40px stroke gives (20,20)-(180,180), which keeps the whole stroke on screen.
        // Integer division drops the half pixel of an odd stroke.
        arcRect.set(0 + strokeWidth / 2, 0 + strokeWidth / 2, width - strokeWidth / 2, height - strokeWidth / 2);
        AppMethodBeat.o(39973);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        AppMethodBeat.i(39988);
        super.onDraw(canvas);

        arcPaint.setColor(color);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(strokeWidth);

        // Starts at -90 degrees, which is the top. The sweep progress - 360 is negative for
        // progress under 360, so the arc runs counterclockwise: progress 0 draws a full ring, 90
        // draws three quarters, and 360 draws nothing.
        canvas.drawArc(arcRect, -90, progress - 360, false, arcPaint);

        srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // Moves in another half stroke to the ring's inner edge so the image fills the hole: with
        // the example above this is (40,40)-(160,160). The whole bitmap is stretched into this
        // box, ignoring its aspect ratio.
        dstRect.set((int)arcRect.left + strokeWidth / 2, (int)arcRect.top + strokeWidth / 2,
            (int)arcRect.right - strokeWidth / 2, (int)arcRect.bottom - strokeWidth / 2);
        canvas.drawBitmap(bitmap, srcRect, dstRect, bitmapPaint);
        AppMethodBeat.o(39988);
    }

    public void setAddCountDownListener(CountDownListener listener) {
        this.listener = listener;
    }

    public interface CountDownListener {
    }
}
