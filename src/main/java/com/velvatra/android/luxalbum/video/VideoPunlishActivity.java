/*
 * Plays a single video from videoUrl in a looping texture view. ARouter injection fills videoUrl
 * in onCreate, and initView configures the player and asks it to prepare asynchronously. The
 * listener starts playback once preparation finishes, and onDestroy releases the player. Most
 * listener callbacks are left empty.
 */
package com.velvatra.android.luxalbum.video;

import android.os.Bundle;
import android.slkmedia.mediaplayer.MediaPlayer;
import android.slkmedia.mediaplayer.VideoTextureView;
import android.slkmedia.mediaplayer.VideoViewListener;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.ui.base.BaseAppCompatActivity;
import com.velvatra.android.luxalbum.R;
import com.velvatra.android.luxalbum.R2;

public class VideoPunlishActivity extends BaseAppCompatActivity {
    @BindView(R2.id.video_TextureView)
    VideoTextureView videoTextureView;

    /**
     * Filled by the ARouter injector from the videoUrl intent extra; it stays null if the launcher
     * passed none.
     */
    String videoUrl;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        AppMethodBeat.i(77043);
        // Injection runs before super.onCreate, so videoUrl already holds the intent value during
        // the base class's onCreate work.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
        AppMethodBeat.o(77043);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.al_video_publish_layout;
    }

    @Override
    protected void initView() {
        AppMethodBeat.i(77065);
        final MediaPlayer.MediaPlayerOptions options = new MediaPlayer.MediaPlayerOptions();
        options.isUseNewPrivateMediaPlayerCore = true;
        // The option is set before initialize so the player is created with it.
        videoTextureView.initialize(options);
        videoTextureView.setVideoScalingMode(1);
        videoTextureView.setListener(new VideoViewListener() {
            public void onVideoSizeChanged(final int width, final int height) {
            }

            public void onBufferingUpdate(final int percent) {
            }

            public void onCompletion() {
            }

            public void onError(final int what, final int extra) {
            }

            public void OnSeekComplete() {
            }

            // Playback starts here rather than in initView because prepareAsync returns before the
            // source is ready.
            public void onPrepared() {
                AppMethodBeat.i(77008);
                if (videoTextureView != null) {
                    videoTextureView.start();
                }
                AppMethodBeat.o(77008);
            }

            public void onInfo(final int what, final int extra) {
                AppMethodBeat.i(77015);
                // Codes 401, 402 and 403 all end without action; 403 only posts an empty task to
                // the view.
                switch (what) {
                    case 401: {
                        break;
                    }
                    case 402: {
                        break;
                    }
                    case 403: {
                        if (videoTextureView != null) {
                            videoTextureView.post(() -> {
                            });
                            break;
                        }
                        break;
                    }
                }
                AppMethodBeat.o(77015);
            }
        });
        // Keeps the screen awake while the view is shown and restarts the video when it ends.
        videoTextureView.setKeepScreenOn(true);
        videoTextureView.setLooping(true);
        // The source is set and preparation started only when nothing is playing, so a repeat call
        // during playback does not reset the stream.
        if (!videoTextureView.isPlaying()) {
            videoTextureView.setDataSource(videoUrl, 3);
            videoTextureView.prepareAsync();
        }
        AppMethodBeat.o(77065);
    }

    @Override
    protected void onDestroy() {
        // The null check covers a view that was never bound; release frees the player.
        if (videoTextureView != null) {
            videoTextureView.release();
        }
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
