/*
 * The pager takes over the gesture in onInterceptTouchEvent once the finger has moved down far
 * enough and more down than sideways. From then on, onTouchEvent handles the gesture instead of
 * the ViewPager's paging. The dragging flag ties the two methods together and is cleared on up or
 * cancel. IAnimClose is told when the drag starts, and on release gets either onClose, or
 * onDragRestore after the pager and panels are put back.
 */
package com.bx.photoviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.viewpager.widget.ViewPager;

/**
 * Photo pager that closes when pulled down: a vertical drag moves the pager and fades the panels;
 * let go past a quarter of the height it closes, otherwise it springs back.
 */
public class BxTimeLineDragViewPager extends ViewPager {

    public interface IAnimClose {
        void onDragStart();

        void onClose();

        void onDragRestore();
    }

    private View[] dragViews = new View[0];
    private IAnimClose animClose;
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean dragging;

    public BxTimeLineDragViewPager(Context context) {
        this(context, null);
    }

    public BxTimeLineDragViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Views faded out while the pager is dragged. */
    public void setDragViews(View... views) {
        dragViews = views == null ? new View[0] : views;
    }

    public void setIAnimClose(IAnimClose animClose) {
        this.animClose = animClose;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Raw screen coordinates are used because the pager itself moves by translationY
            // during the drag, which would shift coordinates local to it.
            downX = ev.getRawX();
            downY = ev.getRawY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging) {
            float dx = ev.getRawX() - downX, dy = ev.getRawY() - downY;
            // Only a downward pull past the touch slop, steeper than 45 degrees, starts a drag;
            // upward or mostly sideways moves are left to paging.
            if (dy > touchSlop && dy > Math.abs(dx)) {
                dragging = true;
                if (animClose != null) animClose.onDragStart();
                return true;
            }
        }
        try {
            // An IllegalArgumentException from the pager's own handling is treated as not
            // intercepted.
            return dragging || super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            try {
                return super.onTouchEvent(ev);
            } catch (IllegalArgumentException e) {
                return false;
            }
        }
        // Clamped at 0, so moving back above the start point leaves the pager in place rather than
        // lifting it.
        float dy = Math.max(0, ev.getRawY() - downY);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                setTranslationY(dy);
                // The panels fade with distance: on a 2000px pager, dy 500 gives alpha 0.75. The
                // max of 1 guards against dividing by a height of 0.
                float alpha = 1f - Math.min(1f, dy / Math.max(1, getHeight()));
                for (View v : dragViews) {
                    if (v != null) v.setAlpha(alpha);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // A release must pass a quarter of the height: at 2000px, 500 springs back and 501
                // closes. On close nothing is reset here; the listener finishes the close.
                if (dy > getHeight() / 4f) {
                    if (animClose != null) animClose.onClose();
                } else {
                    animate().translationY(0).start();
                    for (View v : dragViews) {
                        if (v != null) v.setAlpha(1f);
                    }
                    if (animClose != null) animClose.onDragRestore();
                }
                break;
            default:
                break;
        }
        return true;
    }
}
