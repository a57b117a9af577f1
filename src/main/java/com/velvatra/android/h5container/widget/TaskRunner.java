/*
 * Runs tasks either on the main thread, through a Handler on the main looper, or on one shared
 * background HandlerThread at background priority. Both handlers are created lazily on first use
 * and kept afterwards. Background tasks therefore run one after another, in posting order, on that
 * single thread.
 */
package com.velvatra.android.h5container.widget;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

public class TaskRunner {
    private static Handler mainHandler;
    private static Handler backgroundHandler;

    public static void post(Runnable runnable) {
        initMainHandler();
        mainHandler.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long time) {
        initMainHandler();
        mainHandler.postDelayed(runnable, time);
    }

    public static void postBackground(Runnable runnable) {
        initBackgroundHandler();
        backgroundHandler.post(runnable);
    }

    private static void initMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
    }

    private static synchronized void initBackgroundHandler() {
        if (backgroundHandler == null) {
            HandlerThread handlerThread = new HandlerThread("taskutil-background", Process.THREAD_PRIORITY_BACKGROUND);
            handlerThread.start();
            backgroundHandler = new Handler(handlerThread.getLooper());
        }
    }
}
