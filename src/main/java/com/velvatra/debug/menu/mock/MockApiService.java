/*
 * Retrofit interface whose single POST takes its full target from the @Url argument at call time.
 */
package com.velvatra.debug.menu.mock;

import com.elralix.net.annotations.Host;

import io.reactivex.Flowable;

import retrofit2.http.POST;
import retrofit2.http.Url;

@Host("https://api.debugmock.example")
public interface MockApiService {
    @POST
    Flowable<Object> registerUrl(@Url String url);
}
