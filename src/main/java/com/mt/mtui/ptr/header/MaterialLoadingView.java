/*
 * Draws a grey 270-degree arc whose start angle turns once per second while loading. startLoading
 * creates a repeating animator that stores the angle and redraws, and stopLoading cancels it.
 * onDraw draws only while an animator exists, so stopping blanks the view.
 */
package com.mt.mtui.ptr.header;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Pull-to-refresh loading mark: a turning arc while loading, nothing otherwise.
 */
public class MaterialLoadingView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private ValueAnimator animator;
    private float angle;

    public MaterialLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.GRAY);
        // The stroke is 4 dp: at density 3 it is 12 px.
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public void startLoading() {
        // Cancelling first leaves at most one animator running, even when startLoading is called
        // twice.
        stopLoading();
        // Linear and repeating forever: the angle goes 0 to 360 in 1000 ms, then starts again.
        animator = ValueAnimator.ofFloat(0f, 360f);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            angle = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void stopLoading() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // This redraw runs even when no animator existed. With animator null, onDraw then draws
        // nothing, which clears the arc.
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling on detach stops an infinite animator from outliving the view.
        stopLoading();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A null animator means not loading, so the view stays blank.
        if (animator == null) {
            return;
        }
        // Insetting by half the stroke keeps the arc inside the view. With a 12 px stroke the oval
        // starts 6 px in, and its outer edge meets the view's edge.
        float inset = paint.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // The arc spans 270 degrees from the animated angle, leaving a 90-degree gap that turns
        // with it.
        canvas.drawArc(bounds, angle, 270f, false, paint);
    }
}
