/*
 * Wraps the three DoricService endpoints as static Flowable calls. Each one obtains the service
 * from ApiServiceManager against the base URL that DoricDownloader holds for the environment's
 * context, calls one endpoint, maps its ResponseResult through ResponseFunc to the payload type,
 * and composes RxSchedulers.ioToMain.
 */
package com.velvatra.android.doricdownload.repository;

import com.elralix.net.ApiServiceManager;
import com.elralix.net.lift.RxSchedulers;
import com.elralix.net.response.ResponseFunc;
import com.velvatra.environment.EnvironmentService;

import doric.download.DoricDownloader;
import io.reactivex.Flowable;

public interface DoricApi {

    static Flowable<ComponentDTO> getComponent(ComponentRequest componentRequest) {
        // The base URL is looked up afresh on every call, so each request follows whatever
        // DoricDownloader reports at that moment.
        return ApiServiceManager.getInstance().obtainService(DoricService.class,
                DoricDownloader.getInstance(EnvironmentService.getInstance().getContext()).getBaseUrl())
                .loadComponent(componentRequest).map(new ResponseFunc<ComponentDTO>())
                .compose(RxSchedulers.<ComponentDTO>ioToMain());

    }

    /**
     * The returned Flowable carries Void, so callers get no payload back.
     */
    static Flowable<Void> reportStatus(ReportRequest report) {
        return ApiServiceManager.getInstance().obtainService(DoricService.class,
                DoricDownloader.getInstance(EnvironmentService.getInstance().getContext()).getBaseUrl())
                .reportMonitorStatus(report).map(new ResponseFunc<Void>())
                .compose(RxSchedulers.<Void>ioToMain());
    }

    static Flowable<DoricImageConfigResponse> getImageConfig(DoricImageConfigRequest request) {
        // Only the three request fields go out, as query parameters of a GET.
        return ApiServiceManager.getInstance().obtainService(DoricService.class,
                DoricDownloader.getInstance(EnvironmentService.getInstance().getContext()).getBaseUrl())
                .loadPhotoConfig(request.projectName, request.projectVersion, request.componentType).map(new ResponseFunc<DoricImageConfigResponse>())
                .compose(RxSchedulers.<DoricImageConfigResponse>ioToMain());
    }

}
