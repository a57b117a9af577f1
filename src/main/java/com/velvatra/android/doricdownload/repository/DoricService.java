/*
 * Retrofit interface of the component backend, with three endpoints whose answers come as Flowable
 * streams of ResponseResult. Two are POSTs that take JSON bodies: one loads a component, the other
 * reports monitor status. The third is a GET that loads photo config from query parameters.
 * DoricApi obtains it with a base URL.
 */
package com.velvatra.android.doricdownload.repository;

import com.elralix.net.annotations.Host;
import com.elralix.net.bean.ResponseResult;

import io.reactivex.Flowable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

@Host("https://api.backend.example")
public interface DoricService {

    /**
     * doric资源路径
     */
    @POST("/parthenon/component/load")
    Flowable<ResponseResult<ComponentDTO>> loadComponent(@Body ComponentRequest componentRequest);

    /**
     * 上报监控状态
     */
    @POST("/parthenon/monitor/status/report")
    Flowable<ResponseResult<Void>> reportMonitorStatus(@Body ReportRequest report);

    /**
     * 下载doric页面依赖的图片地址
     */
    @GET("/parthenon/photo/load")
    Flowable<ResponseResult<DoricImageConfigResponse>> loadPhotoConfig(@Query("projectName") String projectName, @Query("projectVersion") String projectVersion, @Query("componentType") String componentType);

}
