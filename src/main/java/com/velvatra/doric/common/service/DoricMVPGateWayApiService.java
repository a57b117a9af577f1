/*
 * Gives gateway calls for this Host without typed models. get and post each address the @Url they
 * receive, post carries the RequestBody unchanged, and both emit ResponseBody.
 */
package com.velvatra.doric.common.service;

import com.elralix.net.annotations.Host;

import io.reactivex.Flowable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

@Host("https://gateway.delta.example")
public interface DoricMVPGateWayApiService {

    @GET
    Flowable<ResponseBody> get(@Url String fileUrl);

    @POST
    Flowable<ResponseBody> post(@Url String fileUrl, @Body RequestBody body);
}
