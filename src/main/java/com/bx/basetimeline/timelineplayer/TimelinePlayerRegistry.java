/*
 * Keeps one TimelinePlayer per string key in a static map, so players outlive any single screen
 * until released by key. loadData resolves a cache proxy URL for a video through VideoCacheManager
 * and hands it to a listener.
 */
package com.bx.basetimeline.timelineplayer;

import com.bx.media.VideoCacheManager;
import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.HashMap;

import io.reactivex.disposables.Disposable;
import reactive.LoggingSubscriber;

public class TimelinePlayerRegistry {
    private static HashMap<String, TimelinePlayer> players = new HashMap<>();

    public interface OnDataLoadedListener {
        void onDataLoaded(String dataSource);
    }

    /**
     * Creates and stores a player on first use. Later calls with the same key return that same
     * instance.
     */
    public static TimelinePlayer getPlayer(String key) {
        AppMethodBeat.i(118651);
        TimelinePlayer player = players.get(key);
        if (player == null) {
            player = new TimelinePlayer();
            players.put(key, player);
        }
        AppMethodBeat.o(118651);
        return player;
    }

    /**
     * Destroys the player if present and always removes the key. An unknown key changes nothing.
     */
    public static void releasePlayer(String key) {
        AppMethodBeat.i(118658);
        TimelinePlayer player = players.get(key);
        if (player != null) {
            player.destroy();
        }
        players.remove(key);
        AppMethodBeat.o(118658);
    }

    /**
     * Each URL emitted by getProxyUrl is forwarded to the listener. A null listener is ignored.
     * The returned Disposable lets the caller cancel before delivery.
     */
    public static Disposable loadData(String url, OnDataLoadedListener listener) {
        AppMethodBeat.i(118662);
        Disposable disposable = VideoCacheManager.getProxyUrl(url).subscribeWith(new LoggingSubscriber<String>() {
            @Override
            public void onNext(String proxyUrl) {
                AppMethodBeat.i(118614);
                onDataDelivered(proxyUrl);
                AppMethodBeat.o(118614);
            }

            public void onDataDelivered(String proxyUrl) {
                AppMethodBeat.i(118611);
                if (listener != null) {
                    listener.onDataLoaded(proxyUrl);
                }
                AppMethodBeat.o(118611);
            }
        });
        AppMethodBeat.o(118662);
        return disposable;
    }

}
