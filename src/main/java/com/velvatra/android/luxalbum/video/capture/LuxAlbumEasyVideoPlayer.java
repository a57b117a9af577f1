/*
 * Plays one video at a time into a TextureView and keeps a centred image button in step with
 * playback. The MediaPlayer is built only once both a source Uri and a Surface exist, so setSource
 * and onSurfaceTextureAvailable each try prepare, and whichever runs second succeeds. The prepared
 * flag gates every playback call. A start before preparation only sets startWhenPrepared, and
 * onPrepared then starts playback. Each state change is reported to the optional
 * VideoPlayerCallback, and updateControl picks the pause, play or first-play image from the
 * current state.
 */
package com.velvatra.android.luxalbum.video.capture;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The recorded-video preview player: a TextureView fed by the system MediaPlayer, with a centred
 * play/pause control. It tells its VideoPlayerCallback of every state change.
 */
public class LuxAlbumEasyVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnBufferingUpdateListener {

    private final TextureView textureView;
    private final ImageView controlView;
    /**
     * Null until prepare runs with both a source and a surface, and null again after release.
     */
    private MediaPlayer player;
    private Surface surface;
    private VideoPlayerCallback callback;
    private Uri source;
    /**
     * Set only by onPrepared and cleared by release; the MediaPlayer is asked for duration,
     * position or playing state only while it is true.
     */
    private boolean prepared;
    /**
     * Remembers a start requested before preparation; pause and stop cancel it, and onPrepared
     * consumes it.
     */
    private boolean startWhenPrepared;
    private int themeColor;
    /**
     * Image for the not-yet-played state; 0 means updateControl falls back to controlPlayRes.
     */
    private int playDrawableRes;
    /**
     * A value of 0 means no image was given; updateControl then keeps whatever image is shown.
     */
    private int controlPlayRes;
    private int controlPauseRes;

    public LuxAlbumEasyVideoPlayer(Context context) {
        this(context, null);
    }

    public LuxAlbumEasyVideoPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LuxAlbumEasyVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        controlView = new ImageView(context);
        // Uses the same isPlaying test as the rest of the class, so a tap before preparation
        // queues a start instead of doing nothing.
        controlView.setOnClickListener(v -> {
            if (isPlaying()) {
                pause();
            } else {
                start();
            }
        });
        addView(controlView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setCallback(VideoPlayerCallback callback) {
        this.callback = callback;
    }

    public void setThemeColor(int color) {
        this.themeColor = color;
        controlView.setColorFilter(color);
    }

    /** Shown over the video before playback starts. */
    public void setPlayDrawableRes(int res) {
        this.playDrawableRes = res;
        // Redraws at once, so the new image shows even before any source is set.
        updateControl();
    }

    public void setControlDrawables(int playRes, int pauseRes) {
        this.controlPlayRes = playRes;
        this.controlPauseRes = pauseRes;
        updateControl();
    }

    /** Loads the video; it is prepared as soon as the surface is there. */
    public void setSource(Uri source) {
        this.source = source;
        // The old player is released before the new source can be prepared, so two players never
        // play at once; release also clears prepared.
        release();
        if (callback != null) {
            callback.onSourceSet(this, source);
        }
        // With no surface yet, preparation waits for onSurfaceTextureAvailable, which calls
        // prepare.
        if (surface != null) {
            prepare();
        }
    }

    private void prepare() {
        // Both are needed, because the player is given the surface before setDataSource.
        if (source == null || surface == null) {
            return;
        }
        player = new MediaPlayer();
        player.setSurface(surface);
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        player.setOnBufferingUpdateListener(this);
        try {
            player.setDataSource(getContext(), source);
            if (callback != null) {
                // onBuffering is reported before prepareAsync; the outcome arrives later through
                // onPrepared or onError.
                callback.onBuffering(this);
            }
            player.prepareAsync();
        } catch (Exception e) {
            if (callback != null) {
                callback.onError(this, e);
            }
        }
    }

    public boolean isPlaying() {
        // prepared is checked before player.isPlaying, so the player is never queried before
        // preparation finishes.
        return player != null && prepared && player.isPlaying();
    }

    public void start() {
        // Before preparation the request is only remembered; onPrepared calls start again.
        if (player == null || !prepared) {
            startWhenPrepared = true;
            return;
        }
        player.start();
        updateControl();
        if (callback != null) {
            callback.onStarted(this);
        }
    }

    public void pause() {
        // Cleared even when nothing is playing, so a pause before preparation cancels a queued
        // start.
        startWhenPrepared = false;
        if (player == null || !prepared || !player.isPlaying()) {
            return;
        }
        player.pause();
        updateControl();
        if (callback != null) {
            callback.onPaused(this);
        }
    }

    /** Stops and rewinds to the start, keeping the video loaded. */
    public void stop() {
        startWhenPrepared = false;
        if (player == null || !prepared) {
            return;
        }
        player.pause();
        // Rewinding to 0 makes updateControl show the first-play image again.
        player.seekTo(0);
        updateControl();
        if (callback != null) {
            callback.onPaused(this);
        }
    }

    /** Length in ms; -1 until the video is prepared. */
    public int getDuration() {
        return player != null && prepared ? player.getDuration() : -1;
    }

    public void showControls() {
        controlView.setVisibility(VISIBLE);
    }

    /**
     * For example: while playing, it shows controlPauseRes. When paused at 0 ms or not yet
     * prepared, it shows playDrawableRes if set, else controlPlayRes. When paused at 3000 ms, it
     * shows controlPlayRes.
     */
    private void updateControl() {
        int res;
        if (isPlaying()) {
            res = controlPauseRes;
        } else if (player == null || !prepared || player.getCurrentPosition() == 0) {
            res = playDrawableRes != 0 ? playDrawableRes : controlPlayRes;
        } else {
            res = controlPlayRes;
        }
        if (res != 0) {
            controlView.setImageResource(res);
        }
    }

    private void release() {
        // Cleared first, so isPlaying and the other gates stop using the player before it is
        // released.
        prepared = false;
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Leaving the window frees the player, but source is kept, so a later surface can prepare
        // it again.
        release();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        if (callback != null) {
            callback.onPrepared(this);
            callback.onSourceLoaded(this, source);
        }
        // A start queued before preparation runs now. start updates the control itself, so only
        // the other branch calls updateControl.
        if (startWhenPrepared) {
            startWhenPrepared = false;
            start();
        } else {
            updateControl();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        updateControl();
        if (callback != null) {
            callback.onCompletion(this);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // The player is dropped. Returning true marks the error as handled, so MediaPlayer does
        // not also call onCompletion.
        release();
        if (callback != null) {
            callback.onError(this, new Exception("Video playback failed: " + what + ", " + extra));
        }
        return true;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (callback != null) {
            callback.onBufferingUpdate(percent);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        // Each texture gets a new Surface. A player that outlived an earlier texture is pointed at
        // it instead of being rebuilt.
        surface = new Surface(texture);
        if (player == null) {
            prepare();
        } else {
            player.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        // The player is detached before the surface is released, so it does not keep drawing into
        // a released surface. Returning true lets the TextureView release the SurfaceTexture.
        if (player != null) {
            player.setSurface(null);
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
