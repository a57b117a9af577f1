/*
 * Declares Retrofit calls whose full path is supplied per call through @Url: postUrl sends a
 * RequestBody, getUrl sends none, and both emit the reply as a ResponseResult wrapping a
 * string-keyed map.
 */
package app.net.api;

import com.google.gson.internal.LinkedTreeMap;
import com.elralix.net.annotations.Host;
import com.elralix.net.bean.ResponseResult;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 *
 * 备注：gateway接口
 */

@Host("https://gateway.service.example")
public interface GatewayApi {

    @POST
    Flowable<ResponseResult<LinkedTreeMap<String, Object>>> postUrl(@Url String url, @Body RequestBody params);

    @GET
    Flowable<ResponseResult<LinkedTreeMap<String, Object>>> getUrl(@Url String url);

}
