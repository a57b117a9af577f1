/*
 * Card that shows a timeline entry's first video as a cover image with a remaining-time label, and
 * plays it through a shared TimelinePlayer looked up by playerKey in TimelinePlayerRegistry.
 * bindData() stores the video fields, registers the card for progress and wires mute taps. play()
 * moves the player's single videoView into this card, pausing the card that held it, then loads
 * the URL and prepares the player. Player callbacks switch the cover, spinner and play icon.
 * Progress callbacks show remaining time while the cover is hidden and the full length otherwise.
 * play(), pause() and isPlaying() read playerKey, so bindData() must run first.
 */
package com.bx.timeline.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.slkmedia.mediaplayer.VideoViewListener;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.lifecycle.LifecycleObserver;

import com.bx.basetimeline.repository.model.TimeLineVideo;
import com.bx.basetimeline.repository.model.TimelineBean;
import com.bx.basetimeline.timelineplayer.TimelinePlayable;
import com.bx.basetimeline.timelineplayer.TimelinePlayer;
import com.bx.basetimeline.timelineplayer.TimelinePlayerRegistry;
import com.bx.basetimeline.utils.TimelineUtils;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.bx.timeline.R;
import com.bx.timeline.TimelineImageLoader;
import com.bx.timeline.utils.TimelineNotificationCenter;
import com.bx.timeline.video.VideoPlayerTimeView;
import com.mt.mtui.widget.BxProgressBar;
import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.lux.utils.DensityUtils2;

import app.device.info.CollectionUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import io.reactivex.disposables.Disposable;

public class ListPlayerView extends androidx.cardview.widget.CardView implements VideoViewListener, LifecycleObserver, TimelinePlayable, TimelinePlayer.OnProgressListener {

    public RelativeLayout videoContainer;
    public YppImageView coverImage;
    public ImageView playPauseIcon;
    public BxProgressBar progressBar;
    /**
     * Found in the inflated layout; onProgress() and bindData() write its text.
     */
    private final VideoPlayerTimeView timeView;
    /**
     * Main-thread handler for the delayed restart in play(); its pending callbacks are cancelled
     * on detach.
     */
    private final Handler handler;
    protected String videoUrl;
    private int videoWidth;
    private int videoHeight;
    /**
     * Scratch buffer for formatDuration(), reused on every call instead of allocating.
     */
    private final int[] timeParts = new int[2];
    private Disposable progressDisposable;
    private TimelineBean timelineBean;
    protected String timelineId;
    /**
     * Registry key of the shared player; empty until bindData() runs.
     */
    protected String playerKey;

    public ListPlayerView(@NonNull Context context) {
        this(context, null);
    }

    public ListPlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListPlayerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(19393);
        // Clears children, then inflates with attachToRoot true so the layout's views become
        // direct children of the card.
        removeAllViews();
        LayoutInflater.from(context).inflate(R.layout.timeline_include_cover_image_with_timer, this, true);
        // Rounds the card corners to 12dp and removes its shadow.
        setRadius(DensityUtils2.dpToPxFloat(12));
        setElevation(0);
        videoContainer = findViewById(R.id.video_container);
        coverImage = findViewById(R.id.cover_image_view);
        playPauseIcon = findViewById(R.id.playPauseIcon);
        progressBar = findViewById(R.id.progressBar);
        timeView = findViewById(R.id.time_view);
        handler = new Handler(Looper.getMainLooper());
        AppMethodBeat.o(19393);
    }

    /**
     * use this method to show the player UI
     */
    public void bindData(TimelineBean timelineBean, String playerKey) {
        AppMethodBeat.i(19406);
        this.timelineBean = timelineBean;
        timelineId = timelineBean.getTimelineId();
        // On rebind to a different key, unregisters from the old player so this card does not
        // receive progress from two players.
        if (!TextUtils.isEmpty(this.playerKey) && !this.playerKey.equals(playerKey)) {
            TimelinePlayerRegistry.getPlayer(this.playerKey).removeProgressListener(this);
        }
        this.playerKey = playerKey;
        List<TimeLineVideo> videoList = timelineBean.getVideoList();
        // When there is no usable video, only timelineBean, timelineId and playerKey are updated;
        // URL, size and cover keep their previous values.
        if (videoList == null || videoList.isEmpty()) {
            AppMethodBeat.o(19406);
            return;
        }
        TimeLineVideo video = videoList.get(0);
        if (video == null) {
            AppMethodBeat.o(19406);
            return;
        }
        videoUrl = video.videoUrl;
        String coverImageUrl = video.videoFirstImg;
        videoWidth = video.videoWidth;
        videoHeight = video.videoHeight;
        TimelineImageLoader.loadImage(videoWidth, videoHeight, coverImageUrl, 103, coverImage, videoContainer);
        timeView.refreshMuteButton();
        // With a current position of zero the label shows the full length, e.g. 95000 ms gives
        // "01:35".
        timeView.setTimeText(formatDuration(0, video.getVideoDuration()));
        final TimelinePlayer timelinePlayer = TimelinePlayerRegistry.getPlayer(playerKey);
        timelinePlayer.addProgressListener(this);
        // The delegate captures this particular player, so mute taps act on the player bound at
        // this time.
        timeView.setVideoMuteDelegate(mute -> applyMute(timelinePlayer, mute));
        AppMethodBeat.o(19406);
    }

    /**
     * Order: volume, then the stored mute flag, then the TYPE_PRIMARY broadcast, then audio focus.
     * Observers that re-read TimelineUtils.isSoundOn() therefore run after the flag is stored.
     */
    private static void applyMute(TimelinePlayer timelinePlayer, boolean mute) {
        AppMethodBeat.i(19559);
        timelinePlayer.setVolume(mute ? 0f : 1f);
        TimelineUtils.setMuted(mute);
        TimelineNotificationCenter.getInstance().notifyObservers(TimelineNotificationCenter.TYPE_PRIMARY, new Object[]{mute});
        timelinePlayer.setAudioFocus(mute);
        AppMethodBeat.o(19559);
    }

    @Override
    public void play() {
        AppMethodBeat.i(19449);
        final TimelinePlayer timelinePlayer = TimelinePlayerRegistry.getPlayer(playerKey);
        // Without a video surface or URL there is nothing to play.
        if (timelinePlayer.videoView == null || TextUtils.isEmpty(videoUrl)) {
            AppMethodBeat.o(19449);
            return;
        }
        // Clears any size applied earlier so the view fills its new container.
        if (timelinePlayer.hasVideoSize()) {
            FrameLayout.LayoutParams resetParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            timelinePlayer.videoView.setLayoutParams(resetParams);
            timelinePlayer.resetVideoSize();
        }
        final ViewParent videoParent = timelinePlayer.videoView.getParent();
        if (videoParent != null) {
            // A muted player is only revived when it is also suspended. A muted, unsuspended
            // player returns here without any change.
            if (timelinePlayer.isMuted()) {
                if (timelinePlayer.isSuspended()) {
                    ((ViewGroup) videoParent).removeView(timelinePlayer.videoView);
                    timelinePlayer.setListener(null);
                    timelinePlayer.setMuted(false);
                    timelinePlayer.setSuspended(false);
                    setViewVisible(coverImage, true);
                    setViewVisible(playPauseIcon, false);
                    setViewVisible(progressBar, true);
                    timelinePlayer.setListener(this);
                    // Index 0 places the video under the cover and icons, reusing the cover's
                    // layout params.
                    videoContainer.addView(timelinePlayer.videoView, 0, coverImage.getLayoutParams());
                    // Crops only when wider than 4:3. For example, 1920x1080 gives 1.78 and crops,
                    // 1080x1080 gives 1.0 and does not, and a zero height never crops.
                    timelinePlayer.setCropToFill(videoHeight > 0 && videoWidth * 1.0 / videoHeight > 1.3333333333333333);
                    // Restart after 1000 ms; onDetachedFromWindow() cancels it if the card leaves
                    // the window first.
                    handler.postDelayed(() -> restartPlayback(timelinePlayer), 1000);
                }
                AppMethodBeat.o(19449);
                return;
            }
            ((ViewGroup) videoParent).removeView(timelinePlayer.videoView);
            if (videoParent instanceof RelativeLayout) {
                ((ListPlayerView) ((RelativeLayout) videoParent).getParent()).pause();
            }
        }
        // Releases the previous session before this card's URL is loaded.
        timelinePlayer.releasePlayer();
        final boolean elongated = videoHeight > 0 && videoWidth * 1.0 / videoHeight > 1.3333333333333333;
        timelinePlayer.setMuted(false);
        timelinePlayer.setCropToFill(elongated);
        videoContainer.addView(timelinePlayer.videoView, 0, coverImage.getLayoutParams());
        // Cancels an earlier load still in flight so only the latest load calls startPlayback().
        if (progressDisposable != null && !progressDisposable.isDisposed()) {
            progressDisposable.dispose();
        }
        setViewVisible(playPauseIcon, false);
        setViewVisible(coverImage, true);
        setViewVisible(progressBar, true);
        // Loaded URL flows to startPlayback(), then prepare(), and later onPrepared(), which calls
        // restore().
        progressDisposable = TimelinePlayerRegistry.loadData(videoUrl, url -> startPlayback(timelinePlayer, url));
        AppMethodBeat.o(19449);
    }

    /**
     * Hides the spinner and cover. If the view reports player state 5, it clears the muted and
     * suspended flags and runs play() again from the top; otherwise it calls restore().
     */
    private void restartPlayback(TimelinePlayer timelinePlayer) {
        AppMethodBeat.i(19549);
        if (progressBar != null) {
            setViewVisible(progressBar, false);
            setViewVisible(coverImage, false);
        }
        if (timelinePlayer.videoView != null && timelinePlayer.videoView.getPlayerState() == 5) {
            timelinePlayer.setMuted(false);
            timelinePlayer.setSuspended(false);
            play();
        } else {
            timelinePlayer.restore();
        }
        AppMethodBeat.o(19549);
    }

    private void startPlayback(TimelinePlayer timelinePlayer, String videoUrl) {
        AppMethodBeat.i(19539);
        timelinePlayer.prepare(timelineBean, videoUrl, this);
        AppMethodBeat.o(19539);
    }

    @Override
    protected void onAttachedToWindow() {
        AppMethodBeat.i(19453);
        super.onAttachedToWindow();
        // Re-registers on reattach because onDetachedFromWindow() removed the listener; the guard
        // skips unbound cards.
        if (!TextUtils.isEmpty(playerKey)) {
            TimelinePlayerRegistry.getPlayer(playerKey).addProgressListener(this);
        }
        AppMethodBeat.o(19453);
    }

    @Override
    protected void onDetachedFromWindow() {
        AppMethodBeat.i(19462);
        super.onDetachedFromWindow();
        // Resets the card to its idle look and cancels the delayed restart and any pending load.
        setViewVisible(coverImage, true);
        setViewVisible(playPauseIcon, true);
        setViewVisible(progressBar, false);
        handler.removeCallbacksAndMessages(null);
        if (progressDisposable != null && !progressDisposable.isDisposed()) {
            progressDisposable.dispose();
        }
        if (!TextUtils.isEmpty(playerKey)) {
            TimelinePlayerRegistry.getPlayer(playerKey).removeProgressListener(this);
        }
        AppMethodBeat.o(19462);
    }

    @Override
    public void pause() {
        AppMethodBeat.i(19469);
        setViewVisible(playPauseIcon, true);
        setViewVisible(coverImage, true);
        setViewVisible(progressBar, false);
        TimelinePlayer timelinePlayer = TimelinePlayerRegistry.getPlayer(playerKey);
        // pauseAndRemove() is called only when the player is playing; the UI is reset either way.
        if (timelinePlayer.isPlaying()) {
            timelinePlayer.pauseAndRemove();
        }
        // The cover is now visible, so this call makes the label show the full video length again.
        onProgress(timelineId, 0, 0);
        AppMethodBeat.o(19469);
    }

    @Override
    public boolean isPlaying() {
        AppMethodBeat.i(19473);
        boolean isPlaying = TimelinePlayerRegistry.getPlayer(playerKey).isPlaying();
        AppMethodBeat.o(19473);
        return isPlaying;
    }

    /**
     * Uses GONE, not INVISIBLE; onProgress() tests the cover for GONE to decide whether playback
     * is visible.
     */
    private void setViewVisible(View view, boolean visible) {
        AppMethodBeat.i(19478);
        if (view != null) {
            view.setVisibility(visible ? VISIBLE : GONE);
        }
        AppMethodBeat.o(19478);
    }

    @Override
    public void onPrepared() {
        AppMethodBeat.i(19482);
        // Fires after prepare() from startPlayback(); restore() is called to continue playback.
        TimelinePlayerRegistry.getPlayer(playerKey).restore();
        AppMethodBeat.o(19482);
    }

    @Override
    public void onError(int error, int extra) {
        AppMethodBeat.i(19488);
        setViewVisible(progressBar, false);
        setViewVisible(coverImage, true);
        setViewVisible(playPauseIcon, true);
        // Tears down the player and returns the card to its cover with the play icon.
        TimelinePlayerRegistry.getPlayer(playerKey).stopAndRelease();
        AppMethodBeat.o(19488);
    }

    @Override
    public void onInfo(int what, int extra) {
        AppMethodBeat.i(19493);
        // Only info code 403 is handled. hideLoading() is posted through the cover view so it runs
        // on the UI thread.
        if (what == 403) {
            if (coverImage != null) {
                coverImage.post(() -> hideLoading());
            }
        }
        AppMethodBeat.o(19493);
    }

    /**
     * Hiding the cover also switches onProgress() from the full length to live remaining time.
     */
    private void hideLoading() {
        AppMethodBeat.i(19537);
        setViewVisible(progressBar, false);
        setViewVisible(coverImage, false);
        AppMethodBeat.o(19537);
    }

    @Override
    public void onCompletion() {
        AppMethodBeat.i(19497);
        // Delegates completion to the player's onSeeking().
        TimelinePlayerRegistry.getPlayer(playerKey).onSeeking();
        AppMethodBeat.o(19497);
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
    }

    @Override
    public void onBufferingUpdate(int percent) {
    }

    @Override
    public void OnSeekComplete() {
    }

    @Override
    public ViewGroup getOwner() {
        // Gives the player this card as its owner view.
        return this;
    }

    @Override
    public void onProgress(String videoId, long currentPosition, long endTime) {
        AppMethodBeat.i(19515);
        final String durationText;
        // A hidden cover means video is showing, so remaining time is displayed. Otherwise the
        // first video's full length is shown, or "00:00" when there is none.
        if (coverImage != null && coverImage.getVisibility() == GONE) {
            durationText = formatDuration(currentPosition, endTime);
        } else if (timelineBean != null && CollectionUtils.isValidIndex(timelineBean.getVideoList(), 0)) {
            durationText = formatDuration(0, timelineBean.getVideoList().get(0).getVideoDuration());
        } else {
            durationText = formatDuration(0, 0);
        }
        if (timeView != null) {
            timeView.setTimeText(durationText);
        }
        AppMethodBeat.o(19515);
    }

    /**
     * Works in milliseconds. A negative end time clamps to zero, both values are truncated to
     * whole seconds, and the difference is split into minutes and seconds. For example, 12500 and
     * 95000 become 12 and 95, leaving 83 s, which prints "01:23". Minutes are not wrapped into
     * hours: 3725 s prints "62:05".
     */
    private String formatDuration(long currentPosition, long endTime) {
        AppMethodBeat.i(19533);
        Arrays.fill(timeParts, 0);
        endTime = Math.max(0, (int) endTime);
        currentPosition /= 1000;
        endTime /= 1000;
        timeParts[0] = (int) ((endTime - currentPosition) / 60);
        timeParts[1] = (int) ((endTime - currentPosition) % 60);
        String durationText = String.format(Locale.ROOT, "%02d:%02d", timeParts[0], timeParts[1]);
        AppMethodBeat.o(19533);
        return durationText;
    }
}
