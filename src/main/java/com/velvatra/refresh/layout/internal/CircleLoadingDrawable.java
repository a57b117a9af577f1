/*
 * Draws a spinner of twelve rounded bars spaced 30 degrees apart around the center of the bounds,
 * each bar more opaque than the one before. The whole set turns in 30-degree jumps. A repeating
 * int ValueAnimator drives onAnimationUpdate, which snaps the animated value into angle and
 * invalidates, and draw then rotates the canvas by angle. start attaches this drawable as the
 * update listener and stop detaches every listener before cancelling, so the two can be called
 * again and again.
 */
package com.velvatra.refresh.layout.internal;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;

import com.bx.soraka.trace.core.AppMethodBeat;

public class CircleLoadingDrawable extends BasePaintDrawable implements ValueAnimator.AnimatorUpdateListener, Animatable {
    /**
     * Size the cached path was last built for. draw rebuilds the path only when the bounds size
     * differs, so the first draw at a nonzero size builds it.
     */
    protected int lastWidth;
    protected int lastHeight;
    protected int angle;
    protected Path path;
    protected ValueAnimator animator;

    public CircleLoadingDrawable() {
        AppMethodBeat.i(93515);
        lastWidth = 0;
        lastHeight = 0;
        angle = 0;
        path = new Path();
        // Runs linearly from 30 to 3600 over 10 s and then restarts. That gives about 119
        // thirty-degree steps per cycle, roughly 12 a second.
        animator = ValueAnimator.ofInt(30, 3600);
        animator.setDuration(10000);
        animator.setInterpolator(null);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        AppMethodBeat.o(93515);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        AppMethodBeat.i(93521);
        // Integer division floors the value to a multiple of 30, so 47 becomes 30 and 359 becomes
        // 330.
        angle = (Integer) animation.getAnimatedValue() / 30 * 30;
        invalidateSelf();
        AppMethodBeat.o(93521);
    }

    @Override
    public void draw(Canvas canvas) {
        AppMethodBeat.i(93539);
        Rect bounds = getBounds();
        int width = bounds.width();
        int height = bounds.height();
        // Bar half-thickness scales with width and is at least 1 px. For example, width 44 gives
        // radius 2 and a bar from x 32 to 44 that is 4 tall.
        float radius = Math.max(1, bounds.width() / 22f);
        if (lastWidth != width || lastHeight != height) {
            path.reset();
            path.addCircle(width - radius, height / 2f, radius, Path.Direction.CW);
            path.addRect(width - 5 * radius, height / 2f - radius, width - radius, height / 2f + radius, Path.Direction.CW);
            path.addCircle(width - 5 * radius, height / 2f, radius, Path.Direction.CW);
            lastWidth = width;
            lastHeight = height;
        }
        canvas.save();
        canvas.rotate(angle, width / 2f, height / 2f);
        for (int i = 0; i < 12; i++) {
            // Opacity starts at 85 and rises by 17 per bar. The loop rotates before drawing, so
            // the first bar sits 30 degrees past angle.
            int alpha = (5 + i) * 17;
            paint.setAlpha(alpha);
            canvas.rotate(30, width / 2f, height / 2f);
            canvas.drawPath(path, paint);
        }
        canvas.restore();
        AppMethodBeat.o(93539);
    }

    @Override
    public void start() {
        AppMethodBeat.i(93546);
        // Adding the listener only while stopped keeps repeated start calls from registering it
        // twice.
        if (!animator.isRunning()) {
            animator.addUpdateListener(this);
            animator.start();
        }
        AppMethodBeat.o(93546);
    }

    @Override
    public void stop() {
        AppMethodBeat.i(93552);
        if (animator.isRunning()) {
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator.cancel();
        }
        AppMethodBeat.o(93552);
    }

    @Override
    public boolean isRunning() {
        AppMethodBeat.i(93558);
        boolean running = animator.isRunning();
        AppMethodBeat.o(93558);
        return running;
    }
}
