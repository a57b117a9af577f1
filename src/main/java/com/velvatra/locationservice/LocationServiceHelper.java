/*
 * Looks up the ILocationService implementation through ARouter's navigation by interface type on
 * each call, and caches nothing itself.
 */
package com.velvatra.locationservice;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;

public class LocationServiceHelper {

    public static ILocationService getLocationService() {
        AppMethodBeat.i(114815);
        ILocationService iLocationService = ARouter.getInstance().navigation(ILocationService.class);
        AppMethodBeat.o(114815);
        return iLocationService;
    }
}
