// Stand-in for the NetEase NIM IM SDK (not served by any registry): only the members the app calls.
// A call that ends at once: the SDK is absent, so the callback is told of an exception.
package com.netease.nimlib.sdk;

public class InvocationFuture<T> {
    public void setCallback(RequestCallback<T> callback) {
        if (callback != null) {
            callback.onException(new IllegalStateException("NIM SDK is not available"));
        }
    }
}
