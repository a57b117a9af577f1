package appcontext;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

/**
 * The lux kit's hold on the application context, set at start (FastModuleInit) and otherwise
 * found through the running activity thread.
 */
public final class AppContext {

    private static Application application;
    private static int mode;

    private AppContext() {
    }

    public static void init(Application app, Builder builder) {
        application = app;
        mode = builder == null ? 0 : builder.mode;
    }

    /** The application set at start, or null when none was set. */
    public static Application getApplication() {
        return application;
    }

    public static void setApplication(Application app) {
        application = app;
    }

    public static int getMode() {
        return mode;
    }

    @SuppressLint("PrivateApi")
    public static Context getAppContext() {
        if (application == null) {
            try {
                application = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("no application", e);
            }
        }
        return application;
    }

    public static final class Builder {
        private int mode;

        public Builder setMode(int mode) {
            this.mode = mode;
            return this;
        }
    }
}
