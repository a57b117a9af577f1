/*
 * OkHttp interceptor that sends a request again while its response is unsuccessful, up to maxRetry
 * extra times, closing each failed response first and returning the last one.
 */
package com.velvatra.loganupload;

import java.io.IOException;

import logging.DebugLog;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 上传日志失败后的重试策略
 */
public class RetryInterceptor implements Interceptor {
    private int maxRetry;//最大重试次数

    public RetryInterceptor(int maxRetry) {
        this.maxRetry = maxRetry;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        int retryNum = 0;
        // With maxRetry 2 and every reply failing, three requests go out; zero or less sends one.
        while (!response.isSuccessful() && retryNum < maxRetry) {
            retryNum++;
            DebugLog.log("RetryInterceptor","retryNum == "+retryNum);
            response.close();
            response = chain.proceed(request);
        }
        return response;
    }
}
