package com.velvatra.debug.menu.mock;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.net.ApiServiceManager;

import io.reactivex.e_2;
import reactive.SchedulerTransformers;

public class MockApi {

    /**
     * Every caller gets the request with SchedulerTransformers.flowableIoMain() already applied.
     */
    public static e_2<Object> registerMock(String url) {
        AppMethodBeat.i(83608);
        e_2<Object> obs = ApiServiceManager.getInstance()
                .obtainService(MockApiService.class)
                .registerUrl(url)
                .a(SchedulerTransformers.flowableIoMain());
        AppMethodBeat.o(83608);
        return obs;
    }

}
