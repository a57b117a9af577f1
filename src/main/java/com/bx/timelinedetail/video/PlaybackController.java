package com.bx.timelinedetail.video;

import android.content.Context;
import android.slkmedia.mediaplayer.VideoViewInterface;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Seeking by a sideways drag over the detail video: the drag reports the position it points at
 * ({@link PlaybackCallback#onProgress}); letting go pauses there as a user pause
 * ({@link PlaybackCallback#onPaused}). A drag across the whole screen width covers the whole video.
 */
public class PlaybackController {
    private final Context context;
    private final VideoViewInterface videoView;
    private final PlaybackCallback callback;
    private final int touchSlop;
    private boolean ready;
    private boolean enabled;
    private boolean dragging;
    private float downX;
    private int downPosition;
    private int target;

    public interface PlaybackCallback {
        void onPaused(boolean userAction, int currentPlayPosition);

        void onProgress(int duration, int position);
    }

    public PlaybackController(Context context, VideoViewInterface videoView, PlaybackCallback callback) {
        this.context = context;
        this.videoView = videoView;
        this.callback = callback;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Whether the video is prepared; drags do nothing before. */
    public void setReady(boolean ready) {
        this.ready = ready;
        if (!ready) {
            dragging = false;
        }
    }

    /** {@code enabled} on finger down says whether this gesture may seek. */
    public void handleTouch(MotionEvent event, boolean enabled) {
        if (!ready || videoView == null) {
            return;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                this.enabled = enabled;
                dragging = false;
                downX = event.getX();
                downPosition = videoView.getCurrentPosition();
                target = downPosition;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                if (!this.enabled || (!dragging && Math.abs(dx) < touchSlop)) {
                    return;
                }
                dragging = true;
                int duration = videoView.getDuration();
                int width = context.getResources().getDisplayMetrics().widthPixels;
                target = Math.max(0, Math.min(duration, downPosition + (int) (dx / width * duration)));
                callback.onProgress(duration, target);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    videoView.pause();
                    callback.onPaused(true, target);
                }
                break;
            default:
                break;
        }
    }
}
