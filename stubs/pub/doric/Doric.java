// Stand-in for Doric's entry point (pub.doric, not served by any registry): keeps the
// application for the other stand-ins.
package pub.doric;

import android.app.Application;

public class Doric {
    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static Application application() {
        return application;
    }
}
