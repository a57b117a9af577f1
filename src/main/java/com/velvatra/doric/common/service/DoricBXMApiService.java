/*
 * Declares two Retrofit calls under this Host annotation: a GET and a POST to a caller-supplied
 * @Url, each returning the raw ResponseBody as a Flowable.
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

@Host("https://api.alpha.example")
public interface DoricBXMApiService {

    @GET
    Flowable<ResponseBody> get(@Url String fileUrl);

    @POST
    Flowable<ResponseBody> post(@Url String fileUrl, @Body RequestBody body);
}
