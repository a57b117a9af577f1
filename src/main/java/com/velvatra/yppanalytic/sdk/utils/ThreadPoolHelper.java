/*
 * Supplies one shared executor. The static field initializer creates it eagerly, and getExecutor
 * also creates it lazily under double-checked locking if it is still null.
 */
package com.velvatra.yppanalytic.sdk.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolHelper {

    private static final int maxPoolSize = 2 * Runtime.getRuntime().availableProcessors() + 1;
    private static ExecutorService executor = getExecutor();

    public static ExecutorService getExecutor() {
        if (null == executor) {
            synchronized (ExecutorService.class) {
                if (null == executor) {
                    // Because the queue is unbounded, tasks beyond the two core threads wait in
                    // it. maxPoolSize is 2*4+1 = 9 on four processors.
                    executor = new ThreadPoolExecutor(2, maxPoolSize, 0L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
                }
            }
        }
        return executor;
    }

}
