/*
 * Groups a TimelineBean and a DetailLoveList in two public fields; both start as null.
 */
package com.bx.timelinedetail;

import com.bx.basetimeline.repository.model.DetailLoveList;
import com.bx.basetimeline.repository.model.TimelineBean;

public class TimelineDetailData {
    public TimelineBean timelineBean;
    public DetailLoveList detailLoveList;
}
