/*
 * Wraps a BaseQuickAdapter so it can be used as a TimelineAdapterSource, forwarding listener
 * registration and timeline lookups to the wrapped adapter only when the adapter supports them.
 * bindListeners is the main entry point. It installs item-click, child-click, long-click and
 * image-click handlers on the adapter, and each one routes into a single TimelineItemClickListener
 * along with the TimelineItemCallback captured at bind time. The RecyclerView is optional and is
 * only handed to long-click handling, so it stays null with the one-argument constructor.
 */
package com.bx.timeline;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bx.basetimeline.repository.model.TimeLineImage;
import com.bx.basetimeline.repository.model.TimelineBean;
import com.bx.basetimeline.timelineadapter.TimelineAdapterSource;
import com.bx.basetimeline.timelineadapter.TimelineImageClickListener;
import com.bx.basetimeline.timelineadapter.TimelineItemCallback;
import com.bx.basetimeline.timelineadapter.TimelineItemClickListener;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.adapter.BaseQuickAdapter;

import java.util.List;

public class TimelineAdapterWrapper implements TimelineAdapterSource {
    /**
     * May be null; every forwarding method checks for null directly or through instanceof, which
     * is false for null.
     */
    private final BaseQuickAdapter adapter;
    /**
     * Stays null unless the two-argument constructor is used, and is passed unchanged to
     * onItemLongClick.
     */
    private RecyclerView recyclerView;

    public TimelineAdapterWrapper(BaseQuickAdapter adapter) {
        this.adapter = adapter;
    }

    public TimelineAdapterWrapper(RecyclerView recyclerView, BaseQuickAdapter adapter) {
        this.adapter = adapter;
        this.recyclerView = recyclerView;
    }

    public BaseQuickAdapter getAdapter() {
        return this.adapter;
    }

    /**
     * Does nothing when there is no adapter, so callers need no null check of their own.
     */
    public void setOnItemClickListener(BaseQuickAdapter.OnItemClickListener listener) {
        AppMethodBeat.i(8421);
        BaseQuickAdapter baseQuickAdapter = this.adapter;
        if (baseQuickAdapter != null) {
            baseQuickAdapter.setOnItemClickListener(listener);
        }
        AppMethodBeat.o(8421);
    }

    public void setOnItemChildClickListener(BaseQuickAdapter.OnItemChildClickListener listener) {
        AppMethodBeat.i(8427);
        BaseQuickAdapter baseQuickAdapter = this.adapter;
        if (baseQuickAdapter != null) {
            baseQuickAdapter.setOnItemChildClickListener(listener);
        }
        AppMethodBeat.o(8427);
    }

    public void setOnItemLongClickListener(BaseQuickAdapter.OnItemLongClickListener listener) {
        AppMethodBeat.i(8431);
        BaseQuickAdapter baseQuickAdapter = this.adapter;
        if (baseQuickAdapter != null) {
            baseQuickAdapter.setOnItemLongClickListener(listener);
        }
        AppMethodBeat.o(8431);
    }

    /**
     * Only an adapter that itself implements TimelineAdapterSource receives the image listener;
     * any other adapter, or null, drops it silently.
     */
    @Override
    public void setImageClickListener(TimelineImageClickListener listener) {
        AppMethodBeat.i(8432);
        BaseQuickAdapter baseQuickAdapter = this.adapter;
        if (baseQuickAdapter instanceof TimelineAdapterSource) {
            ((TimelineAdapterSource) baseQuickAdapter).setImageClickListener(listener);
        }
        AppMethodBeat.o(8432);
    }

    @Override
    public TimelineBean getTimelineBean(int position) {
        AppMethodBeat.i(8435);
        BaseQuickAdapter baseQuickAdapter = this.adapter;
        if (baseQuickAdapter instanceof TimelineAdapterSource) {
            TimelineBean timelineBean = ((TimelineAdapterSource) baseQuickAdapter).getTimelineBean(position);
            AppMethodBeat.o(8435);
            return timelineBean;
        }
        AppMethodBeat.o(8435);
        return null;
    }

    /**
     * Returns null rather than an empty list when no adapter is wrapped.
     */
    public List getData() {
        AppMethodBeat.i(8440);
        BaseQuickAdapter baseQuickAdapter = this.adapter;
        List data = baseQuickAdapter == null ? null : baseQuickAdapter.getData();
        AppMethodBeat.o(8440);
        return data;
    }

    /**
     * timelineItemCallback is not checked; it is captured and passed as-is to every listener call,
     * so a null callback reaches the listener.
     */
    public void bindListeners(final TimelineItemClickListener clickListener, final TimelineItemCallback timelineItemCallback) {
        AppMethodBeat.i(8507);
        // Nothing is registered unless both conditions hold. A plain adapter, a null adapter, or a
        // null clickListener all leave the adapter's listeners untouched.
        if ((this.adapter instanceof TimelineAdapterSource) && clickListener != null) {
            setOnItemClickListener((baseQuickAdapter, view, pos) -> dispatchItemClick(clickListener, timelineItemCallback, baseQuickAdapter, view, pos));
            setOnItemChildClickListener((baseQuickAdapter, view, pos) -> dispatchItemChildClick(clickListener, timelineItemCallback, baseQuickAdapter, view, pos));
            setOnItemLongClickListener((baseQuickAdapter, view, pos) -> dispatchItemLongClick(clickListener, timelineItemCallback, baseQuickAdapter, view, pos));
            // The image listener adds timelineItemCallback to the five arguments it receives and
            // passes all of them straight through.
            setImageClickListener(new TimelineImageClickListener() {
                @Override
                public void onImageItemClick(View view, int position, List<TimeLineImage> list, int imageIndex, TimelineBean timelineBean) {
                    AppMethodBeat.i(8388);
                    clickListener.onImageClick(view, position, list, imageIndex, timelineBean, timelineItemCallback);
                    AppMethodBeat.o(8388);
                }
            });
        }
        AppMethodBeat.o(8507);
    }

    private static void dispatchItemClick(TimelineItemClickListener listener, TimelineItemCallback callback, BaseQuickAdapter baseQuickAdapter, View view, int pos) {
        AppMethodBeat.i(8531);
        listener.onItemClick(baseQuickAdapter, view, pos, callback);
        AppMethodBeat.o(8531);
    }

    private static void dispatchItemChildClick(TimelineItemClickListener listener, TimelineItemCallback callback, BaseQuickAdapter baseQuickAdapter, View view, int pos) {
        AppMethodBeat.i(8525);
        listener.onItemChildClick(baseQuickAdapter, view, pos, callback);
        AppMethodBeat.o(8525);
    }

    /**
     * Not static because it reads recyclerView. The listener's boolean is returned to the adapter
     * as the long-click result.
     */
    private boolean dispatchItemLongClick(TimelineItemClickListener listener, TimelineItemCallback callback, BaseQuickAdapter baseQuickAdapter, View view, int pos) {
        AppMethodBeat.i(8521);
        boolean handled = listener.onItemLongClick(this.recyclerView, baseQuickAdapter, view, pos, callback);
        AppMethodBeat.o(8521);
        return handled;
    }
}
