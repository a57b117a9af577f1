/*
 * Wraps MockApiService.registerUrl with the shared SchedulerTransformers.flowableIoMain
 * transformer; MockActivity.mockRegister subscribes to the Flowable it returns.
 */
package com.velvatra.debug.menu.mock;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.net.ApiServiceManager;

import io.reactivex.Flowable;
import reactive.SchedulerTransformers;

public class MockApi {

    public static Flowable<Object> registerMock(String url) {
        AppMethodBeat.i(83608);
        Flowable<Object> obs = ApiServiceManager.getInstance()
                .obtainService(MockApiService.class)
                .registerUrl(url)
                .compose(SchedulerTransformers.flowableIoMain());
        AppMethodBeat.o(83608);
        return obs;
    }

}
