package com.bx.timeline;

import com.bx.basetimeline.timelineplayer.TimelineAutoPlayManager;
import com.velvatra.adapter.BaseMultiItemAdapter;
import com.velvatra.adapter.SectionViewHolder;
import com.velvatra.adapter.entity.MultiItemEntity;

import java.util.List;

/**
 * Base of the timeline lists: a multi-type list whose video rows play through the list's
 * auto-play manager, and whose rows are replaced as a whole by {@link #setData}.
 */
public abstract class BaseTimelineAdapter<T extends MultiItemEntity, K extends SectionViewHolder> extends BaseMultiItemAdapter<T, K> {
    protected TimelineAutoPlayManager autoPlayManager;

    public BaseTimelineAdapter(List<T> data) {
        super(data);
    }

    public void setAutoPlayManager(TimelineAutoPlayManager autoPlayManager) {
        this.autoPlayManager = autoPlayManager;
    }

    public void setData(List<T> data) {
        setNewData(data);
    }

    /** Takes the post with this id out of the list. */
    public abstract void removeTimelineById(String id);
}
