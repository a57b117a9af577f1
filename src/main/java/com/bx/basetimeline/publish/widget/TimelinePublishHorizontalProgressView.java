/*
 * Draws one horizontal rounded stroke along the top of the view, its length set by a 0..1 progress
 * value, with any negative value drawing it at full width.
 */
package com.bx.basetimeline.publish.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.lux.utils.DensityUtils;

public class TimelinePublishHorizontalProgressView extends View {

    /**
     * 0-1，小于0时绘制满进度
     */
    private float progress;

    public TimelinePublishHorizontalProgressView(Context context) {
        super(context);
        AppMethodBeat.i(114701);
        initPaint();
        AppMethodBeat.o(114701);
    }

    public TimelinePublishHorizontalProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(114709);
        initPaint();
        AppMethodBeat.o(114709);
    }

    public TimelinePublishHorizontalProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(114718);
        initPaint();
        AppMethodBeat.o(114718);
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        AppMethodBeat.i(114729);
        this.progress = progress;
        invalidate();
        AppMethodBeat.o(114729);
    }

    /**
     * Field initializers run before each constructor body, so paint exists when initPaint
     * configures it.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);


    private void initPaint() {
        AppMethodBeat.i(114736);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DensityUtils.dp2px(2f));
        paint.setStrokeCap(Paint.Cap.ROUND);
        AppMethodBeat.o(114736);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        AppMethodBeat.i(114748);
        super.onDraw(canvas);
        final int padding = DensityUtils.dp2px(1f);
        if (this.progress < 0) {
            // Negative progress is drawn at full width; the failure panel passes -1.
            canvas.drawLine(padding, padding, Math.max(1f * (getWidth() - padding), padding), padding, paint);
        } else {
            // Progress is not clamped. With width 301 px and a 1 px padding, 0.5 ends the line at
            // x=150, and 0 ends it at x=1 through Math.max, so only the round cap shows as a dot.
            canvas.drawLine(padding, padding, Math.max(this.progress * (getWidth() - padding), padding), padding, paint);
        }
        AppMethodBeat.o(114748);
    }
}
