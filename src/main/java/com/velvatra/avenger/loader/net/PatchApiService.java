/*
 * Declares the two POST endpoints, relative to the host in the Host annotation, that
 * ApiServiceManager turns into the service proxy used by PatchApiRequests.
 */
package com.velvatra.avenger.loader.net;

import com.elralix.net.annotations.Host;
import com.elralix.net.bean.ResponseResult;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 补丁包拉取与上报接口
 */
@Host("https://gateway.example")
public interface PatchApiService {

    @POST("pandora/hotpatch/pull")
    Flowable<ResponseResult<PatchApiInfo>> pullPatch(@Body RequestBody body);

    @POST("pandora/hotpatch/ack")
    Flowable<ResponseResult<Object>> ackPatch(@Body RequestBody body);
}
