/*
 * Audio clip view with a play-state icon, an animated voice icon and a countdown text. The
 * constructor inflates the layout and creates a texture-view player wired to a VideoDelegate.
 * setAudioUrl starts async preparation. onPrepared records the duration in milliseconds and hands
 * a state callback to the delegate. When the callback reports playing, the view starts the
 * animation and a once-per-second countdown on the handler. On completion or detach, stop resets
 * the icons, cancels the countdown, stops the delegate and shows the durationSeconds value again.
 */
package com.bx.core.ui;

import android.content.Context;
import android.os.Handler;
import android.slkmedia.mediaplayer.MediaPlayer;
import android.slkmedia.mediaplayer.VideoTextureView;
import android.slkmedia.mediaplayer.VideoViewListener;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bx.core.R2;
import com.bx.core.common.MediaItem;
import com.bx.core.utils.TimeUtils;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.amumu.cache2.CacheManager;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.lux.utils.ViewExtKt;
import app.player.DelegateFactory;
import app.player.VideoDelegate;
import com.github.penfeizhou.animation.apng.APNGDrawable;
import log.Logger;

public class BXAudioPlayView extends FrameLayout {

    private ImageView voiceIcon;
    private ImageView playStateIcon;
    private TextView durationText;
    private String audioUrl;
    /**
     * Value given by setDur; shown whenever playback stops.
     */
    private int durationSeconds;
    private VideoTextureView player;
    /**
     * Set from the player in onPrepared and read by the countdown; stays 0 until then.
     */
    private int durationMillis;
    /**
     * Set true when the delegate reports playing and false in stop.
     */
    private boolean playing = false;
    private boolean prepared = false;
    /**
     * The no-argument Handler binds to the constructing thread's looper, so the countdown runs on
     * that thread.
     */
    private final Handler handler = new Handler();
    /**
     * Created per view, so each instance drives its own player.
     */
    private final VideoDelegate playerController = DelegateFactory.createVideoDelegate();

    public BXAudioPlayView(Context context) {
        this(context, null);
    }

    public BXAudioPlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BXAudioPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(65108);
        initView(context);
        AppMethodBeat.o(65108);
    }

    private void initView(Context context) {
        AppMethodBeat.i(65118);
        // Attaching to this view lets the findViewById calls below find the inflated children.
        LayoutInflater.from(context).inflate(R2.LayoutRes.audioPlayView, this, true);
        playStateIcon = (ImageView) findViewById(R2.IdRes.playStateIcon);
        durationText = (TextView) findViewById(R2.IdRes.durationText);
        voiceIcon = (ImageView) findViewById(R2.IdRes.voiceIcon);
        voiceIcon.setImageResource(getVoiceDefaultImageRes());

        player = new VideoTextureView(context);
        MediaPlayer.MediaPlayerOptions options = new MediaPlayer.MediaPlayerOptions();
        options.isUseNewPrivateMediaPlayerCore = true;
        // Sets the player's backup directory to the path of a named cache from CacheManager.
        options.backupDir = CacheManager.getInstance().getCache(1, "BxBase", "core").getPath();
        player.initialize(options);
        // The delegate must hold the player before onPrepared calls stopWithCallback on it.
        playerController.setVideoView(player);
        player.setListener(new VideoViewListener() {
            @Override
            public void onPrepared() {
                AppMethodBeat.i(65074);
                // Recorded before the state callback is registered, so the countdown never starts
                // from a zero duration.
                durationMillis = player.getDuration();
                addStateListener();
                AppMethodBeat.o(65074);
            }

            @Override
            public void OnSeekComplete() {

            }

            @Override
            public void onCompletion() {
                AppMethodBeat.i(65082);
                // Reuses stop so natural completion and a manual stop leave the same UI state.
                stop();
                AppMethodBeat.o(65082);
            }

            @Override
            public void onBufferingUpdate(int i) {

            }

            @Override
            public void onError(int i, int i1) {

            }

            @Override
            public void onInfo(int i, int i1) {

            }

            @Override
            public void onVideoSizeChanged(int i, int i1) {

            }
        });
        AppMethodBeat.o(65118);
    }

    private void addStateListener() {
        AppMethodBeat.i(65120);
        // Passes the prepared flag plus onPlayStateChanged; the delegate reports state changes
        // through that callback.
        playerController.stopWithCallback(prepared, this::onPlayStateChanged);
        AppMethodBeat.o(65120);
    }

    private Boolean onPlayStateChanged(Boolean isPlaying) {
        AppMethodBeat.i(65180);
        // Only a playing report acts here; a non-playing report changes nothing, and the method
        // returns false either way.
        if (isPlaying) {
            // Starts the animation and countdown before the flag and icon change, so the first
            // tick shows the time remaining.
            startPlay();
            showDuration();
            playing = true;
            playStateIcon.setImageResource(R2.DrawableIds.audioPlaying);
        }
        AppMethodBeat.o(65180);
        return false;
    }

    public void setAudioUrl(String url) {
        AppMethodBeat.i(65124);
        // Null or empty URLs are ignored, so the previous source and its preparation stay in
        // place.
        if (TextUtils.isEmpty(url)) {
            AppMethodBeat.o(65124);
            return;
        }
        audioUrl = url;
        player.setDataSource(audioUrl, 3);
        // Preparation is async; the UI changes only once onPrepared fires.
        player.prepareAsync();
        AppMethodBeat.o(65124);
    }

    public void setDur(int dur) {
        AppMethodBeat.i(65128);
        durationSeconds = dur;
        // Shows the given value at once, for example 5 becomes "5" and goes through
        // MediaItem.formatSecond.
        showTime(durationSeconds + "");
        AppMethodBeat.o(65128);
    }

    public void stop() {
        AppMethodBeat.i(65135);
        // Any failure is only logged, so stop never throws to callers such as onCompletion or
        // detach.
        try {
            playing = false;
            voiceIcon.setImageResource(getVoiceDefaultImageRes());
            playStateIcon.setImageResource(R2.DrawableIds.audioStopped);
            stopPlay();
            // Stops the delegate after the handler callbacks are gone, so no countdown tick runs
            // against a stopped player.
            playerController.stop(false);
            showTime(durationSeconds + "");
        } catch (Exception e) {
            Logger.error("BXAudioPlayView:e" + e);
        }
        AppMethodBeat.o(65135);
    }

    private void showDuration() {
        AppMethodBeat.i(65139);
        // Integer division truncates, so 4500 ms shows as "4".
        showTime(durationMillis / 1000 + "");
        AppMethodBeat.o(65139);
    }

    private void showTime(String seconds) {
        AppMethodBeat.i(65145);
        if (TextUtils.isEmpty(seconds)) {
            AppMethodBeat.o(65145);
            return;
        }
        // Text already holding an ASCII or full-width colon is shown as is plus a quote mark
        // ("1:05" gives 1:05"). Other text is formatted first.
        if (seconds.contains(":") || seconds.contains("\uff1a")) {
            durationText.setText(seconds + "\"");
        } else {
            durationText.setText(MediaItem.formatSecond(seconds) + "\"");
        }
        AppMethodBeat.o(65145);
    }

    private void startPlay() {
        AppMethodBeat.i(65150);
        // Loads the animated icon from assets through the app context from EnvironmentService,
        // using the path a subclass may override.
        APNGDrawable drawable = APNGDrawable.fromAsset(EnvironmentService.getInstance().getContext(), getVoicePlayImagePath());
        drawable.setLoopLimit(0);
        voiceIcon.setImageDrawable(drawable);
        // Posts the first countdown tick at once; the task then reposts itself.
        handler.post(progressTask);
        AppMethodBeat.o(65150);
    }

    private void stopPlay() {
        AppMethodBeat.i(65153);
        voiceIcon.setImageResource(getVoiceDefaultImageRes());
        playStateIcon.setImageResource(R2.DrawableIds.audioStopped);
        // Removes every pending callback on this handler, which ends the countdown loop.
        handler.removeCallbacksAndMessages(null);
        AppMethodBeat.o(65153);
    }

    @Override
    protected void onDetachedFromWindow() {
        AppMethodBeat.i(65154);
        // Stops playback before detaching so the countdown handler does not outlive the view.
        stop();
        super.onDetachedFromWindow();
        AppMethodBeat.o(65154);
    }

    /**
     * Subclass hook for the idle voice icon; used at inflation, in stop and in stopPlay.
     */
    protected int getVoiceDefaultImageRes() {
        return R2.DrawableIds.voiceDefault;
    }

    /**
     * Changes only the width and keeps the inflated layout params for the rest.
     */
    protected void setVoicePlayWidth(int width) {
        AppMethodBeat.i(65175);
        ViewGroup.LayoutParams lp = voiceIcon.getLayoutParams();
        lp.width = width;
        voiceIcon.setLayoutParams(lp);
        AppMethodBeat.o(65175);
    }

    public void setVoiceViewMarginLeft(int leftMargin) {
        AppMethodBeat.i(65177);
        ViewExtKt.setLeftMargin(durationText, leftMargin);
        AppMethodBeat.o(65177);
    }

    /**
     * Subclass hook for the asset path of the playing animation.
     */
    protected String getVoicePlayImagePath() {
        return "apng/bx_audio_play_view_detail_icon.png";
    }

    /**
     * Countdown tick. It takes remaining = durationMillis - current position, for example 10000 -
     * 3500 = 6500 ms, shows that and reposts in 1000 ms. When remaining reaches zero or below, or
     * any exception occurs, it shows the full duration and stops reposting.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            AppMethodBeat.i(65067);
            try {
                long d = durationMillis - (player == null ? 0 : player.getCurrentPosition());
                if (d <= 0) {
                    showDuration();
                } else {
                    showTime(TimeUtils.millisToSecondsString(d));
                    handler.postDelayed(progressTask, 1000);
                }
            } catch (Exception e) {
                showDuration();
            }
            AppMethodBeat.o(65067);
        }
    };
}
