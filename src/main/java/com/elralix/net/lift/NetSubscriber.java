package com.elralix.net.lift;

import com.elralix.net.ApiServiceManager;
import com.elralix.net.bean.ResponseResult;
import com.elralix.net.exception.ApiException;

import io.reactivex.subscribers.DisposableSubscriber;

/**
 * Subscriber for streams already unwrapped by ResponseFunc: each item goes to onSuccess; a
 * business failure (ApiException) goes to the app's response-error handling.
 */
public class NetSubscriber<T> extends DisposableSubscriber<T> {
    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    protected void onSuccess(T t) {
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof ApiException && !ResponseResult.isSuccess(((ApiException) e).getCode())) {
            ApiServiceManager.getInstance().onResponseError((ApiException) e);
        }
    }

    @Override
    public void onComplete() {
    }
}
