/*
 * A Scroller whose scroll time is fixed by this object. Both startScroll overloads hand the stored
 * duration to the superclass, so any duration argument from the caller is ignored. setDuration
 * changes the time only for scrolls started afterwards.
 */
package com.elralix.ui.widget.banner;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * @Description 自定义间隔时长 Scroller
 */

public class DurationScroller extends Scroller {
    /**
     * Milliseconds used for every scroll started through this class; the default is 800.
     */
    private int duration = 800;

    public DurationScroller(Context context) {
        super(context);
    }

    public DurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public DurationScroller(Context context, Interpolator interpolator, boolean flywheel) {
        super(context, interpolator, flywheel);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, duration);
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
