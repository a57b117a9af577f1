package module;

import android.app.Application;

/**
 * A module that only needs the create stage of module init, and a terminate hook.
 */
public interface AppModule {
    String getModuleName();

    boolean isMainProcess(Application application, String processName);

    void onCreate(Application application);

    void onTerminate(Application application);
}
