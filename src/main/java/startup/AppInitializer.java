package startup;

import android.app.Application;
import android.util.Log;

/**
 * A start task with a synchronous part (init) and a part run off the main thread (initAsync),
 * started at the post-init stage.
 */
public abstract class AppInitializer extends InitTask {

    public abstract void initAsync(Application application);

    @Override
    public final void postInit(final Application application) {
        new Thread(() -> {
            try {
                initAsync(application);
            } catch (Throwable t) {
                Log.e(getName(), "Async init failed", t);
            }
        }, getName() + "-async").start();
    }
}
