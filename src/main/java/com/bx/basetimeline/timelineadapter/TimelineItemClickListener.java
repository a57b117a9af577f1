/*
 * Routes image taps, child clicks, long clicks and item clicks on a BaseQuickAdapter list to one
 * handler. Each call also carries the TimelineItemCallback of the item involved.
 */
package com.bx.basetimeline.timelineadapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bx.basetimeline.repository.model.TimeLineImage;
import com.bx.basetimeline.repository.model.TimelineBean;
import com.velvatra.adapter.BaseQuickAdapter;

import java.util.List;

public interface TimelineItemClickListener {

    /**
     * Same arguments as TimelineImageClickListener.onImageItemClick, plus the item's callback.
     */
    void onImageClick(View view, int pos, List<TimeLineImage> medias, int cur, TimelineBean timelineBean, TimelineItemCallback itemCallback);

    void onItemChildClick(BaseQuickAdapter adapter, View view, int position, TimelineItemCallback itemCallback);

    boolean onItemLongClick(RecyclerView holderRv, BaseQuickAdapter adapter, View view, int position, TimelineItemCallback itemCallback);

    void onItemClick(BaseQuickAdapter adapter, View view, int position, TimelineItemCallback itemCallback);
}
