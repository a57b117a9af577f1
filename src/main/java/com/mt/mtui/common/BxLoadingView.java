/*
 * Draws a turning circle drawable inside a square view. setSize fixes the view's side, setColor
 * tints the drawable, and attaching to or detaching from a window starts or stops the turn. The
 * drawable asks the view to redraw through its callback, which the view accepts in verifyDrawable.
 */
package com.mt.mtui.common;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import com.velvatra.refresh.layout.internal.CircleLoadingDrawable;

/**
 * Square spinner of the given size and colour; it turns while attached to a window.
 */
public class BxLoadingView extends View {
    /**
     * Setting this view as the drawable's callback lets the drawable's redraw requests reach the
     * view.
     */
    private final CircleLoadingDrawable drawable = new CircleLoadingDrawable();
    private int size;

    public BxLoadingView(Context context) {
        super(context);
        drawable.setCallback(this);
    }

    public void setColor(int color) {
        drawable.setColor(color);
        invalidate();
    }

    public void setSize(int size) {
        this.size = size;
        // requestLayout is needed because the size changes the measured dimension; invalidate
        // alone would keep the old one.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // setSize(48) measures 48 by 48 px whatever the parent offers. A size of 0 or less falls
        // back to the normal measure.
        if (size > 0) {
            setMeasuredDimension(size, size);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected boolean verifyDrawable(android.graphics.drawable.Drawable who) {
        // Without this check, the view would ignore the drawable's redraw requests and the spinner
        // would not move.
        return who == drawable || super.verifyDrawable(who);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The bounds follow the current size on each draw, so a size change needs no other update.
        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.draw(canvas);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        drawable.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping before detach keeps the animation from running while the view is off screen.
        drawable.stop();
        super.onDetachedFromWindow();
    }
}
