/*
 * Keeps one lazily built proxy cache server capped at 256 MiB. getProxyUrl wraps the lookup of a
 * URL's proxy address in a Flowable passed through SchedulerTransformers.flowableIoMain.
 */
package com.bx.media;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.videocache.ProxyCacheServer;
import reactive.SchedulerTransformers;

public class VideoCacheManager {
    private static ProxyCacheServer proxy;

    /**
     * The first call builds the server and later calls return the stored one; resolveProxyUrl
     * makes this call while holding the class lock.
     */
    public static ProxyCacheServer getProxy() {
        AppMethodBeat.i(10866);
        ProxyCacheServer cached = proxy;
        if (cached == null) {
            cached = createProxy();
            proxy = cached;
        }
        AppMethodBeat.o(10866);
        return cached;
    }

    private static ProxyCacheServer createProxy() {
        AppMethodBeat.i(10868);
        ProxyCacheServer server = new ProxyCacheServer.Builder(EnvironmentService.getInstance().getContext())
                .maxCacheSize(256 * 1024 * 1024)
                .build();
        AppMethodBeat.o(10868);
        return server;
    }

    public static io.reactivex.Flowable<String> getProxyUrl(String url) {
        AppMethodBeat.i(10871);
        // The lookup inside map runs only when the Flowable is subscribed, not when getProxyUrl is
        // called.
        io.reactivex.Flowable<String> result = io.reactivex.Flowable.just(url)
                .map(source -> resolveProxyUrl(source))
                .compose(SchedulerTransformers.flowableIoMain());
        AppMethodBeat.o(10871);
        return result;
    }

    private synchronized static String resolveProxyUrl(String source) {
        AppMethodBeat.i(10875);
        String result = getProxy().getProxyUrl(source);
        AppMethodBeat.o(10875);
        return result;
    }
}
