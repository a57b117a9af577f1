/*
 * In-memory, process-wide log of recent requests, newest first and capped at 20. addRequest builds
 * a RequestItem from a map and clear empties the log. Both then pass the live list to the single
 * registered RequestChangeListener, which RequestAdapter installs.
 */
package com.velvatra.debug.menu.request;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RequestRecorder {

    private List<RequestItem> items;
    private RequestChangeListener listener;

    private RequestRecorder() {
        AppMethodBeat.i(83749);
        items = new ArrayList<>();
        AppMethodBeat.o(83749);
    }

    public static RequestRecorder getInstance() {
        AppMethodBeat.i(83750);
        RequestRecorder instance = InstanceHolder.instance;
        AppMethodBeat.o(83750);
        return instance;
    }

    /**
     * set the changer listener.
     *
     * @param listener see {@link RequestChangeListener}
     */
    public void setListener(RequestChangeListener listener) {
        this.listener = listener;
    }

    /**
     * add the request to the recorder.
     *
     * @param dataMap request data
     */
    public void addRequest(Map<String, Object> dataMap) {
        AppMethodBeat.i(83772);
        try {
            RequestItem data = new RequestItem();
            // Each cast must match the map's value: code must be an Integer and delay a Long, so
            // an Integer delay throws ClassCastException, and a missing code or delay throws on
            // unboxing. Any such failure is caught below, so nothing is added and no listener is
            // called.
            data.url = (String) dataMap.get("url");
            data.code = (int) dataMap.get("code");
            data.delay = (long) dataMap.get("delay");
            data.header = (String) dataMap.get("header");
            data.request = (String) dataMap.get("request");
            data.response = (String) dataMap.get("response");
            items.add(0, data);
            // Example: with 20 items, adding one makes 21, and the last (oldest) item is removed,
            // leaving 20.
            if (items.size() > 20) {
                items.remove(items.size() - 1);
            }
            // notify data change
            if (listener != null) {
                listener.notifyDataChange(items);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(83772);
    }

    public List<RequestItem> getItems() {
        // Returns the live list, not a copy.
        return items;
    }

    /**
     * clear recorder.
     */
    public void clear() {
        AppMethodBeat.i(83778);
        items.clear();
        if (listener != null) {
            listener.notifyDataChange(items);
        }
        AppMethodBeat.o(83778);
    }

    /**
     * Holder idiom: the JVM creates the instance when this class is first initialized, on the
     * first getInstance call.
     */
    private static class InstanceHolder {

        private static RequestRecorder instance;

        static {
            AppMethodBeat.i(83739);
            instance = new RequestRecorder();
            AppMethodBeat.o(83739);
        }

    }

}
