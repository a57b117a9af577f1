/*
 * Tracks the most recently resumed Activity in the process through application-wide lifecycle
 * callbacks that init registers. The single instance comes from getInstance. The Application sits
 * in a static volatile field, so only the first init registers callbacks and later calls return
 * early. getCurrentActivity holds only a weak reference, so it returns null until an Activity
 * resumes after init, or once that Activity is garbage collected.
 */
package com.velvatra.popup;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.lang.ref.WeakReference;

public final class ActivityTracker {

    private static volatile Application application;
    private WeakReference<Activity> currentActivity;

    private ActivityTracker() {
    }

    /**
     * Synchronized on the single instance, so concurrent first calls cannot register callbacks
     * twice. The cast throws ClassCastException if the application context is not an Application.
     */
    synchronized void init(Context context) {
        AppMethodBeat.i(107759);
        if (application != null) {
            AppMethodBeat.o(107759);
            return;
        }
        application = (Application) context.getApplicationContext();
        registerCallbacks();
        AppMethodBeat.o(107759);
    }

    // 尚未记录或Activity已被回收时返回null
    public Activity getCurrentActivity() {
        AppMethodBeat.i(107764);
        WeakReference<Activity> reference = currentActivity;
        Activity result = reference == null ? null : reference.get();
        AppMethodBeat.o(107764);
        return result;
    }

    private void registerCallbacks() {
        AppMethodBeat.i(107766);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            // Only resume updates the tracked Activity. A paused or destroyed Activity is still
            // returned until another one resumes or it is collected.
            @Override
            public void onActivityResumed(Activity activity) {
                AppMethodBeat.i(107738);
                if (currentActivity != null) {
                    currentActivity.clear();
                }
                currentActivity = new WeakReference<>(activity);
                AppMethodBeat.o(107738);
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
        AppMethodBeat.o(107766);
    }

    public static ActivityTracker getInstance() {
        AppMethodBeat.i(107769);
        ActivityTracker tracker = SingletonHolder.INSTANCE;
        AppMethodBeat.o(107769);
        return tracker;
    }

    /**
     * The JVM initializes this holder class on the first getInstance call, which makes creation
     * lazy and thread-safe without locking.
     */
    private static class SingletonHolder {
        private static ActivityTracker INSTANCE;

        static {
            AppMethodBeat.i(107747);
            INSTANCE = new ActivityTracker();
            AppMethodBeat.o(107747);
        }
    }

    /**
     * Null until init has run.
     */
    public static Application getApplication() {
        return application;
    }
}
