/*
 * Holds one TimelineBean reference that callers replace through setTimeline; the holder keeps the
 * passed object itself.
 */
package com.bx.basetimeline.repository.event;

import com.bx.basetimeline.repository.model.TimelineBean;

public class TimelineHolder {
    private TimelineBean timeline;

    /**
     * 设置原TimelineBean
     */
    public void setTimeline(TimelineBean timelineBean) {
        this.timeline = timelineBean;
    }
}
