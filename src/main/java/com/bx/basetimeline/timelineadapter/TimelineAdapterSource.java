/*
 * Lets code fetch the TimelineBean at a position and install the image-tap listener.
 */
package com.bx.basetimeline.timelineadapter;

import com.bx.basetimeline.repository.model.TimelineBean;

public interface TimelineAdapterSource {

    public TimelineBean getTimelineBean(int position);

    void setImageClickListener(TimelineImageClickListener timelineImageClickListener);
}
