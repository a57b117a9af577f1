package com.velvatra.android.h5container.util;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Reads an OkHttp response for the offline package download.
 */
public class ResponseUtils {

    public static ResponseBody getBody(Response response) {
        return response == null ? null : response.body();
    }

    public static int getCode(Response response) {
        return response == null ? -1 : response.code();
    }
}
