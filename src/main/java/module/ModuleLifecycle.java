package module;

import android.app.Application;

/**
 * A module started by the module init manager: init() first for all modules, then onCreate(),
 * each only in the processes isMainProcess() accepts.
 */
public interface ModuleLifecycle {
    String getModuleName();

    boolean isMainProcess(Application application, String processName);

    void init(Application application);

    void onCreate(Application application);
}
