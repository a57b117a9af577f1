/*
 * A lifecycle observer whose weak target reference is dropped when the observed lifecycle is
 * destroyed.
 */
package com.velvatra.popup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.lang.ref.WeakReference;

public class QuickPopupBuilder implements LifecycleObserver {
    private WeakReference<Object> target;

    /**
     * Fires only after this object is added as an observer to a Lifecycle.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy() {
        target = null;
    }
}
