package com.elralix.net.interceptor;

import com.elralix.net.bean.ResponseResult;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Global watchers of failed answers: ResultSubscriber hands each non-success result to every one.
 */
public class YppRetrofitInterceptorsStaticHolder {
    public static final List<InterceptorDisposableSubscriber> mInterceptorDisposableSubscribers =
            new CopyOnWriteArrayList<>();

    public interface InterceptorDisposableSubscriber {
        void onInterceptor(ResponseResult<?> result, Object subscriber);
    }
}
