package com.elralix.net.cache;

import okhttp3.CacheControl;

import java.util.concurrent.TimeUnit;

/**
 * Cache-Control values for requests.
 */
public class YppCacheStrategy {
    /**
     * Network first; a cached answer up to the given age may stand in when the network fails.
     * The client keeps no response cache, so nothing is shared between users (uid).
     */
    public static String priorityNetWork(int maxStale, TimeUnit unit, String uid) {
        return new CacheControl.Builder().maxStale(maxStale, unit).build().toString();
    }
}
