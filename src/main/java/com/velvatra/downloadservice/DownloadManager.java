/*
 * Process-wide singleton giving package classes a main-thread Handler, an OkHttp client, a request
 * counter and an optional cache dispatcher field.
 */
package com.velvatra.downloadservice;

import android.os.Handler;
import android.os.Looper;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;

public class DownloadManager {
    private DownloadManager() {
        AppMethodBeat.i(39468);
        // Bound to the main looper so posted results, such as those from CacheTaskDispatcher, run
        // on the UI thread.
        mainHandler = new Handler(Looper.getMainLooper());
        requestCounter = new AtomicInteger();
        httpClient = new OkHttpClient.Builder().build();
        AppMethodBeat.o(39468);
    }

    /**
     * The instance is built the first time getInstance touches this holder; class initialization
     * makes that happen once.
     */
    private static class SingletonHolder {
        private static final DownloadManager instance;

        static {
            AppMethodBeat.i(39458);
            instance = new DownloadManager();
            AppMethodBeat.o(39458);
        }
    }

    public static DownloadManager getInstance() {
        AppMethodBeat.i(39471);
        DownloadManager downloadManager = SingletonHolder.instance;
        AppMethodBeat.o(39471);
        return downloadManager;
    }

    final Handler mainHandler;
    private final AtomicInteger requestCounter;
    CacheTaskDispatcher cacheDispatcher = null;
    private OkHttpClient httpClient;

    OkHttpClient getClient() {
        return httpClient;
    }

}
