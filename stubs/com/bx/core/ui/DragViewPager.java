// Stand-in for the drag-to-close image pager (a library kept under the app's package, served by no
// registry): a ViewPager whose shown page can be dragged down to close the screen; page changes go
// to one change listener.
package com.bx.core.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class DragViewPager extends ViewPager {
    private ChangeListener changeListener;
    private AnimCloseListener closeListener;
    private View currentShowView;
    private float downX;
    private float downY;
    private boolean dragging;

    public interface ChangeListener {
        void onChange(int position);
    }

    public interface AnimCloseListener {
        void onAnimClose();

        void onAnimClose(View view);
    }

    public DragViewPager(Context context) {
        this(context, null);
    }

    public DragViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (changeListener != null) {
                    changeListener.onChange(position);
                }
            }
        });
    }

    public void setChangeListener(ChangeListener listener) {
        changeListener = listener;
    }

    public void setIAnimClose(AnimCloseListener listener) {
        closeListener = listener;
    }

    /** The page now shown, the one a downward drag moves. */
    public void setCurrentShowView(View view) {
        currentShowView = view;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && currentShowView != null) {
            float dy = ev.getY() - downY;
            if (dy > 2 * Math.abs(ev.getX() - downX) && dy > getHeight() / 20f) {
                dragging = true;
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        float dy = Math.max(0, ev.getY() - downY);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                currentShowView.setTranslationY(dy);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (dy > getHeight() / 4f && closeListener != null) {
                    closeListener.onAnimClose(currentShowView);
                } else {
                    currentShowView.setTranslationY(0);
                }
                break;
            default:
                break;
        }
        return true;
    }
}
