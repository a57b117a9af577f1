/*
 * Draws and drives the touch controls laid over one video in a timeline detail screen: a top bar
 * with the duration, a seek panel and bar, a play button, rotate and fullscreen buttons, and a
 * volume and brightness panel. Touches pass through a GestureDetector into handleGesture. That
 * method locks the first scroll axis of each drag and sends horizontal drags to a
 * PlaybackController and vertical drags to the volume and brightness panel. The host calls the
 * delegate methods in order: onVideoViewReady supplies the video view and creates the
 * PlaybackController, and onPrepared then sets the duration and the seek bar listener. Two
 * runnables share the timers through TimelineUtils: one refreshes the position every 17 ms and one
 * hides the controls after 5 s. Orientation changes go through the hosting activity and the
 * registered ControlListeners, and configuration changes rebuild the landscape or portrait layout.
 */
package com.bx.timelinedetail.video;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.slkmedia.mediaplayer.VideoViewInterface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.bx.basetimeline.repository.model.TimelineBean;
import com.bx.basetimeline.utils.TimelineUtils;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.bx.timeline.TimelineResources;
import com.bx.timeline.utils.AngleUtils;
import com.bx.timeline.utils.ContextUtils;
import com.bx.timeline.utils.Direction;
import com.bx.timeline.utils.TimelineUtils2;
import com.bx.timelinedetail.HostActivityCallback;
import com.bx.timelinedetail.TimeLineDetailV2Fragment;
import com.bx.timelinedetail.TimelineViewUtils;
import com.bx.timelinedetail.widget.DoubleClickPraise;
import com.bx.timelinedetail.widget.TimelineDetailVolumeAndLightControlPanel;
import com.bx.video.TimelineDetailVideoDelegate;
import com.bx.video.TimelineTrackReporter;
import com.velvatra.lux.utils.DensityUtils2;
import com.velvatra.lux.utils.StatusBarHelper;
import com.velvatra.lux.utils.ViewExtKt;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Inflates its own layout as children, so every control is found by id right after inflation,
 * before any delegate callback can touch it.
 */
public class TimelineDetailVideoPlayerController extends FrameLayout implements LifecycleObserver, TimelineDetailVideoDelegate, TimelineTrackReporter {

    private final ConstraintLayout topBar;
    private final ImageView backButton;
    private final TextView durationText;
    private final LinearLayout seekPanel;
    private final TextView currentTimeText;
    private final TextView seekTimeText;
    private final TextView slashDurationText;
    private final SeekBar seekBar;
    private final ImageView rotateButton;
    private final View background;
    private final View fullscreenButton;
    private final TimelineDetailVolumeAndLightControlPanel volumeLightPanel;
    private final FrameLayout bottomBar;
    private final ImageView playButton;

    /**
     * Stays null until onVideoViewReady runs, so touch handling, seeking and icon updates check it
     * and do nothing, or hide the play button, while it is null.
     */
    private VideoViewInterface videoView;

    /**
     * Backed by a HashSet, so adding the same listener twice still notifies it once, and the order
     * of notifications is unspecified.
     */
    private final Set<ControlListener> listeners = new HashSet<>();
    private final ImageView praiseView;

    /**
     * Hides the status and navigation bars with sticky immersive behaviour and lays content out
     * beneath them; these flags are applied only while the screen is in landscape.
     */
    private final int fullscreenUiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
    /**
     * Created in onVideoViewReady and null before it, which is why every use below is
     * null-checked.
     */
    private PlaybackController playbackController;
    /**
     * Set by onOrientationChanged; it gates toggleScreenOrientation and decides whether
     * applyOrientationLayout shows or hides the back and fullscreen buttons.
     */
    private boolean controlsEnabled;
    /**
     * Starts true, turns false in onPlayStarted and true again in onFullScreenChanged; while
     * false, play clicks, orientation toggles, tap toggling and double-tap praise are all ignored.
     */
    private boolean interactive = true;
    private TimelineBean timelineBean;
    /**
     * The axis chosen by the first directional move of a drag, stored as either left (horizontal)
     * or up (vertical); it is reset to null when the finger lifts or the gesture is cancelled.
     */
    private Direction scrollDirection;
    private final GestureDetector gestureDetector;
    private final DoubleClickPraise praiseWidget;

    public TimelineDetailVideoPlayerController(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(25027);
        LayoutInflater.from(context).inflate(TimelineResources.LayoutRes.videoPlayerController, this, true);

        topBar = findViewById(TimelineResources.Id.topBar);
        backButton = findViewById(TimelineResources.Id.backButton);
        durationText = findViewById(TimelineResources.Id.durationText);
        seekPanel = findViewById(TimelineResources.Id.seekPanel);
        currentTimeText = findViewById(TimelineResources.Id.currentTimeText);
        seekTimeText = findViewById(TimelineResources.Id.seekTimeText);
        slashDurationText = findViewById(TimelineResources.Id.slashDurationText);
        seekBar = findViewById(TimelineResources.Id.seekBar);
        rotateButton = findViewById(TimelineResources.Id.rotateButton);
        background = findViewById(TimelineResources.Id.background);
        fullscreenButton = findViewById(TimelineResources.Id.fullscreenButton);
        volumeLightPanel = findViewById(TimelineResources.Id.volumeLightPanel);
        bottomBar = findViewById(TimelineResources.Id.bottomBar);
        playButton = findViewById(TimelineResources.Id.playButton);
        praiseView = findViewById(TimelineResources.Id.praiseView);
        // The praise widget receives notifyHostDetached as its callback, so when the widget fires
        // that callback, onHostDetached runs on every registered listener.
        praiseWidget = new DoubleClickPraise(praiseView, this::notifyHostDetached);

        // The background starts transparent and is faded to 1 only when controls are shown, by
        // refreshControlsVisibility or onProgress.
        setBgAlpha(0f);
        TimelineViewUtils.applyTypeface(seekTimeText, slashDurationText, durationText, currentTimeText);

        // Registration makes onDestroy run automatically on ON_DESTROY, and onDestroy removes the
        // observer again; a context that is not a LifecycleOwner gets no automatic cleanup.
        if (context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().addObserver(this);
        }

        fullscreenButton.setOnClickListener(this::onFullscreenClick);
        rotateButton.setOnClickListener(v -> onRotateClick(v));
        playButton.setOnClickListener(v -> onPlayClick(v));
        // Whenever the system changes bar visibility, onUiVisibilityChange sets the fullscreen
        // flags again in landscape, so bars brought back by the system are hidden once more.
        setOnSystemUiVisibilityChangeListener(this::onUiVisibilityChange);

        // The detector handles down, scroll, double tap and confirmed single tap; lifting and
        // cancel events are handled separately in onTouchEvent.
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onDown(MotionEvent e) {
                AppMethodBeat.i(24841);
                handleGesture(e, null);
                boolean onDown = super.onDown(e);
                AppMethodBeat.o(24841);
                return onDown;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                AppMethodBeat.i(24847);
                // The direction runs from the drag's first touch e1 to the current point e2, so
                // the overall path of the drag decides it, not the latest small step.
                Direction direction = AngleUtils.getDirection(e1.getX(), e1.getY(), e2.getX(), e2.getY());
                handleGesture(e2, direction);
                boolean onScroll = super.onScroll(e1, e2, distanceX, distanceY);
                AppMethodBeat.o(24847);
                return onScroll;
            }

            @Override
            public boolean onDoubleTap(MotionEvent motionEvent) {
                AppMethodBeat.i(24850);
                // Praise is enabled only while the top bar is hidden and the controller is
                // interactive; with the controls showing, a double tap does not praise.
                praiseWidget.trigger(motionEvent, !ViewExtKt.isVisible(topBar) && interactive);
                boolean onDoubleTap = super.onDoubleTap(motionEvent);
                AppMethodBeat.o(24850);
                return onDoubleTap;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
                AppMethodBeat.i(24855);
                // Confirmed single taps arrive only after the double-tap timeout has passed, so
                // the first tap of a double tap never toggles the controls.
                toggleControls();
                boolean onSingleTapConfirmed = super.onSingleTapConfirmed(motionEvent);
                AppMethodBeat.o(24855);
                return onSingleTapConfirmed;
            }
        });
        AppMethodBeat.o(25027);
    }

    public interface ControlListener {
        void onHostDetached();

        void onPlayToggled();

        /**
         * Receives the activity's requested orientation from before toggleScreenOrientation
         * switches it.
         */
        void onOrientationRequested(int currentRequestedOrientation);

        void onConfigurationOrientation(int orientation);
    }

    public void addListener(ControlListener listener) {
        AppMethodBeat.i(24968);
        listeners.add(listener);
        AppMethodBeat.o(24968);
    }

    public void clearListeners() {
        AppMethodBeat.i(24977);
        listeners.clear();
        AppMethodBeat.o(24977);
    }

    private void notifyHostDetached() {
        AppMethodBeat.i(25285);
        for (ControlListener listener : listeners) {
            listener.onHostDetached();
        }
        AppMethodBeat.o(25285);
    }

    /**
     * Both the fullscreen and rotate buttons go through toggleScreenOrientation, so both are
     * subject to the same controlsEnabled and interactive checks.
     */
    private void onFullscreenClick(View v) {
        AppMethodBeat.i(25276);
        toggleScreenOrientation();
        AppMethodBeat.o(25276);
    }

    private void onRotateClick(View v) {
        AppMethodBeat.i(25274);
        toggleScreenOrientation();
        AppMethodBeat.o(25274);
    }

    /**
     * Listeners are told first, and the icon is updated afterwards, so isPlaying reflects any
     * state change the listeners made synchronously.
     */
    private void onPlayClick(View v) {
        AppMethodBeat.i(25271);
        if (!interactive) {
            AppMethodBeat.o(25271);
            return;
        }

        // 通知父容器:播放与暂停
        for (ControlListener listener : listeners) {
            listener.onPlayToggled();
        }

        updatePlayIcon();
        AppMethodBeat.o(25271);
    }

    /**
     * The visibility value passed in is ignored; only the current configuration orientation
     * decides whether the fullscreen flags are set again.
     */
    private void onUiVisibilityChange(int visibility) {
        AppMethodBeat.i(25265);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setSystemUiVisibility(fullscreenUiFlags);
        }
        AppMethodBeat.o(25265);
    }

    /**
     * Uses ViewPropertyAnimator, so the alpha fades over the default duration instead of changing
     * at once.
     */
    private void setBgAlpha(float alpha) {
        AppMethodBeat.i(25032);
        background.animate().alpha(alpha);
        AppMethodBeat.o(25032);
    }

    /**
     * Does nothing unless controlsEnabled and interactive are both true. Any requested orientation
     * other than PORTRAIT switches to portrait: for example, UNSPECIFIED becomes PORTRAIT and
     * PORTRAIT becomes LANDSCAPE.
     */
    private void toggleScreenOrientation() {
        AppMethodBeat.i(25041);
        if (!controlsEnabled) {
            AppMethodBeat.o(25041);
            return;
        }
        if (!interactive) {
            AppMethodBeat.o(25041);
            return;
        }
        // If no Activity is found or it is finishing, neither the listeners nor the orientation
        // are touched.
        Activity activity = ContextUtils.getActivity(getContext());
        if (activity != null && !activity.isFinishing()) {
            for (ControlListener listener : listeners) {
                listener.onOrientationRequested(activity.getRequestedOrientation());
            }

            if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        AppMethodBeat.o(25041);
    }

    /**
     * Returns false without a video so touches reach the views underneath and the detector sees
     * nothing; otherwise it returns true so this view keeps receiving the rest of the gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        AppMethodBeat.i(25045);
        if (videoView == null) {
            AppMethodBeat.o(25045);
            return false;
        }
        gestureDetector.onTouchEvent(e);

        // GestureDetector gives no callback for the lifting finger or a cancel, so ACTION_UP and
        // ACTION_CANCEL are routed here to end immersive mode and clear the locked scroll axis.
        if (e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL) {
            handleGesture(e, null);
        }
        AppMethodBeat.o(25045);
        return true;
    }

    /**
     * direction is null for down, up and cancel, and for moves it is the AngleUtils result;
     * actions other than these four are ignored.
     */
    private void handleGesture(MotionEvent event, Direction direction) {
        AppMethodBeat.i(25055);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The host goes immersive on press and leaves immersion on release or cancel; down
                // is also sent to both the panel and the playback controller, which is told
                // whether the top bar is hidden.
                setHostImmersive(true);
                volumeLightPanel.handleTouch(event, true);
                if (playbackController != null) {
                    playbackController.handleTouch(event, !ViewExtKt.isVisible(topBar));
                }
                break;
            case MotionEvent.ACTION_MOVE:

                // Only the first recognised direction locks the axis. For example, a drag that
                // starts rightwards stores left, so later moves go to seeking even if the finger
                // drifts vertically. A move whose direction matches neither axis before the lock
                // is set is dropped.
                if (direction == Direction.left || direction == Direction.right) {
                    if (scrollDirection == null) {
                        scrollDirection = Direction.left;
                    }
                } else if (direction == Direction.up || direction == Direction.down) {
                    if (scrollDirection == null) {
                        scrollDirection = Direction.up;
                    }
                }

                if (scrollDirection == Direction.left) {
                    if (playbackController != null) {
                        playbackController.handleTouch(event, true);
                    }
                } else if (scrollDirection == Direction.up) {
                    volumeLightPanel.handleTouch(event, true);
                }

                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Clearing the lock lets the next drag choose its axis again.
                setHostImmersive(false);
                scrollDirection = null;
                volumeLightPanel.handleTouch(event, true);
                if (playbackController != null) {
                    playbackController.handleTouch(event, true);
                }
                break;
        }
        AppMethodBeat.o(25055);
    }

    @Override
    public void onVideoViewReady(VideoViewInterface videoView) {
        AppMethodBeat.i(25060);
        this.videoView = videoView;
        // Replaces any earlier PlaybackController when a new video view arrives; the callback
        // shows the seek state while seeking and restores play mode on a user pause.
        this.playbackController = new PlaybackController(getContext(), this.videoView, new PlaybackController.PlaybackCallback() {

            @Override
            public void onPaused(boolean userAction, int currentPlayPosition) {
                AppMethodBeat.i(24867);
                // Pauses that the user did not cause leave the controls unchanged.
                if (!userAction) {
                    AppMethodBeat.o(24867);
                    return;
                }

                playButton.setVisibility(View.VISIBLE);
                seekPanel.setVisibility(View.GONE);
                if (TimelineDetailVideoPlayerController.this.videoView != null) {
                    // After seeking to the position the controller reported, the progress refresh
                    // restarts and the controls are scheduled to hide 5 s later.
                    TimelineDetailVideoPlayerController.this.videoView.seekTo(currentPlayPosition);
                }
                TimelineUtils.postDelayed(progressUpdater, 17);
                TimelineUtils.postDelayed(hideControlsTask, 5 * 1000);
                AppMethodBeat.o(24867);
            }

            @Override
            public void onProgress(int duration, int position) {
                AppMethodBeat.i(24878);
                // While the controller reports progress, the seek panel and top bar are shown and
                // the play button is hidden. The refresh and auto-hide tasks are cancelled so they
                // do not overwrite the dragged position.
                if (seekPanel.getVisibility() != View.VISIBLE) {
                    seekPanel.setVisibility(View.VISIBLE);

                    setBgAlpha(1f);
                }
                if (topBar.getVisibility() != View.VISIBLE) {
                    topBar.setVisibility(View.VISIBLE);
                }
                if (playButton.getVisibility() != View.GONE) {
                    playButton.setVisibility(View.GONE);
                }

                TimelineUtils.removeCallbacks(progressUpdater);
                TimelineUtils.removeCallbacks(hideControlsTask);

                String timeText = formatTime(position);
                seekTimeText.setText(timeText);
                currentTimeText.setText(timeText);
                seekBar.setProgress(position);

                AppMethodBeat.o(24878);
            }

        });
        AppMethodBeat.o(25060);
    }

    /**
     * Needs onVideoViewReady to have run first; calling onCoverVisibilityChanged(false) also
     * starts the 17 ms refresh and reports the switch.
     */
    @Override
    public void onPrepared() {
        AppMethodBeat.i(25070);
        if (videoView == null) {
            AppMethodBeat.o(25070);
            return;
        }

        onCoverVisibilityChanged(false);

        if (playbackController != null) {
            playbackController.setReady(true);
        }

        // duration
        int duration = videoView.getDuration();
        String durationTime = formatTime(duration);
        durationText.setText(durationTime);
        slashDurationText.setText(String.format(" / %s", durationTime));
        seekBar.setMax(duration);

        // Set on each onPrepared call, replacing the previous seek bar listener.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                AppMethodBeat.i(24912);
                if (videoView == null) {
                    AppMethodBeat.o(24912);
                    return;
                }

                // Only user drags update the seek label; programmatic setProgress calls from the
                // refresh task update currentTimeText instead.
                if (fromUser) {
                    String time = formatTime(progress);
                    seekTimeText.setText(time);
                }

                AppMethodBeat.o(24912);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                AppMethodBeat.i(24917);
                if (videoView == null) {
                    AppMethodBeat.o(24917);
                    return;
                }

                // While the thumb is held, the seek panel shows, the play button fades out and
                // both timers stop, so the refresh does not move the thumb.
                seekPanel.setVisibility(View.VISIBLE);
                playButton.animate().alpha(0);
                TimelineUtils.removeCallbacks(progressUpdater);
                TimelineUtils.removeCallbacks(hideControlsTask);

                reportVideoExpose(timelineBean);

                AppMethodBeat.o(24917);

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                AppMethodBeat.i(24928);
                if (videoView == null) {
                    AppMethodBeat.o(24928);
                    return;
                }

                // Playback seeks only once the drag ends, to the thumb's final position, and then
                // the timers restart.
                videoView.seekTo(TimelineDetailVideoPlayerController.this.seekBar.getProgress());
                seekPanel.setVisibility(View.GONE);
                playButton.animate().alpha(1);
                TimelineUtils.postDelayed(progressUpdater, 17);
                TimelineUtils.postDelayed(hideControlsTask, 5 * 1000);

                AppMethodBeat.o(24928);
            }
        });
        AppMethodBeat.o(25070);

    }

    /**
     * Marks the playback controller not ready and hides the top bar; the other controls keep their
     * visibility.
     */
    @Override
    public void onError() {
        AppMethodBeat.i(25073);
        if (playbackController != null) {
            playbackController.setReady(false);
        }

        TimelineUtils2.setViewsVisible(false, topBar);
        AppMethodBeat.o(25073);
    }

    /**
     * Stops only the progress refresh; a pending auto-hide still runs.
     */
    @Override
    public void onPlaybackChanged(boolean fromPlayMode) {
        AppMethodBeat.i(25077);
        TimelineUtils.removeCallbacks(progressUpdater);
        reportVideoPlay(timelineBean, fromPlayMode);
        AppMethodBeat.o(25077);
    }

    @Override
    public void onCoverVisibilityChanged(boolean visible) {
        AppMethodBeat.i(25079);
        // The refresh task reposts itself, so once posted here it keeps running until it is
        // removed.
        TimelineUtils.postDelayed(progressUpdater, 17);
        reportVideoSwitch(timelineBean, visible);
        AppMethodBeat.o(25079);
    }

    /**
     * Cancels both pending tasks; onDestroy reuses this to stop the timers.
     */
    @Override
    public void onCompletion() {
        AppMethodBeat.i(25081);
        TimelineUtils.removeCallbacks(progressUpdater);
        TimelineUtils.removeCallbacks(hideControlsTask);
        AppMethodBeat.o(25081);
    }

    public void showBackButton() {
        AppMethodBeat.i(25086);
        TimelineUtils2.setViewsVisible(true, backButton);
        // The duration text gets an 18 dp right margin only while the back button is visible.
        ViewExtKt.setRightMargin(durationText, DensityUtils2.dpToPx(18f));
        AppMethodBeat.o(25086);
    }

    public void hideBackButton() {
        AppMethodBeat.i(25091);
        TimelineUtils2.setViewsVisible(false, backButton);
        ViewExtKt.setRightMargin(durationText, 0);
        AppMethodBeat.o(25091);
    }

    /**
     * In landscape, back and fullscreen are hidden only when controls are enabled, the rotate
     * button shows, and the bars go fullscreen. The top bar and rotate button are shifted right by
     * the status bar height, and the seek labels grow from 20 dp to 24 dp.
     */
    public void applyOrientationLayout(int orientation) {
        AppMethodBeat.i(25119);
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (controlsEnabled) {
                TimelineUtils2.setViewsVisible(false, backButton, fullscreenButton);
                reportVideoEnd(timelineBean);
            }
            TimelineUtils2.setViewsVisible(true, rotateButton);

            setSystemUiVisibility(fullscreenUiFlags);
            ViewExtKt.setBottomPadding(topBar, DensityUtils2.dpToPx(8f));

            ViewExtKt.setLeftMargin(topBar, StatusBarHelper.getStatusBarHeight(getContext()));
            ViewExtKt.setLeftMargin(rotateButton, StatusBarHelper.getStatusBarHeight(getContext()));
            seekTimeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
            slashDurationText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
        } else {
            if (controlsEnabled) {
                TimelineUtils2.setViewsVisible(true, backButton, fullscreenButton);
            }
            TimelineUtils2.setViewsVisible(false, rotateButton);

            setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            ViewExtKt.setBottomPadding(topBar, 0);

            ViewExtKt.setLeftMargin(topBar, 0);
            ViewExtKt.setLeftMargin(rotateButton, 0);
            seekTimeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            slashDurationText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        }
        AppMethodBeat.o(25119);
    }


    @Override
    public void onOrientationChanged(boolean controlsEnabled) {
        AppMethodBeat.i(25121);
        // The flag is kept for later orientation toggles and layouts, and the back button follows
        // it immediately.
        this.controlsEnabled = controlsEnabled;
        if (controlsEnabled) {
            showBackButton();
        } else {
            hideBackButton();
        }
        AppMethodBeat.o(25121);
    }

    /**
     * After toggling, visible controls get a 5 s auto-hide and hidden controls cancel any pending
     * one.
     */
    public void toggleControls() {
        AppMethodBeat.i(25126);
        if (!interactive) {
            AppMethodBeat.o(25126);
            return;
        }

        refreshControlsVisibility();

        if (topBar.getVisibility() == View.VISIBLE) {
            TimelineUtils.postDelayed(hideControlsTask, 5 * 1000);
        } else {
            TimelineUtils.removeCallbacks(hideControlsTask);
        }
        AppMethodBeat.o(25126);
    }

    private void updatePlayIcon() {
        AppMethodBeat.i(25133);
        if (videoView != null) {
            boolean isPlaying = videoView.isPlaying();
            playButton.setImageResource(isPlaying
                    ? TimelineResources.DrawableRes.playingIcon
                    : TimelineResources.DrawableRes.pausedIcon);
        } else {
            playButton.setVisibility(View.GONE);
        }
        AppMethodBeat.o(25133);
    }

    // Refreshes the current position every 17 ms while the video plays
    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            AppMethodBeat.i(24832);
            if (videoView != null && videoView.isPlaying()) {
                int position = videoView.getCurrentPosition();
                String currentTime = formatTime(position);
                currentTimeText.setText(currentTime);
                seekBar.setProgress(position);
            }

            TimelineUtils.postDelayed(progressUpdater, 17);
            AppMethodBeat.o(24832);
        }
    };

    /**
     * Runs the same toggle as a tap, so it hides the controls when they are showing at the moment
     * it fires.
     */
    private final Runnable hideControlsTask = () -> refreshControlsVisibility();

    /**
     * Hiding is the same in both orientations; showing in portrait leaves the rotate button
     * hidden, matching applyOrientationLayout, which uses it only in landscape.
     */
    private void refreshControlsVisibility() {
        AppMethodBeat.i(25170);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (topBar.getVisibility() == View.VISIBLE) {
                setBgAlpha(0f);
                TimelineUtils2.setViewsVisible(false, topBar, rotateButton, playButton);
            } else {
                setBgAlpha(1f);
                TimelineUtils2.setViewsVisible(true, topBar, rotateButton, playButton);
            }
        } else {
            if (topBar.getVisibility() == View.VISIBLE) {
                setBgAlpha(0f);
                TimelineUtils2.setViewsVisible(false, topBar, rotateButton, playButton);
            } else {
                setBgAlpha(1f);
                TimelineUtils2.setViewsVisible(true, topBar, playButton);
            }
        }
        AppMethodBeat.o(25170);
    }

    /**
     * Sets pivots so that scaling keeps the bottom bar and rotate button anchored at their top
     * edge and the top bar at its bottom edge.
     */
    @Override
    public void onPlayStarted(boolean triggeredByUser) {
        AppMethodBeat.i(25185);
        interactive = false;

        setViewsPivotY(Gravity.TOP, bottomBar, rotateButton);
        setViewsPivotY(Gravity.BOTTOM, topBar);
        AppMethodBeat.o(25185);
    }

    @Override
    public void onCoverAnimate(boolean isStart, ValueAnimator animator) {
        AppMethodBeat.i(25201);
        if (animator != null) {
            // The animated value must be a Float; each listed view is scaled by its reciprocal, so
            // a value of 0.5 gives scaleY 2 and a value of 1 restores normal size.
            final float value = (float) animator.getAnimatedValue();

            setViewsScaleY(1 / value, topBar, bottomBar, seekPanel, playButton, praiseView, rotateButton);
        }
        AppMethodBeat.o(25201);
    }

    @Override
    public void onFullScreenChanged(boolean fullScreen) {
        interactive = true;
    }

    private void setViewsScaleY(float value, View... views) {
        AppMethodBeat.i(25206);
        for (View view : views) {
            view.setScaleY(value);
        }
        AppMethodBeat.o(25206);
    }

    /**
     * TOP puts the pivot at 0 and BOTTOM at the layout height in pixels; any other gravity leaves
     * the pivot unchanged.
     */
    private void setViewsPivotY(int pivotY, View... views) {
        AppMethodBeat.i(25221);
        for (View view : views) {
            if (pivotY == Gravity.TOP) {
                view.setPivotY(0);
            } else if (pivotY == Gravity.BOTTOM) {
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                view.setPivotY(lp.height);
            }
        }
        AppMethodBeat.o(25221);
    }

    @Override
    public void onVideoStopped() {
        AppMethodBeat.i(25224);
        reportVideoPause(timelineBean);
        AppMethodBeat.o(25224);
    }

    /**
     * Every report call uses whichever bean is stored here, and that is null until the first bind.
     */
    @Override
    public void onTimelineBound(TimelineBean bean) {
        this.timelineBean = bean;
    }

    /**
     * A VIDEOLONG bar is 67 dp plus the video height minus the status bar height; for example, at
     * 3x density with videoH 1800 and a 72 px status bar, that is 201 + 1800 − 72 = 1929 px. Any
     * other status gives 67 dp.
     */
    public void updateMediaHeight(TimeLineDetailV2Fragment.MediaStatus status, int videoH) {
        AppMethodBeat.i(25238);
        ViewGroup.LayoutParams lp = bottomBar.getLayoutParams();
        if (status == TimeLineDetailV2Fragment.MediaStatus.VIDEOLONG) {
            lp.height = DensityUtils2.dpToPx(67f) + videoH - StatusBarHelper.getStatusBarHeight(getContext());
        } else {
            lp.height = DensityUtils2.dpToPx(67f);
        }

        bottomBar.setLayoutParams(lp);
        AppMethodBeat.o(25238);
    }

    /**
     * Immersion is passed on only when the hosting activity implements HostActivityCallback;
     * otherwise nothing happens.
     */
    public void setHostImmersive(boolean immersive) {
        AppMethodBeat.i(25243);
        final Activity activity = ContextUtils.getActivity(getContext());
        if (activity instanceof HostActivityCallback) {
            ((HostActivityCallback) activity).setImmersive(immersive);
        }
        AppMethodBeat.o(25243);
    }

    /**
     * Stops both timers, drops all listeners and unregisters from the lifecycle.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy() {
        AppMethodBeat.i(25245);
        onCompletion();
        clearListeners();
        final Context context = getContext();
        if (context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().removeObserver(this);
        }
        AppMethodBeat.o(25245);
    }

    /**
     * Negative values clamp to 0, and minutes are not capped at 59: for example, 3725000 ms gives
     * 3725 s, which shows as 62:05. Locale.ROOT keeps the digits ASCII.
     */
    private String formatTime(long millis) {
        AppMethodBeat.i(25255);
        int totalSeconds = (int) millis;
        totalSeconds = Math.max(0, totalSeconds) / 1000;
        int minutes = totalSeconds / 60;
        int seconds = totalSeconds % 60;
        String formatTime = String.format(Locale.ROOT, "%02d:%02d", minutes, seconds);
        AppMethodBeat.o(25255);
        return formatTime;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        AppMethodBeat.i(25263);
        super.onConfigurationChanged(newConfig);

        // Listeners hear the new orientation before the layout is rebuilt for it.
        for (ControlListener listener : listeners) {
            listener.onConfigurationOrientation(newConfig.orientation);
        }

        applyOrientationLayout(newConfig.orientation);
        AppMethodBeat.o(25263);
    }
}
