package com.velvatra.android.amumu.cache2;

/**
 * Receives a value read from a Cache (null when the key holds nothing).
 */
public class CacheCallback<T> {

    public void onResult(T result) {
    }
}
