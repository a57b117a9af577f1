package com.velvatra.debug.menu.mock;

import com.elralix.net.annotations.Host;

import io.reactivex.e_2;

import retrofit2.http.POST;
import retrofit2.http.Url;

@Host("https://api.debugmock.example")
public interface MockApiService {
    @POST
    e_2<Object> registerUrl(@Url String url);
}
