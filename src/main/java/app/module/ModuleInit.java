package app.module;

import android.app.Application;

import module.ModuleLifecycle;

/**
 * A feature module started by the module init manager in the main process: init() sets it up,
 * release() takes it down again.
 */
public abstract class ModuleInit implements ModuleLifecycle {

    @Override
    public boolean isMainProcess(Application application, String processName) {
        return application.getPackageName().equals(processName);
    }

    @Override
    public void onCreate(Application application) {
    }

    public abstract void release(Application application);
}
