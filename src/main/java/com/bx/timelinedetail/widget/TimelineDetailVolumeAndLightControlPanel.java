/*
 * Turns vertical drags into brightness or volume changes: the half of the screen where the finger
 * went down picks the target, and each move applies the change since the previous event.
 * ACTION_DOWN resets the drag state, and later events of the same gesture are ignored whenever the
 * caller passes enabled as false.
 */
package com.bx.timelinedetail.widget;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.bx.timeline.utils.ContextUtils;

/**
 * Vertical drags over the video: on the left half they change the screen brightness, on the right
 * half the music volume (a drag over the whole height covers the whole range).
 */
public class TimelineDetailVolumeAndLightControlPanel extends FrameLayout {
    private float lastY;
    private boolean leftHalf;
    /**
     * Carries the fractional volume steps that have not yet been applied, so slow drags still add
     * up to whole steps.
     */
    private float pendingVolume;

    public TimelineDetailVolumeAndLightControlPanel(Context context) {
        super(context);
    }

    public TimelineDetailVolumeAndLightControlPanel(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void handleTouch(MotionEvent event, boolean enabled) {
        if (!enabled || event == null) {
            return;
        }
        // Before layout getHeight is 0, so the display height is used instead and the division
        // below never divides by zero.
        int height = getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // The split uses the display width, not this view's own width.
                leftHalf = event.getX() < getResources().getDisplayMetrics().widthPixels / 2f;
                pendingVolume = 0f;
                break;
            case MotionEvent.ACTION_MOVE:
                // Upward movement gives a positive fraction. Example: a height of 1000 px and a
                // finger moving from y 600 to 550 gives 0.05, which raises the value.
                float fraction = (lastY - event.getY()) / height;
                lastY = event.getY();
                if (leftHalf) {
                    changeBrightness(fraction);
                } else {
                    changeVolume(fraction);
                }
                break;
            default:
                break;
        }
    }

    private void changeBrightness(float fraction) {
        Activity activity = ContextUtils.getActivity(getContext());
        if (activity == null) {
            return;
        }
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // A negative screenBrightness means the window follows the system setting; the drag then
        // starts from 0.5.
        float current = lp.screenBrightness < 0 ? 0.5f : lp.screenBrightness;
        // Example: 0.5 plus a fraction of 0.25 gives 0.75; the result stays between 0.01 and 1.
        lp.screenBrightness = Math.max(0.01f, Math.min(1f, current + fraction));
        activity.getWindow().setAttributes(lp);
    }

    private void changeVolume(float fraction) {
        AudioManager audio = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        if (audio == null) {
            return;
        }
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Example with max 15: a fraction of 0.05 adds 0.75, so no step is applied yet; a second
        // 0.05 brings it to 1.5, so one step is applied and 0.5 is kept. The cast truncates toward
        // zero, so a downward remainder stays negative.
        pendingVolume += fraction * max;
        int steps = (int) pendingVolume;
        pendingVolume -= steps;
        int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC) + steps;
        // Flags 0 changes the volume without showing the system volume UI.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, Math.max(0, Math.min(max, volume)), 0);
    }
}
