/*
 * A process-wide publish/subscribe hub: observers register under an integer id, and
 * notifyObservers calls each observer stored for that id in registration order with the given
 * payload. The single instance is built by a holder class on the first getInstance call. All
 * callers share one SparseArray with no locking; in test environments add and remove throw unless
 * called on the main thread, while notify has no such check.
 */
package com.bx.timeline.utils;

import android.os.Looper;
import android.util.SparseArray;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.environment.EnvironmentService;

import java.util.ArrayList;

/**
 * timeline - util
 * 通知中心
 */
public class TimelineNotificationCenter {

    /**
     * Maps each id to its observers in insertion order; a list is created on the first add and
     * stays in the map even after it is emptied.
     */
    private final SparseArray<ArrayList<Observer>> observers;

    /**
     * Ids come from a static counter, so TYPE_PRIMARY is 1 and TYPE_SECONDARY is 2; this relies on
     * static initializers running in textual order.
     */
    private static int idCounter = 1;
    public static final int TYPE_PRIMARY = idCounter++;
    public static final int TYPE_SECONDARY = idCounter++;
    /**
     * Initialization-on-demand holder: the JVM builds INSTANCE once, when getInstance first
     * touches this class, and class loading makes that creation thread-safe.
     */
    private static class InstanceHolder {
        private final static TimelineNotificationCenter INSTANCE;

        static {
            AppMethodBeat.i(18612);
            INSTANCE = new TimelineNotificationCenter();
            AppMethodBeat.o(18612);
        }
    }
    public static TimelineNotificationCenter getInstance() {
        AppMethodBeat.i(18637);
        TimelineNotificationCenter timelineNotificationCenter = InstanceHolder.INSTANCE;
        AppMethodBeat.o(18637);
        return timelineNotificationCenter;
    }
    private TimelineNotificationCenter() {
        AppMethodBeat.i(18635);
        observers = new SparseArray<>();
        AppMethodBeat.o(18635);
    }

    public interface Observer {
        void onNotify(final int id, final Object... info);
    }

    /**
     * 通知{@link Observer}消息观察者
     *
     * @param id
     * @param info
     */
    public void notifyObservers(final int id, final Object... info) {
        AppMethodBeat.i(18645);
        final ArrayList<Observer> arrayList = observers.get(id);
        if (arrayList == null || arrayList.isEmpty()) {
            AppMethodBeat.o(18645);
            return;
        }

        // size() is read on every pass, so the live list is walked and an observer appended during
        // a callback is reached in the same round.
        for (int i = 0; i < arrayList.size(); i++) {
            Observer observer = arrayList.get(i);
            observer.onNotify(id, info);
        }
        AppMethodBeat.o(18645);
    }

    /**
     * 添加消息观察者
     *
     * @param observer
     * @param id
     */
    public void addObserver(final Observer observer, final int id) {
        AppMethodBeat.i(18654);
        // The main-thread check runs only in test environments; elsewhere calls from any thread
        // pass through.
        if (EnvironmentService.getInstance().isTestEnvironment()) {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                final RuntimeException exception =
                        new RuntimeException("TimelineNotificationCenter allowed only from MAIN thread");
                AppMethodBeat.o(18654);
                throw exception;
            }
        }
        ArrayList<Observer> arrayList = observers.get(id);
        if (arrayList == null) {
            // Creates and stores the list in one step when the first observer arrives for an id.
            observers.put(id, (arrayList = new ArrayList<>()));
        }
        // Duplicates are detected with equals, so adding the same observer twice under one id
        // still gets it notified once.
        if (arrayList.contains(observer)) {
            AppMethodBeat.o(18654);
            return;
        }
        arrayList.add(observer);
        AppMethodBeat.o(18654);
    }

    /**
     * 卸载{@link Observer}消息观察者
     *
     * @param observer
     * @param id
     */
    public void removeObserver(final Observer observer, final int id) {
        AppMethodBeat.i(18660);
        if (EnvironmentService.getInstance().isTestEnvironment()) {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                final RuntimeException exception =
                        new RuntimeException("TimelineNotificationCenter allowed only from MAIN thread");
                AppMethodBeat.o(18660);
                throw exception;
            }
        }
        final ArrayList<Observer> arrayList = observers.get(id);
        if (arrayList != null) {
            // Removes only the first equal entry; an unknown id or an unregistered observer
            // changes nothing.
            arrayList.remove(observer);
        }
        AppMethodBeat.o(18660);
    }

}
