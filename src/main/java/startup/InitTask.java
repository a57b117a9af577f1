package startup;

import android.app.Application;

/**
 * One step of the app's start. BaseInitManager calls init() on every task whose shouldInit()
 * accepts the process, then postInit() on the same tasks.
 */
public abstract class InitTask {

    public abstract String getName();

    /** Runs in every process unless a task narrows it. */
    public boolean shouldInit(Application application, String processName) {
        return true;
    }

    public abstract void init(Application application);

    public abstract void postInit(Application application);
}
