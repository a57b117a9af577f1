// Stand-in for EasyVideoPlayer's callback (the easy-video-player library kept under the app's package,
// served by no registry): what the player tells its host.
package com.bx.media.easyvideo;

import android.net.Uri;

public interface EasyVideoCallback {
    void onStarted(EasyVideoPlayer player);

    void onPaused(EasyVideoPlayer player);

    void onPreparing(EasyVideoPlayer player);

    void onPrepared(EasyVideoPlayer player);

    void onBuffering(int percent);

    void onError(EasyVideoPlayer player, Exception e);

    void onCompletion(EasyVideoPlayer player);

    void onRetry(EasyVideoPlayer player, Uri source);

    void onSubmit(EasyVideoPlayer player, Uri source);
}
