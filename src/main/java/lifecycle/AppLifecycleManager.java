/*
 * Tracks the process's activities through one shared instance, which init registers as the
 * application's lifecycle callbacks. Created activities join a list whose last entry is the top
 * one; resumed ones move to its end, and destroyed ones leave it. A count of started activities
 * decides the app state: the count going from 0 to 1 is foreground, and from 1 to 0 is background.
 * An empty list after a destroy is exit. On each of these changes the status listener is called
 * first, then every registered listener. Both lists are copy-on-write, so callbacks may add or
 * remove listeners while the lists are iterated.
 */
package lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the stack of live activities and tells listeners when the app goes to the foreground
 * (first started activity), to the background (last one stopped) and exits (last one destroyed).
 */
public class AppLifecycleManager implements Application.ActivityLifecycleCallbacks {

    /** Listener of app state; the callers name the same moments in several ways, all are called. */
    public interface AppLifecycleListener {
        default void onAppForeground() {}

        default void onForeground() {}

        default void onEnterForeground() {}

        default void onAppBackground() {}

        default void onBackground() {}

        default void onEnterBackground() {}

        default void onAppExit() {}

        /** Called once per process, when the first activity is created. */
        default void onReady() {}

        default void onReset() {}

        /** Called after every foreground, background or exit change. */
        default void onAppChanged() {}

        default void onAppEvent() {}
    }

    /** Status listener set through config(); told of foreground, background and exit. */
    public interface AppStatusListener {
        void onAppForeground();

        void onAppBackground();

        void onAppStopped();
    }

    /**
     * Created eagerly, so getInstance always returns the same object, and nothing is tracked until
     * init runs.
     */
    private static final AppLifecycleManager INSTANCE = new AppLifecycleManager();

    private final List<Activity> activities = new CopyOnWriteArrayList<>();
    private final List<AppLifecycleListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Only one at a time; each config call replaces the previous one.
     */
    private AppStatusListener statusListener;
    private Application application;
    private int startedCount;
    private boolean ready;

    public static AppLifecycleManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        // Only the first call registers. Later calls are ignored, even with another application.
        if (this.application != null) return;
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
    }

    public void config(AppStatusListener listener) {
        statusListener = listener;
    }

    public void addListener(AppLifecycleListener listener) {
        // A listener that is already in the list is not added twice, so it is called once per
        // event.
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeListener(AppLifecycleListener listener) {
        listeners.remove(listener);
    }

    public void register(AppLifecycleListener listener) {
        addListener(listener);
    }

    public void unregister(AppLifecycleListener listener) {
        removeListener(listener);
    }

    public Activity getCurrentActivity() {
        // The last entry is the top one, since resumed activities are moved to the end.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public Activity currentActivity() {
        return getCurrentActivity();
    }

    public Activity getTopActivity() {
        return getCurrentActivity();
    }

    public Activity getPresentActivity() {
        return getCurrentActivity();
    }

    /** The top activity, or the application when no activity is alive. */
    public Context getCurrentContext() {
        Activity top = getCurrentActivity();
        return top != null ? top : application;
    }

    public List<Activity> getActivities() {
        // A copy is returned, so changes the caller makes do not touch the tracked list.
        return new ArrayList<>(activities);
    }

    public List<Activity> getActivityStack() {
        return getActivities();
    }

    public void finishAllActivitiesExcept(Class<?> keep) {
        for (Activity activity : activities) {
            // With a null class every activity is finished.
            if (keep == null || !keep.isInstance(activity)) activity.finish();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
        // ready is never reset, so onReady fires once per process even after an exit.
        if (!ready) {
            ready = true;
            for (AppLifecycleListener l : listeners) l.onReady();
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The post-increment fires only when the count was zero. Switching from A to B starts B (1
        // to 2) before A stops (2 to 1), so no background is reported in between.
        if (startedCount++ == 0) {
            if (statusListener != null) statusListener.onAppForeground();
            for (AppLifecycleListener l : listeners) {
                l.onAppForeground();
                l.onForeground();
                l.onEnterForeground();
                l.onAppChanged();
                l.onAppEvent();
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Keeps the resumed activity on top of the stack.
        if (activities.remove(activity)) activities.add(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The guard keeps the count from going below zero when a stop arrives without a matching
        // start.
        if (startedCount > 0 && --startedCount == 0) {
            if (statusListener != null) statusListener.onAppBackground();
            for (AppLifecycleListener l : listeners) {
                l.onAppBackground();
                l.onBackground();
                l.onEnterBackground();
                l.onAppChanged();
                l.onAppEvent();
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
        // Exit depends only on the list becoming empty; the started count is not touched here.
        if (activities.isEmpty()) {
            if (statusListener != null) statusListener.onAppStopped();
            for (AppLifecycleListener l : listeners) {
                l.onAppExit();
                l.onReset();
                l.onAppChanged();
                l.onAppEvent();
            }
        }
    }
}
