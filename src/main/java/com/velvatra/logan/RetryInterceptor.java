/*
 * OkHttp interceptor that repeats a request while the response is unsuccessful, meaning a status
 * outside 200–299, up to maxRetry extra attempts.
 */
package com.velvatra.logan;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.IOException;

import logging.DebugLog;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * <p>
 * 自定义okhttp 失败重试拦截器
 * 并且限制重试次数
 *
 */
public class RetryInterceptor implements Interceptor {

    private int maxRetry;

    public RetryInterceptor(int maxRetry) {
        this.maxRetry = maxRetry;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        AppMethodBeat.i(55204);
        Request request = chain.request();
        int retryCount = 0;
        Response response = chain.proceed(request);
        // With maxRetry 2 there are at most three calls: the first plus two retries. A thrown
        // IOException is not retried.
        while (!response.isSuccessful() && retryCount < maxRetry) {
            retryCount++;
            DebugLog.log("RetryInterceptor", "retryNum == " + retryCount);
            // Each discarded response is closed before the next attempt so its connection is
            // released.
            response.close();
            response = chain.proceed(request);
        }

        AppMethodBeat.o(55204);
        return response;
    }
}
