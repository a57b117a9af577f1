/*
 * ViewPager whose swiping can be switched off, and which leaves touches inside one chosen child
 * view to that child instead of paging.
 */
package com.bx.album.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bx.soraka.trace.core.AppMethodBeat;

public class ScrollViewPager extends ViewPager
{
    public ScrollViewPager(Context context)
    {
        super(context);
    }

    public ScrollViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    private boolean enableTouchScroll = true;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        AppMethodBeat.i(29250);
        try {
            // A childId of zero or below turns the child check off.
            if (childId > 0) {
                View v = findViewById(childId);
                if (v != null) {
                    Rect r = new Rect();
                    // getHitRect gives bounds in the parent's coordinates, which match the event's
                    // coordinates when the view is a direct child of this pager.
                    v.getHitRect(r);
                    // let the child view handle touches inside its bounds
                    if (r.contains((int) ev.getX(), (int) ev.getY())) {
                        return false;
                    }
                }
            }
            // With touch scroll disabled the pager never intercepts, so children receive every
            // event.
            return enableTouchScroll && super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }finally {
            AppMethodBeat.o(29250);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        AppMethodBeat.i(29257);
        try {
            // Same switch as interception: when it is off, the pager ignores touches it would
            // otherwise scroll on.
            return enableTouchScroll && super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        } finally {
            AppMethodBeat.o(29257);
        }
    }

    @Override
    public void setAdapter(PagerAdapter adapter)
    {
        AppMethodBeat.i(29259);
        super.setAdapter(adapter);
        AppMethodBeat.o(29259);
    }

    public void setEnableTouchScroll(boolean flag)
    {
        enableTouchScroll = flag;
    }

    private int childId;

    public void setChildId(int id) {
        childId = id;
    }
}
