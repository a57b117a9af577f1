/*
 * Wraps one YPPVideoView plus a VideoDelegate for one timeline item and reports every transition
 * to one listener as a numeric PlayerState. pause, play, stop and release each use the delegate
 * when canPlay is true (not muted and sound enabled), otherwise the raw view. Each of them then
 * calls dispatchState with its own code. prepare binds a TimelineBean and URL and starts async
 * preparation. restore starts playback and a self-reposting progress loop that feeds
 * OnProgressListeners about every 17 ms. That loop runs until removeProgressCallbacks. destroy
 * releases everything and sets videoView to null, after which the null-checked methods do nothing.
 */
package com.bx.basetimeline.timelineplayer;

import android.slkmedia.mediaplayer.MediaPlayer;
import android.slkmedia.mediaplayer.VideoViewInterface;
import android.slkmedia.mediaplayer.VideoViewListener;
import android.slkmedia.mediaplayer.YPPVideoView;
import android.view.ViewGroup;

import com.bx.basetimeline.repository.model.TimelineBean;
import com.bx.basetimeline.timelineplayer.state.PlayerState;
import com.bx.basetimeline.utils.TimelineUtils;
import com.bx.media.AudioFocusManager;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.audioservice.AudioDevice;
import com.velvatra.android.audioservice.AudioDeviceManager;

import java.util.HashSet;
import java.util.Set;

import appcontext.AppContext;
import app.player.VideoDelegate;

public class TimelinePlayer {

    /**
     * Created in the constructor and set to null by destroy. Most methods copy it to a local and
     * skip their work when it is null.
     */
    public YPPVideoView videoView;
    public final VideoDelegate mediaController;
    public String timelineId;
    private TimelineBean timeline;
    private OnPlayStateChangedListener playStateListener;
    /**
     * The same PlayerState instance is passed to the listener on every dispatch.
     */
    private final PlayerState playState;
    /**
     * Width and height start at Integer.MAX_VALUE, which hasVideoSize treats as unknown.
     */
    private int videoWidth;
    private int videoHeight;
    private boolean muted;
    private boolean suspended;

    /**
     * AudioFocusManager is touched only when an active device exists and is available. State 64 or
     * 128 is dispatched in every case.
     */
    public void setAudioFocus(boolean bGrant) {
        AppMethodBeat.i(118268);
        AudioDevice device = AudioDeviceManager.getInstance().getActiveDevice();
        if (device != null && device.isAvailable()) {
            if (bGrant) {
                AudioFocusManager.resumeAll();
            } else {
                AudioFocusManager.pauseAll();
            }
        }
        dispatchState(bGrant ? 64 : 128);
        AppMethodBeat.o(118268);
    }


    public interface OnPlayStateChangedListener {
        void onPlayStateChanged(TimelineBean timeline, PlayerState state);
    }

    /**
     * Stores the code in playState and then informs the listener with the timeline bound by the
     * last prepare, which is null before any prepare.
     */
    private void dispatchState(int state) {
        AppMethodBeat.i(118272);
        playState.setState(state);
        if (playStateListener != null) {
            playStateListener.onPlayStateChanged(timeline, playState);
        }
        AppMethodBeat.o(118272);
    }

    /**
     * Takes the same canPlay branch as play, stop and release, then dispatches 4.
     */
    public void pause() {
        AppMethodBeat.i(118275);
        if (canPlay()) {
            mediaController.pause();
        } else {
            videoView.pause();
        }
        dispatchState(4);
        AppMethodBeat.o(118275);
    }

    public void play() {
        AppMethodBeat.i(118278);
        if (canPlay()) {
            mediaController.stopWithCallback(false, aBoolean -> false);
        } else {
            videoView.start();
        }
        dispatchState(1);
        AppMethodBeat.o(118278);
    }

    /**
     * stop dispatches 8 and release dispatches 16, each after its branch.
     */
    public void stop() {
        AppMethodBeat.i(118280);
        if (canPlay()) {
            mediaController.stop(false);
        } else {
            videoView.stop(false);
        }
        dispatchState(8);
        AppMethodBeat.o(118280);
    }

    public void release() {
        AppMethodBeat.i(118282);
        if (canPlay()) {
            mediaController.release();
        } else {
            videoView.release();
        }
        dispatchState(16);
        AppMethodBeat.o(118282);
    }

    /**
     * The constructor calls this with its own videoView, so the delegate drives that view with
     * looping on.
     */
    public void attachView(VideoViewInterface view) {
        AppMethodBeat.i(118286);
        mediaController.setVideoView(view);
        mediaController.setLooping(true);
        AppMethodBeat.o(118286);
    }

    /**
     * Example: muted → false whatever the sound setting; unmuted with sound enabled → true.
     */
    public boolean canPlay() {
        AppMethodBeat.i(118288);
        boolean bCanPlay = !isMuted() && TimelineUtils.isSoundEnabled();
        AppMethodBeat.o(118288);
        return bCanPlay;
    }

    public interface OnProgressListener {

        void onProgress(String timelineId, long current, long duration);
    }

    /**
     * Reposts itself from notifyProgress, so once started it repeats until
     * removeProgressCallbacks.
     */
    private final Runnable progressRunnable = () -> notifyProgress();

    /**
     * Adding the same listener again keeps one entry, and the order of callbacks is not defined.
     */
    private final Set<OnProgressListener> progressListeners = new HashSet<>();

    public void addProgressListener(OnProgressListener listener) {
        AppMethodBeat.i(118290);
        progressListeners.add(listener);
        AppMethodBeat.o(118290);
    }

    public void removeProgressListener(OnProgressListener listener) {
        AppMethodBeat.i(118293);
        progressListeners.remove(listener);
        AppMethodBeat.o(118293);
    }

    private void clearProgressListeners() {
        AppMethodBeat.i(118296);
        progressListeners.clear();
        AppMethodBeat.o(118296);
    }

    public void setVideoSize(int w, int h) {
        videoWidth = w;
        videoHeight = h;
    }

    /**
     * Example: setVideoSize(1280, 720) makes hasVideoSize true, and this call makes it false
     * again.
     */
    public void resetVideoSize() {
        videoHeight = videoWidth = Integer.MAX_VALUE;
    }

    public boolean hasVideoSize() {
        return videoWidth != Integer.MAX_VALUE && videoHeight != Integer.MAX_VALUE;
    }

    public void setPlayStateListener(OnPlayStateChangedListener playListener) {
        playStateListener = playListener;
    }

    public boolean isSuspended() {
        return suspended;
    }

    public void setSuspended(boolean suspended) {
        this.suspended = suspended;
    }

    public String getTimelineId() {
        return timelineId;
    }

    /**
     * videoView and timelineBean are used without a null check, so this cannot follow destroy. The
     * bean's id becomes timelineId, which the progress callbacks report.
     */
    public void prepare(TimelineBean timelineBean, String url, VideoViewListener videoViewListener) {
        AppMethodBeat.i(118330);
        timeline = timelineBean;
        timelineId = timeline.getTimelineId();

        // to use new player
        videoView.requestFocus();
        // The options are consumed by initialize, so the new-core flag must be set first.
        MediaPlayer.MediaPlayerOptions options = new MediaPlayer.MediaPlayerOptions();
        options.isUseNewPrivateMediaPlayerCore = true;
        videoView.initialize(options);

        // Mode 2 matches the non-cropping branch of setCropToFill.
        videoView.setVideoScalingMode(2);
        videoView.setLooping(true);
        videoView.setKeepScreenOn(true);
        videoView.setDataSource(url, 3);
        videoView.setListener(videoViewListener);
        // Preparation starts only after the data source and listener are in place.
        videoView.prepareAsync();
        AppMethodBeat.o(118330);
    }

    public boolean isMuted() {
        return muted;
    }

    public void setMuted(boolean muting) {
        muted = muting;
    }

    /**
     * Pauses first if playing, then stops, releases and cancels the progress loop. The view is
     * kept, so prepare can be called again.
     */
    public void releasePlayer() {
        AppMethodBeat.i(118343);
        YPPVideoView video = videoView;
        if (video != null) {
            if (video.isPlaying()) {
                pause();
            }
            // The listener is detached before stop and release, so teardown events no longer reach
            // it.
            videoView.setListener(null);
            stop();
            release();
            removeProgressCallbacks();
        }
        AppMethodBeat.o(118343);
    }

    public void setListener(VideoViewListener listener) {
        AppMethodBeat.i(118347);
        YPPVideoView videoViewInterface = videoView;
        if (videoViewInterface != null) {
            videoViewInterface.setListener(listener);
        }
        AppMethodBeat.o(118347);
    }

    /**
     * After this, videoView is null and every progress listener is gone. The null-checked methods
     * do nothing, and prepare and setCropToFill cannot be used.
     */
    public void destroy() {
        AppMethodBeat.i(118352);
        releasePlayer();
        videoView = null;
        removeProgressCallbacks();
        clearProgressListeners();
        AppMethodBeat.o(118352);
    }

    /**
     * Volume follows the sound setting, 1.0 or 0.0, before play. The progress loop is then
     * started, unless muted.
     */
    public void restore() {
        AppMethodBeat.i(118354);
        YPPVideoView videoViewInterface = videoView;
        if (videoViewInterface != null) {
            setVolume(TimelineUtils.isSoundEnabled() ? 1.0f : 0.0f);
            play();
            postProgressUpdate();
        }
        AppMethodBeat.o(118354);
    }

    public void setVolume(float volume) {
        AppMethodBeat.i(118359);
        YPPVideoView videoViewInterface = videoView;
        if (videoViewInterface != null) {
            videoViewInterface.setVolume(volume);
        }
        AppMethodBeat.o(118359);
    }

    /**
     * Mode 1 when cropping, mode 2 otherwise. videoView is used directly, so this needs a live
     * view.
     */
    public void setCropToFill(boolean cropping) {
        AppMethodBeat.i(118361);
        if (cropping) {
            videoView.setVideoScalingMode(1);
        } else {
            videoView.setVideoScalingMode(2);
        }
        AppMethodBeat.o(118361);
    }

    /**
     * Unlike releasePlayer, this neither pauses first nor detaches the listener.
     */
    public void stopAndRelease() {
        AppMethodBeat.i(118364);
        YPPVideoView videoViewInterface = videoView;
        if (videoViewInterface != null) {
            stop();
            release();
            removeProgressCallbacks();
        }
        AppMethodBeat.o(118364);
    }

    /**
     * Playback and the progress loop stop, but the player stays prepared for restore.
     */
    public void pauseAndRemove() {
        AppMethodBeat.i(118367);
        YPPVideoView videoViewInterface = videoView;
        if (videoViewInterface != null) {
            pause();
            removeProgressCallbacks();
        }
        AppMethodBeat.o(118367);
    }

    /**
     * Only reports state 32 and leaves playback as it is.
     */
    public void onSeeking() {
        AppMethodBeat.i(118372);
        dispatchState(32);
        AppMethodBeat.o(118372);
    }

    public boolean isPlaying() {
        AppMethodBeat.i(118373);
        YPPVideoView videoViewInterface = videoView;
        boolean bPlaying = videoViewInterface != null && videoViewInterface.isPlaying();
        AppMethodBeat.o(118373);
        return bPlaying;
    }

    /**
     * Returns 0 when the view is gone. getDuration does the same.
     */
    public int getCurrentPosition() {
        AppMethodBeat.i(118378);
        if (videoView != null) {
            int currentPosition = videoView.getCurrentPosition();
            AppMethodBeat.o(118378);
            return currentPosition;
        }
        AppMethodBeat.o(118378);
        return 0;
    }

    public int getDuration() {
        AppMethodBeat.i(118381);
        if (videoView != null) {
            int duration = videoView.getDuration();
            AppMethodBeat.o(118381);
            return duration;
        }
        AppMethodBeat.o(118381);
        return 0;
    }

    /**
     * Reports to each non-null listener and then schedules itself again in 17 ms, about 58 runs
     * per second (1000 / 17).
     */
    private void notifyProgress() {
        AppMethodBeat.i(118384);
        for (OnProgressListener listener : progressListeners) {
            if (listener != null) {
                listener.onProgress(getTimelineId(), getCurrentPosition(), getDuration());
            }
        }
        TimelineUtils.postDelayed(progressRunnable, 17L);
        AppMethodBeat.o(118384);
    }

    /**
     * While muted, the loop is not started at all.
     */
    private void postProgressUpdate() {
        AppMethodBeat.i(118388);
        if (isMuted()) {
            AppMethodBeat.o(118388);
            return;
        }
        TimelineUtils.postDelayed(progressRunnable, 17L);
        AppMethodBeat.o(118388);
    }

    private void removeProgressCallbacks() {
        AppMethodBeat.i(118392);
        TimelineUtils.removeCallbacks(progressRunnable);
        AppMethodBeat.o(118392);
    }

    /**
     * Builds the delegate first, then a full-size view on the application context. That view is
     * handed to the delegate through attachView.
     */
    public TimelinePlayer() {
        AppMethodBeat.i(118323);
        mediaController = TimelinePlayerManager.createPlayer();
        playState = new PlayerState();
        videoHeight = videoWidth = Integer.MAX_VALUE;
        videoView = new YPPVideoView(AppContext.getAppContext());
        videoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        attachView(videoView);
        AppMethodBeat.o(118323);
    }

}
