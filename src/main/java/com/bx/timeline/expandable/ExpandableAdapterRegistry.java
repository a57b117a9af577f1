/*
 * Collects adapters, each paired with attached data, into an ordered list. All three add methods
 * end in addItem. Each add method and clear returns this registry, so calls can be chained.
 */
package com.bx.timeline.expandable;

import androidx.recyclerview.widget.RecyclerView;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

public class ExpandableAdapterRegistry {
    /**
     * Stores adapter information.
     */
    private final List<ExpandableAdapterItem> adapters;

    /**
     * Constructor.
     */
    public ExpandableAdapterRegistry() {
        AppMethodBeat.i(10341);
        adapters = new ArrayList<ExpandableAdapterItem>();
        AppMethodBeat.o(10341);
    }

    /**
     * Builds a new ExpandableAdapterItem from adLog's fields via addAdapter instead of storing
     * adLog itself.
     */
    public ExpandableAdapterRegistry add(ExpandableAdapterItem adLog) {
        AppMethodBeat.i(10347);
        ExpandableAdapterRegistry registry = addAdapter(adLog.adapter, adLog.data);
        AppMethodBeat.o(10347);
        return registry;
    }

    public ExpandableAdapterRegistry addAdapter(RecyclerView.Adapter adapter, Object payload) {
        AppMethodBeat.i(10355);
        ExpandableAdapterRegistry registry = addItem(new ExpandableAdapterItem(adapter, payload));
        AppMethodBeat.o(10355);
        return registry;
    }

    public ExpandableAdapterRegistry addItem(ExpandableAdapterItem item) {
        AppMethodBeat.i(10360);
        // Insertion order is kept and there is no duplicate check, so the same adapter can appear
        // more than once.
        adapters.add(item);
        AppMethodBeat.o(10360);
        return this;
    }

    public ExpandableAdapterRegistry clear() {
        AppMethodBeat.i(10364);
        adapters.clear();
        AppMethodBeat.o(10364);
        return this;
    }
}
