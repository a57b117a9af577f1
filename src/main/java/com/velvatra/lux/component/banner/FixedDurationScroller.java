/*
 * Scroller that ignores any duration a caller passes and runs every scroll for its own duration,
 * 800 ms unless setDuration changes it.
 */
package com.velvatra.lux.component.banner;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 以固定时长滚动的 Scroller
 */
class FixedDurationScroller extends Scroller {
    private int duration = 800;

    public FixedDurationScroller(Context context) {
        super(context);
    }

    public FixedDurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public FixedDurationScroller(Context context, Interpolator interpolator, boolean flywheel) {
        super(context, interpolator, flywheel);
    }

    /**
     * A ViewPager asking for a 200 ms page change still gets the stored duration; both overloads
     * are overridden so no path keeps the default.
     */
    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int dur) {
        super.startScroll(startX, startY, dx, dy, duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, duration);
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
