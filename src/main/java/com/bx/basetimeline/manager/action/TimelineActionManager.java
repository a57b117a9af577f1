/*
 * Process-wide registry that passes timeline interaction changes to registered listeners.
 * addListener ties removal to ON_DESTROY when the listener is itself a LifecycleOwner, or is a
 * View whose Context is one. Any other listener stays registered until removeListener is called.
 * dispatchActionChanged calls every registered listener with the same bean, synchronously on the
 * caller's thread.
 */
package com.bx.basetimeline.manager.action;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class TimelineActionManager {

    /**
     * Holder idiom: the instance is built when getInstance first touches SingletonHolder, so class
     * initialisation guarantees a single construction.
     */
    private static class SingletonHolder {
        private static final TimelineActionManager instance;

        static {
            AppMethodBeat.i(113696);
            instance = new TimelineActionManager();
            AppMethodBeat.o(113696);
        }
    }

    public static TimelineActionManager getInstance() {
        AppMethodBeat.i(113738);
        TimelineActionManager timelineActionManager = SingletonHolder.instance;
        AppMethodBeat.o(113738);
        return timelineActionManager;
    }

    /**
     * A set, so registering the same listener twice keeps one entry and that listener is notified
     * once per dispatch; iteration order is unspecified.
     */
    private final Set<OnActionChangedListener> listeners;
    /**
     * Keyed by listener; removeListener drops a listener's entry together with its registration.
     */
    private final Map<OnActionChangedListener, Map<String, TimelineActionCountBean>> actionCache;

    private TimelineActionManager() {
        AppMethodBeat.i(113735);
        listeners = new HashSet<>();
        actionCache = new HashMap<>();
        AppMethodBeat.o(113735);
    }

    public void addListener(OnActionChangedListener listener) {
        AppMethodBeat.i(113762);
        listeners.add(listener);

        // The LifecycleOwner check runs first, so a View that is also an owner binds to itself. A
        // View whose Context is not an owner gets no automatic removal.
        if (listener instanceof LifecycleOwner) {
            bindLifecycle((LifecycleOwner) listener, listener);
        } else if (listener instanceof View) {
            Context context = ((View) listener).getContext();
            if (context instanceof LifecycleOwner) {
                bindLifecycle((LifecycleOwner) context, listener);
            }
        }
        AppMethodBeat.o(113762);
    }

    /**
     * The anonymous observer unregisters the listener on ON_DESTROY and then detaches itself, so
     * the owner's lifecycle stops holding it.
     */
    private void bindLifecycle(LifecycleOwner owner, OnActionChangedListener listener) {
        AppMethodBeat.i(113764);
        owner.getLifecycle().addObserver(new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            void onDestroy() {
                AppMethodBeat.i(113627);
                removeListener(listener);
                owner.getLifecycle().removeObserver(this);
                AppMethodBeat.o(113627);
            }
        });
        AppMethodBeat.o(113764);
    }

    public void removeListener(OnActionChangedListener listener) {
        AppMethodBeat.i(113769);
        listeners.remove(listener);
        actionCache.remove(listener);
        AppMethodBeat.o(113769);
    }

    /**
     * Listeners must not add or remove listeners inside onActionChanged, because the set is
     * iterated directly here.
     */
    public void dispatchActionChanged(String timelineId, TimelineActionType actionType, TimelineActionCountBean bean) {
        AppMethodBeat.i(113774);
        for (OnActionChangedListener listener : listeners) {
            listener.onActionChanged(timelineId, actionType, bean);
        }
        AppMethodBeat.o(113774);
    }
}
