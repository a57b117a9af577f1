/*
 * Tracks whether the app is in the foreground by counting activities between onActivityStarted and
 * onActivityStopped, and forwards create, resume, pause and destroy events to PageTracker. When
 * the count falls to zero it calls TrackerHelper.startTracking, and when a later start lifts it
 * from zero it calls TrackerHelper.stopTracking. One shared instance comes from getInstance and
 * receives events once registered as the application's lifecycle callbacks.
 */
package app.trace.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.tracker.model.TrackerHelper;

import track.Logger;
import track.PageTracker;

/**
 * 主动打点-activity 生命周期
 */
public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Activities started and not yet stopped; zero means none is visible.
     */
    private int activityCount = 0;
    /**
     * Only ever set to true, so the first start after launch is not treated as a return, while
     * every later start from zero is.
     */
    private boolean wasInBackground = false;

    /**
     * The instance is built when this holder class is first loaded, on the first getInstance call,
     * and class initialization makes that happen once.
     */
    private static class SingletonHolder {
        private static ActivityLifecycleTracker INSTANCE;

        static {
            AppMethodBeat.i(110157);
            INSTANCE = new ActivityLifecycleTracker();
            AppMethodBeat.o(110157);
        }
    }

    public static ActivityLifecycleTracker getInstance() {
        AppMethodBeat.i(110175);
        ActivityLifecycleTracker singletonHolder = SingletonHolder.INSTANCE;
        AppMethodBeat.o(110175);
        return singletonHolder;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        AppMethodBeat.i(110181);
        PageTracker.getInstance().register(activity);
        AppMethodBeat.o(110181);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        AppMethodBeat.i(110184);
        // 从后台切换回前台
        if (wasInBackground && activityCount == 0) {
            Logger.logError("trackerLifecycle", "回到前台");
            TrackerHelper.stopTracking();
        }
        // Incremented after the check so the zero test sees the count from before this activity
        // started.
        ++activityCount;
        AppMethodBeat.o(110184);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        AppMethodBeat.i(110190);
        PageTracker.getInstance().onPageResume(activity);
        AppMethodBeat.o(110190);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        AppMethodBeat.i(110195);
        PageTracker.getInstance().pausePage(activity);
        AppMethodBeat.o(110195);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        AppMethodBeat.i(110201);
        --activityCount;
        // Clamped so an unmatched stop cannot push the count below zero, where the zero checks
        // would no longer fire.
        if (activityCount < 0) {
            activityCount = 0;
        }
        // 说明已进入后台
        if (activityCount == 0) {
            wasInBackground = true;
            Logger.logError("trackerLifecycle", "退到后台");
            TrackerHelper.startTracking();
        }
        AppMethodBeat.o(110201);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        AppMethodBeat.i(110210);
        PageTracker.getInstance().unregister(activity);
        AppMethodBeat.o(110210);
    }
}
