package com.velvatra.avenger.loader.net;

import com.elralix.net.annotations.Host;
import com.elralix.net.bean.ResponseResult;

import io.reactivex.e_2;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 补丁包拉取与上报接口
 */
@Host("https://gateway.example")
public interface PatchApiService {

    @POST("pandora/hotpatch/pull")
    e_2<ResponseResult<PatchApiInfo>> pullPatch(@Body RequestBody body);

    @POST("pandora/hotpatch/ack")
    e_2<ResponseResult<Object>> ackPatch(@Body RequestBody body);
}
