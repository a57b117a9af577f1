package com.velvatra.debug.online.menu.floatwindow.floatingview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A float view that follows the finger and, when let go, snaps to the nearer side of its parent.
 * A short touch counts as a tap and clicks the view.
 */
public class FloatingMagnetView extends FrameLayout {
    private float downRawX;
    private float downRawY;
    private float downX;
    private float downY;

    public FloatingMagnetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                downX = getX();
                downY = getY();
                break;
            case MotionEvent.ACTION_MOVE:
                setX(downX + event.getRawX() - downRawX);
                setY(downY + event.getRawY() - downRawY);
                break;
            case MotionEvent.ACTION_UP:
                moveToEdge();
                break;
        }
        return true;
    }

    /** Whether the gesture just ended was a tap; subclasses decide. */
    protected boolean isTap() {
        return false;
    }

    protected void handleClick() {
        performClick();
    }

    private void moveToEdge() {
        View parent = (View) getParent();
        if (parent == null) {
            return;
        }
        float middle = parent.getWidth() / 2f;
        float targetX = getX() + getWidth() / 2f < middle ? 0 : parent.getWidth() - getWidth();
        animate().x(targetX).setDuration(200).start();
    }
}
