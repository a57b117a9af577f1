/*
 * Adapts a list of TimelineItem entries for the detail screen and renders every item of type 0
 * through one shared TimeLineDetailState binder. It watches the given lifecycle so it can drop its
 * event callback on destroy. It also exposes the image grid's layout manager, which the binder
 * creates.
 */
package com.bx.timelinedetail.adapter;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.GridLayoutManager;

import app.callback.EventCallback;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.adapter.BaseMultiItemAdapter;
import com.velvatra.adapter.SectionViewHolder;

import java.util.List;

/**
 * 时光流详情的adapter
 */
public class TimeLineDetailAdapter extends BaseMultiItemAdapter<TimelineItem, SectionViewHolder> implements LifecycleObserver {

    public TimeLineDetailState detailDelegate;
    private EventCallback callback;

    public TimeLineDetailAdapter(LifecycleOwner lifecycleOwner, List<TimelineItem> items, EventCallback callback) {
        super(items);
        AppMethodBeat.i(23868);
        this.callback = callback;
        if (null != lifecycleOwner) {
            // Registering lets onDestroy run when the owner is destroyed; with a null owner it
            // never runs.
            lifecycleOwner.getLifecycle().addObserver(this);
        }
        detailDelegate = new TimeLineDetailState(callback);
        addItemBinder(0, detailDelegate);
        AppMethodBeat.o(23868);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy() {
        if (null != callback) {
            callback = null;
        }

    }

    public GridLayoutManager getGridLayoutManager() {
        if (null != detailDelegate) {
            // Stays null until the binder has bound a post with at least one image.
            return detailDelegate.layoutManager;
        }
        return null;
    }
}
