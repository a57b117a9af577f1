// Stand-in for EasyVideoPlayer (the easy-video-player library kept under the app's package, served by
// no registry): a VideoView that plays the source and tells its callback; theme and control drawables
// are kept only.
package com.bx.media.easyvideo;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.VideoView;

public class EasyVideoPlayer extends FrameLayout {
    private final VideoView video;
    private EasyVideoCallback callback;

    public EasyVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        video = new VideoView(context);
        addView(video, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        video.setOnPreparedListener(mp -> {
            if (callback != null) callback.onPrepared(this);
        });
        video.setOnCompletionListener(mp -> {
            if (callback != null) callback.onCompletion(this);
        });
        video.setOnErrorListener((mp, what, extra) -> {
            if (callback != null) callback.onError(this, new Exception("playback error " + what));
            return true;
        });
    }

    public void setCallback(EasyVideoCallback callback) {
        this.callback = callback;
    }

    /**
     * Ignored in this stub, which draws no controls of its own, unlike EasyVideoPlayer, whose
     * theme colour tints its built-in playback controls.
     */
    public void setThemeColor(int color) {
    }

    public void setPlayDrawableRes(int res) {
    }

    public void setPauseAndRestartDrawableRes(int pauseRes, int restartRes) {
    }

    public void setSource(Uri source) {
        if (callback != null) callback.onPreparing(this);
        video.setVideoURI(source);
    }

    public boolean isPlaying() {
        return video.isPlaying();
    }

    public void start() {
        video.start();
        if (callback != null) callback.onStarted(this);
    }

    public void pause() {
        video.pause();
        if (callback != null) callback.onPaused(this);
    }

    public void stop() {
        video.pause();
        video.seekTo(0);
    }

    public void reset() {
        stop();
    }

    public int getDuration() {
        return video.getDuration();
    }
}
