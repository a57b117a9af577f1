/*
 * Events a LuxAlbumEasyVideoPlayer reports to its listener: playback state, errors, buffering
 * progress and source changes. Every method except onBufferingUpdate passes the player that raised
 * the event.
 */
package com.velvatra.android.luxalbum.video.capture;

import android.net.Uri;

public interface VideoPlayerCallback {

    void onStarted(LuxAlbumEasyVideoPlayer player);

    void onPaused(LuxAlbumEasyVideoPlayer player);

    void onPrepared(LuxAlbumEasyVideoPlayer player);

    void onBuffering(LuxAlbumEasyVideoPlayer player);

    void onError(LuxAlbumEasyVideoPlayer player, Exception e);

    void onCompletion(LuxAlbumEasyVideoPlayer player);

    void onBufferingUpdate(int percent);

    void onSourceSet(LuxAlbumEasyVideoPlayer player, Uri source);

    void onSourceLoaded(LuxAlbumEasyVideoPlayer player, Uri source);
}
