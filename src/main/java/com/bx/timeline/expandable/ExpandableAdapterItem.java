package com.bx.timeline.expandable;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Immutable pairing of an adapter with its data. Either field may be null, since the constructor
 * checks nothing.
 */
public class ExpandableAdapterItem {
    /**
     * Holds an adapter.
     */
    public final RecyclerView.Adapter adapter;

    /**
     * Data attached to the adapter.
     */
    public final Object data;

    /**
     * Constructor.
     *
     * @param adapter an adapter.
     * @param data    data attached to the adapter.
     */
    public ExpandableAdapterItem(RecyclerView.Adapter adapter, Object data) {
        this.adapter = adapter;
        this.data = data;
    }
}
