/*
 * A tap-to-play audio widget with a cover icon, a duration label and a progress bar whose maximum
 * is set to 1000. It drives a VideoTextureView through a VideoDelegate. The ready flag decides
 * what a click does when nothing is playing. It is true after a new URL, reset, completion or
 * error, and the click then loads the source afresh. It is false after playback is granted or
 * after pause, and the click only asks the delegate again. After prepare, stopWithCallback is
 * called on the delegate; a true result starts a 50 ms progress poll showing remaining time.
 * Detaching from the window stops and releases everything.
 */
package com.bx.media;

import android.content.Context;
import android.os.Handler;
import android.slkmedia.mediaplayer.MediaPlayer;
import android.slkmedia.mediaplayer.VideoTextureView;
import android.slkmedia.mediaplayer.VideoViewListener;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.player.DelegateFactory;
import app.player.VideoDelegate;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.amumu.cache2.CacheManager;

public class NewAudioPlayView extends FrameLayout implements View.OnClickListener {
    private ImageView coverView;
    private TextView durationView;
    private ProgressBar progressBar;
    private VideoTextureView videoView;
    private String audioUrl;
    private String durationDesc;
    /**
     * true means the next click reloads the data source instead of only asking the delegate.
     */
    private boolean ready = true;
    private VideoDelegate playerManager;
    /**
     * Created with the constructing thread's looper, normally the main thread for views.
     */
    private Handler handler = new Handler();
    private int durationMs;
    /**
     * Remaining time is the duration minus the position. For example, 60000 ms and position 15000
     * leave 45000 ms, and the bar shows 15000*1000/60000 = 250. It reposts itself every 50 ms
     * until remaining reaches 0, then restores durationDesc and zeroes the bar.
     */
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            AppMethodBeat.i(10905);
            long remaining = durationMs - (videoView == null ? 0 : videoView.getCurrentPosition());
            if (remaining <= 0) {
                showDuration(durationDesc);
                setProgress(0);
            } else {
                showDuration(MediaUtils.millisToSeconds(remaining));
                if (videoView != null) {
                    // Float arithmetic avoids int overflow of position*max; durationMs is nonzero
                    // here because remaining > 0.
                    setProgress((int) (videoView.getCurrentPosition() * progressBar.getMax() * 1.0f / durationMs));
                }
                handler.postDelayed(progressUpdater, 50);
            }
            AppMethodBeat.o(10905);
        }
    };

    public NewAudioPlayView(Context context) {
        super(context);
        AppMethodBeat.i(10940);
        // The delegate must exist before init, because init hands it the video view.
        playerManager = DelegateFactory.createVideoDelegate();
        init(context);
        AppMethodBeat.o(10940);
    }

    public NewAudioPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(10946);
        playerManager = DelegateFactory.createVideoDelegate();
        init(context);
        AppMethodBeat.o(10946);
    }

    public NewAudioPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(10953);
        this.playerManager = DelegateFactory.createVideoDelegate();
        init(context);
        AppMethodBeat.o(10953);
    }

    public NewAudioPlayView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        AppMethodBeat.i(10959);
        this.playerManager = DelegateFactory.createVideoDelegate();
        init(context);
        AppMethodBeat.o(10959);
    }

    protected void init(Context context) {
        AppMethodBeat.i(11003);
        LayoutInflater.from(context).inflate(R.layout.view_new_audio_play, this, true);
        coverView = findViewById(R.id.iv_play);
        durationView = findViewById(R.id.tv_duration);
        progressBar = findViewById(R.id.pb_progress);
        // With a maximum of 1000, the bar moves in tenths of a percent.
        progressBar.setMax(1000);

        videoView = new VideoTextureView(context);
        MediaPlayer.MediaPlayerOptions options = new MediaPlayer.MediaPlayerOptions();
        options.isUseNewPrivateMediaPlayerCore = true;
        options.backupDir = CacheManager.getInstance().getCacheDir(1, "BxBase", "media").getPath();
        videoView.initialize(options);
        playerManager.setVideoView(videoView);
        videoView.setListener(new VideoViewListener() {
            @Override
            public void onVideoSizeChanged(int width, int height) {

            }

            @Override
            public void onPrepared() {
                AppMethodBeat.i(10916);
                // Captured at prepare; until then durationMs is 0, and the updater would stop at
                // once.
                durationMs = videoView.getDuration();
                setProgress(0);
                requestAudioFocus();
                AppMethodBeat.o(10916);
            }

            @Override
            public void OnSeekComplete() {

            }

            @Override
            public void onCompletion() {
                AppMethodBeat.i(10921);
                // The bar is set full before reset, and reset leaves progress untouched, so the
                // bar stays full after completion.
                setProgress(progressBar.getMax());
                reset();
                AppMethodBeat.o(10921);
            }

            @Override
            public void onBufferingUpdate(int percent) {

            }

            @Override
            public void onError(int what, int extra) {
                // After an error the view returns to ready, so the next tap reloads the source.
                reset();
            }

            @Override
            public void onInfo(int what, int extra) {

            }
        });
        // The view registers itself as its own click listener.
        super.setOnClickListener(this);
        AppMethodBeat.o(11003);
    }

    public void setDurationDesc(String duration) {
        AppMethodBeat.i(11007);
        this.durationDesc = duration;
        showDuration(duration);
        AppMethodBeat.o(11007);
    }

    public void setAudioUrl(String url) {
        AppMethodBeat.i(11011);
        // Empty URLs are ignored and the previous URL is kept.
        if (TextUtils.isEmpty(url)) {
            AppMethodBeat.o(11011);
            return;
        }
        // Setting the same URL again keeps ready as it is, so a paused clip resumes instead of
        // reloading.
        if (!TextUtils.equals(url, this.audioUrl)) {
            ready = true;
        }
        this.audioUrl = url;
        AppMethodBeat.o(11011);
    }

    public void setProgress(int progress) {
        AppMethodBeat.i(11014);
        progressBar.setProgress(progress);
        AppMethodBeat.o(11014);
    }

    private void requestAudioFocus() {
        AppMethodBeat.i(11018);
        final NewAudioPlayView currentView = this;
        this.playerManager.stopWithCallback(true, hasLock -> currentView.onFocusResult(hasLock));
        AppMethodBeat.o(11018);
    }

    private Boolean onFocusResult(Boolean granted) {
        AppMethodBeat.i(11062);
        Boolean handled = false;
        if (granted) {
            // Cleared only on a true result, so a refused request leaves ready unchanged.
            ready = false;
            startProgressUpdates();
            coverView.setImageResource(R.drawable.ic_audio_playing);
        }
        AppMethodBeat.o(11062);
        return handled;
    }

    public void pause() {
        AppMethodBeat.i(11021);
        // ready false makes the next click ask the delegate again instead of reloading the source.
        ready = false;
        coverView.setImageResource(R.drawable.ic_audio_play);
        stopProgressUpdates();
        playerManager.pause();
        AppMethodBeat.o(11021);
    }

    public void reset() {
        AppMethodBeat.i(11028);
        // Marks the next click to reload from the URL; the delegate stops with false and the label
        // returns to durationDesc.
        ready = true;
        coverView.setImageResource(R.drawable.ic_audio_play);
        stopProgressUpdates();
        playerManager.stop(false);
        showDuration(durationDesc);
        AppMethodBeat.o(11028);
    }

    public void stop() {
        AppMethodBeat.i(11030);
        // Does everything reset does, then releases the delegate and zeroes the bar.
        reset();
        playerManager.release();
        setProgress(0);
        AppMethodBeat.o(11030);
    }

    private void showDuration(String duration) {
        AppMethodBeat.i(11037);
        // Empty or "0" leaves the label's previous text untouched.
        if (!TextUtils.isEmpty(duration) && !TextUtils.equals(duration, "0")) {
            // Text with an ASCII or full-width colon is shown as given; other text goes through
            // MediaUtils.toDisplayTime. Both get a trailing double-quote mark.
            if (duration.contains(":") || duration.contains("：")) {
                durationView.setText(String.format("%s%s", duration, "\""));
            } else {
                durationView.setText(String.format("%s%s", MediaUtils.toDisplayTime(duration), "\""));
            }
        }
        AppMethodBeat.o(11037);
    }

    private void startProgressUpdates() {
        AppMethodBeat.i(11040);
        handler.post(progressUpdater);
        AppMethodBeat.o(11040);
    }

    private void stopProgressUpdates() {
        AppMethodBeat.i(11042);
        // The null token removes every callback and message on this handler, which covers the
        // pending progressUpdater.
        handler.removeCallbacksAndMessages(null);
        AppMethodBeat.o(11042);
    }

    @Override
    protected void onDetachedFromWindow() {
        AppMethodBeat.i(11045);
        // Stopping before super.onDetachedFromWindow ends polling and releases the delegate while
        // the view is still attached.
        stop();
        super.onDetachedFromWindow();
        AppMethodBeat.o(11045);
    }

    @Override
    public void onClick(View view) {
        AppMethodBeat.i(11053);
        if (TextUtils.isEmpty(audioUrl)) {
            AppMethodBeat.o(11053);
            return;
        }

        if (videoView == null) {
            AppMethodBeat.o(11053);
            return;
        }

        // A playing clip pauses. Otherwise ready picks between a fresh load and a new focus
        // request.
        if (videoView.isPlaying()) {
            pause();
        } else {
            if (ready) {
                // Stopping first lets the new source prepare cleanly; onPrepared then measures
                // duration and requests focus.
                videoView.stop(false);
                videoView.setDataSource(audioUrl, 3);
                videoView.prepareAsync();
            } else {
                requestAudioFocus();
            }
        }
        AppMethodBeat.o(11053);
    }
}
