package com.velvatra.android.h5container.plugin.network;

import android.net.Uri;

import com.elralix.net.ApiServiceManager;

import java.util.Collections;
import java.util.Map;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Requests a page asks the app to make: through the app's net core (its client, its headers and
 * its host switch), answering the parsed JSON body on the main thread.
 */
public class H5NetworkApi {

    interface Service {
        @GET
        Flowable<Object> get(@Url String url, @HeaderMap Map<String, String> headers);

        @POST
        Flowable<Object> post(@Url String url, @Body Map<String, Object> body,
                              @HeaderMap Map<String, String> headers);
    }

    public static Flowable<Object> get(String url, Map<String, String> headers) {
        Uri uri = Uri.parse(url);
        return service(uri).get(pathAndQuery(uri), orEmpty(headers))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Flowable<Object> post(String url, Map<String, Object> params, Map<String, String> headers) {
        Uri uri = Uri.parse(url);
        Map<String, Object> body = params == null ? Collections.<String, Object>emptyMap() : params;
        return service(uri).post(pathAndQuery(uri), body, orEmpty(headers))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /** The service for the url's scheme and host, so the app's host switch applies to it. */
    private static Service service(Uri uri) {
        return ApiServiceManager.getInstance().obtainService(Service.class,
                uri.getScheme() + "://" + uri.getEncodedAuthority());
    }

    private static String pathAndQuery(Uri uri) {
        String path = uri.getEncodedPath() == null ? "" : uri.getEncodedPath();
        // Every leading slash goes: one left at "//" would name another host to resolve against.
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        return uri.getEncodedQuery() == null ? path : path + "?" + uri.getEncodedQuery();
    }

    private static Map<String, String> orEmpty(Map<String, String> headers) {
        return headers == null ? Collections.<String, String>emptyMap() : headers;
    }
}
