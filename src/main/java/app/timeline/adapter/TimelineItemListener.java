/*
 * Row callback contract: shouldHandle reports whether a listener applies to an item from a source,
 * and onTimelineAction receives the row's holder, item and source.
 */
package app.timeline.adapter;

import com.bx.basetimeline.repository.model.TimelineBean;
import com.bx.basetimeline.timelineadapter.TimeLineListSource;
import com.velvatra.adapter.SectionViewHolder;

public interface TimelineItemListener {
    void onTimelineAction(SectionViewHolder holder, TimelineBean item, TimeLineListSource source);
    boolean shouldHandle(TimelineBean item, TimeLineListSource source);
}
