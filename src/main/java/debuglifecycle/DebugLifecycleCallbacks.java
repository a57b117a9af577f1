package debuglifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.velvatra.debug.online.menu.floatwindow.floatingview.FloatingWindowManager;

/**
 * Carries the debug float window along: it is made for the first activity that comes to the front
 * and attached to each one after, and detached when the activity goes.
 */
public class DebugLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    private static final DebugLifecycleCallbacks INSTANCE = new DebugLifecycleCallbacks();

    public static DebugLifecycleCallbacks getInstance() {
        return INSTANCE;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        FloatingWindowManager.getInstance().show(activity).attachToActivity(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        FloatingWindowManager.getInstance().detachFromActivity(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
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
}
