/*
 * Initializes ARouter for the application, switching on its logging and debug mode first when
 * debug is true.
 */
package com.velvatra.router;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;

public class RouterHelper {

    public static void initARouter(Application application, boolean debug) {
        AppMethodBeat.i(105427);
        if (debug) {
            ARouter.openLog();
            ARouter.openDebug();
        }
        ARouter.init(application);
        AppMethodBeat.o(105427);
    }


}
