/*
 * A lazily created, process-wide singleton that plays a muted, looping video in a texture view and
 * swaps a loading spinner and cover image around it. The constructor seeds networkAvailable from
 * the auto-play setting and registers a connectivity broadcast receiver once. startPlayback
 * receives a resolved URL through UrlSubscriber and reinitialises the view. It prepares
 * asynchronously and starts silent once prepared. An error shows the cover and tears the player
 * down, and info code 403 hides both overlays.
 */
package com.bx.media;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.slkmedia.mediaplayer.MediaPlayer;
import android.slkmedia.mediaplayer.VideoTextureView;
import android.slkmedia.mediaplayer.VideoViewListener;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.environment.EnvironmentService;

import java.util.HashSet;
import java.util.Set;

/**
 * 全局单例播放器
 */
public class AudioPlayerManager {

    /**
     * The view fields may be null; each use checks first, and startPlayback does nothing until
     * videoView is set.
     */
    private VideoTextureView videoView;
    private ProgressBar loadingView;
    private ImageView coverView;
    /**
     * Stores the caller's original URL, not the resolved one passed to the player.
     */
    private String currentUrl;
    private boolean networkAvailable = false;
    private Set<Object> pendingTargets = new HashSet<>();

    private AudioPlayerManager() {
        AppMethodBeat.i(11154);
        // The initial value comes from the auto-play setting, not from a live connectivity check.
        setNetworkAvailable(MediaUtils.isVideoAutoPlayEnabled());
        IntentFilter netWorkFilter = new IntentFilter();
        netWorkFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered once, because the holder creates only one instance.
        EnvironmentService.getInstance().getContext().registerReceiver(new NetworkReceiver(), netWorkFilter);
        AppMethodBeat.o(11154);
    }

    /**
     * InstanceHolder is initialised on first access, and the JVM runs that initialisation once
     * under its class-init lock.
     */
    public static AudioPlayerManager getInstance() {
        AppMethodBeat.i(11146);
        AudioPlayerManager instance = InstanceHolder.INSTANCE;
        AppMethodBeat.o(11146);
        return instance;
    }

    /**
     * 开始播放
     *
     * @param url           播放地址
     * @param originUrl     原始的url
     * @param fitCenterMode true：适应，false：填充
     */
    final void startPlayback(String url, String originUrl, boolean fitCenterMode) {
        AppMethodBeat.i(11203);
        if (videoView == null) {
            AppMethodBeat.o(11203);
            return;
        }

        this.currentUrl = originUrl;
        videoView.requestFocus();
        // Releasing before initialize frees the previous playback, so repeated calls reuse one
        // view without stacking players.
        videoView.release();
        MediaPlayer.MediaPlayerOptions opt = new MediaPlayer.MediaPlayerOptions();
        opt.isUseNewPrivateMediaPlayerCore = true;
        videoView.initialize(opt);
        // Per the javadoc, mode 1 fits the whole frame and mode 2 fills the view.
        if (fitCenterMode) {
            videoView.setVideoScalingMode(1);
        } else {
            videoView.setVideoScalingMode(2);
        }
        // Looping together with the muted start below keeps the clip cycling silently.
        videoView.setLooping(true);
        videoView.setKeepScreenOn(true);
        videoView.setDataSource(url, 3);
        videoView.setListener(new VideoViewListener() {

            @Override
            public void onVideoSizeChanged(int width, int height) {

            }

            @Override
            public void onPrepared() {
                AppMethodBeat.i(11108);
                if (videoView != null) {
                    // The volume is zeroed before start, so playback is always silent.
                    videoView.setVolume(0.0f);
                    videoView.start();
                }
                AppMethodBeat.o(11108);
            }

            @Override
            public void OnSeekComplete() {

            }

            @Override
            public void onCompletion() {

            }

            @Override
            public void onBufferingUpdate(int percent) {

            }

            @Override
            public void onError(int what, int extra) {
                AppMethodBeat.i(11116);
                setVisible(loadingView, false);
                setVisible(coverView, true);
                if (videoView != null) {
                    videoView.stop(false);
                    videoView.release();
                }
                AppMethodBeat.o(11116);
            }

            @Override
            public void onInfo(int what, int extra) {
                AppMethodBeat.i(11122);
                // For info code 403, both overlays are hidden. Other codes are ignored.
                if (what == 403) {
                    if (coverView != null) {
                        // Posting through coverView runs the visibility change on its UI thread.
                        // If coverView is null, the spinner is not hidden either.
                        coverView.post(new Runnable() {
                            @Override
                            public void run() {
                                AppMethodBeat.i(11101);
                                setVisible(loadingView, false);
                                setVisible(coverView, false);
                                AppMethodBeat.o(11101);
                            }
                        });
                    }
                }
                AppMethodBeat.o(11122);
            }
        });
        videoView.prepareAsync();
        AppMethodBeat.o(11203);
    }

    private void setVisible(View view, boolean visible) {
        AppMethodBeat.i(11211);
        if (view != null) {
            // GONE rather than INVISIBLE, so the hidden overlay also gives up its layout space.
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        AppMethodBeat.o(11211);
    }

    public boolean isNetworkAvailable() {
        return networkAvailable;
    }

    public void setNetworkAvailable(boolean networkAvailable) {
        this.networkAvailable = networkAvailable;
    }

    private static class InstanceHolder {
        private static final AudioPlayerManager INSTANCE;

        static {
            AppMethodBeat.i(11136);
            INSTANCE = new AudioPlayerManager();
            AppMethodBeat.o(11136);
        }
    }
}
