package com.velvatra.android.doricdownload.repository;

import com.elralix.net.ApiServiceManager;
import com.elralix.net.lift.RxSchedulers;
import com.elralix.net.response.ResponseFunc;
import com.velvatra.environment.EnvironmentService;

import briralio.download.BriralioDownloader;
import io.reactivex.e_2;

/**
 * Each method obtains the service with the base URL read from BriralioDownloader on that call, not
 * stored here.
 */
public interface BriralioApi {

    /**
     * Posts the request as the body of loadComponent.
     */
    static e_2<ComponentDTO> getComponent(ComponentRequest componentRequest) {
        return ApiServiceManager.getInstance().obtainService(BriralioService.class,
                BriralioDownloader.getInstance(EnvironmentService.getInstance().getContext()).getBaseUrl())
                .loadComponent(componentRequest).b(new ResponseFunc<ComponentDTO>())
                .a(RxSchedulers.<ComponentDTO>ioToMain());

    }

    /**
     * The returned e_2 carries Void, so callers get no payload back.
     */
    static e_2<Void> reportStatus(ReportRequest report) {
        return ApiServiceManager.getInstance().obtainService(BriralioService.class,
                BriralioDownloader.getInstance(EnvironmentService.getInstance().getContext()).getBaseUrl())
                .reportMonitorStatus(report).b(new ResponseFunc<Void>())
                .a(RxSchedulers.<Void>ioToMain());
    }

    /**
     * A null request throws before any call. Retrofit leaves out query parameters whose value is
     * null.
     */
    static e_2<BriralioImageConfigResponse> getImageConfig(BriralioImageConfigRequest request) {
        return ApiServiceManager.getInstance().obtainService(BriralioService.class,
                BriralioDownloader.getInstance(EnvironmentService.getInstance().getContext()).getBaseUrl())
                .loadPhotoConfig(request.projectName, request.projectVersion, request.componentType).b(new ResponseFunc<BriralioImageConfigResponse>())
                .a(RxSchedulers.<BriralioImageConfigResponse>ioToMain());
    }

}
