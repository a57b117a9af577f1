/*
 * Relays data-change events from one wrapped RecyclerView.Adapter to an ObserverCallback. Each
 * event carries the adapter and a fixed data object set at construction, so the callback can tell
 * which adapter the event came from. Callback and adapter are held through weak references, so
 * this observer does not keep them alive. Every handler reads both references and drops the event
 * without notice if either has been collected.
 */
package com.bx.timeline.expandable;

import androidx.recyclerview.widget.RecyclerView;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.lang.ref.WeakReference;

public class ExpandableAdapterDataObserver extends RecyclerView.AdapterDataObserver {
    /*
     * Forwards the adapter's data events, together with the adapter and its data, to the callback.
     * Both the callback and the adapter are held weakly.
     */

    public interface ObserverCallback {
        /**
         * Sent for onChanged, where the whole data set may have changed and no range is given.
         */
        void onAdapterChanged(RecyclerView.Adapter wrappedAdapter, Object adapterData);

        void onItemRangeInserted(RecyclerView.Adapter wrappedAdapter, Object adapterData,
                                 int positionStart, int itemCount);

        void onItemRangeMoved(RecyclerView.Adapter wrappedAdapter, Object adapterData,
                              int fromPosition, int toPosition, int itemCount);

        /**
         * payload is the change payload that RecyclerView passed, separate from the fixed object
         * passed as adapterData.
         */
        void onItemRangeChangedWithPayload(RecyclerView.Adapter wrappedAdapter,
                                           Object adapterData,
                                           int positionStart, int itemCount, Object payload);

        void onItemRangeChanged(RecyclerView.Adapter wrappedAdapter, Object adapterData,
                                int positionStart, int itemCount);

        void onItemRangeRemoved(RecyclerView.Adapter wrappedAdapter, Object adapterData,
                                int positionStart, int itemCount);
    }

    /**
     * The callback, passed as manager in the constructor; it is held weakly so the observer
     * registered on the adapter does not retain it.
     */
    private final WeakReference<ObserverCallback> managerRef;
    private final WeakReference<RecyclerView.Adapter> adapterRef;
    /**
     * Passed as adapterData with every event. Unlike the callback and the adapter, it is held
     * strongly.
     */
    private final Object payload;

    public ExpandableAdapterDataObserver(ObserverCallback manager,
                                         RecyclerView.Adapter wrappedAdapter,
                                         Object adapterData) {
        AppMethodBeat.i(10440);
        managerRef = new WeakReference<>(manager);
        adapterRef = new WeakReference<>(wrappedAdapter);
        payload = adapterData;
        AppMethodBeat.o(10440);
    }

    @Override
    public void onChanged() {
        AppMethodBeat.i(10453);
        ObserverCallback callback = managerRef.get();
        RecyclerView.Adapter adapter = adapterRef.get();
        // Both references are read into locals first, so neither can be cleared between the null
        // check and the call.
        if (callback != null && adapter != null)
            callback.onAdapterChanged(adapter, payload);
        AppMethodBeat.o(10453);
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        AppMethodBeat.i(10465);
        ObserverCallback callback = managerRef.get();
        RecyclerView.Adapter adapter = adapterRef.get();
        if (callback != null && adapter != null)
            callback.onItemRangeInserted(adapter, payload, positionStart, itemCount);
        AppMethodBeat.o(10465);
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount, Object _payload) {
        AppMethodBeat.i(10473);
        ObserverCallback callback = managerRef.get();
        RecyclerView.Adapter adapter = adapterRef.get();
        // The field payload goes out as adapterData, and the RecyclerView change payload _payload
        // goes out as the callback's payload argument.
        if (callback != null && adapter != null)
            callback.onItemRangeChangedWithPayload(adapter, payload, positionStart, itemCount, _payload);
        AppMethodBeat.o(10473);
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
        AppMethodBeat.i(10483);
        ObserverCallback callback = managerRef.get();
        RecyclerView.Adapter adapter = adapterRef.get();
        // The variant without a payload goes to onItemRangeChanged, not
        // onItemRangeChangedWithPayload.
        if (callback != null && adapter != null)
            callback.onItemRangeChanged(adapter, payload, positionStart, itemCount);
        AppMethodBeat.o(10483);
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        AppMethodBeat.i(10496);
        ObserverCallback callback = managerRef.get();
        RecyclerView.Adapter adapter = adapterRef.get();
        if (callback != null && adapter != null) callback.onItemRangeRemoved(adapter, payload, positionStart, itemCount);
        AppMethodBeat.o(10496);
    }

    @Override
    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        AppMethodBeat.i(10507);
        ObserverCallback callback = managerRef.get();
        RecyclerView.Adapter adapter = adapterRef.get();
        // Positions and count are forwarded unchanged; for example, moving 1 item from 2 to 7
        // arrives as (2, 7, 1).
        if (callback != null && adapter != null)
            callback.onItemRangeMoved(adapter, payload, fromPosition, toPosition, itemCount);
        AppMethodBeat.o(10507);
    }
}
