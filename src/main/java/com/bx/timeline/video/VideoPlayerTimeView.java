/*
 * Builds a gradient-backed overlay with a time label at the bottom-start and an icon-font mute
 * button at the bottom-end. The mute icon follows TimelineUtils.isSoundOn(). It is redrawn when
 * the view is built, when it is attached, and whenever a TYPE_PRIMARY notification from
 * TimelineNotificationCenter arrives while the view is attached. The button gets its click handler
 * only after refreshMuteButton() is called. A click that ActionThrottle does not reject hands the
 * current sound state to the VideoMuteDelegate, which does the actual muting. The button is shown
 * only while AudioPlayerManager reports the network as available.
 */
package com.bx.timeline.video;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleObserver;

import com.bx.basetimeline.utils.TimelineUtils;
import com.bx.core.utils.ActionThrottle;
import com.bx.media.AudioPlayerManager;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.bx.timeline.R;
import com.bx.timeline.utils.TimelineNotificationCenter;
import com.bx.timelinedetail.TimelineViewUtils;
import com.mt.mtui.common.IconfontTextView;
import com.velvatra.android.luxalbum.utils.LayoutHelper;
import com.velvatra.lux.utils.ColorUtils;
import com.velvatra.lux.utils.DensityUtils2;
import com.velvatra.lux.utils.LuxShapeBuilder;

/**
 * a timeline video player control view
 */
public class VideoPlayerTimeView extends FrameLayout implements LifecycleObserver, TimelineNotificationCenter.Observer {

    private TextView timeText;
    private IconfontTextView muteButton;
    /**
     * Optional receiver for mute taps; while it is null, taps are ignored.
     */
    private VideoMuteDelegate muteDelegate;

    public void setVideoMuteDelegate(VideoMuteDelegate delegate) {
        muteDelegate = delegate;
    }

    public VideoPlayerTimeView(@NonNull Context context) {
        super(context);
        AppMethodBeat.i(19045);
        initView(context);
        AppMethodBeat.o(19045);
    }

    public VideoPlayerTimeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(19052);
        initView(context);
        AppMethodBeat.o(19052);
    }

    public VideoPlayerTimeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(19054);
        initView(context);
        AppMethodBeat.o(19054);
    }


    /**
     * Picks the open or closed mute glyph from the global sound state. The null guard lets the
     * attach and notification paths call it safely.
     */
    private void updateMuteIcon() {
        AppMethodBeat.i(19060);
        if (muteButton == null) {
            AppMethodBeat.o(19060);
            return;
        }
        if (TimelineUtils.isSoundOn()) {
            muteButton.setText(ColorUtils.getString(R.string.mt_icon_mute_open));
        } else {
            muteButton.setText(ColorUtils.getString(R.string.mt_icon_mute_close));
        }
        AppMethodBeat.o(19060);
    }

    private void initView(Context context) {

        AppMethodBeat.i(19081);
        LuxShapeBuilder builder = new LuxShapeBuilder();
        Drawable backgroundDrawable = builder.setGradientColors(new int[]{ColorUtils.getColor(R.color.time_view_gradient_top), ColorUtils.getColor(R.color.time_view_gradient_bottom)}).setOrientation(GradientDrawable.Orientation.TOP_BOTTOM).build();
        setBackground(backgroundDrawable);
        // Clears any existing children so the label and the button are the only two children, in
        // that order.
        removeAllViews();

        timeText = new TextView(context);
        TextView[] textViews = {timeText};
        TimelineViewUtils.applyTypeface(textViews);
        timeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        timeText.setTextColor(ColorUtils.getColor(R.color.time_view_text));
        // Placeholder shown until setTimeText() receives a non-empty value.
        timeText.setText("00:00");
        addView(timeText, LayoutHelper.createFrame(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START, 12, 0, 0, 8));

        muteButton = new IconfontTextView(context);
        muteButton.setText(ColorUtils.getString(R.string.mt_icon_mute_open));
        muteButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        muteButton.setTextColor(ColorUtils.getColor(R.color.time_view_text));
        int mutePadding = DensityUtils2.dpToPx(8);
        muteButton.setPadding(mutePadding, mutePadding, mutePadding, mutePadding);
        addView(muteButton, LayoutHelper.createFrame(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END, 0, 0, 0, 0));
        // Visibility is decided once here; refreshMuteButton() decides it again later because
        // network availability can change after construction.
        muteButton.setVisibility(AudioPlayerManager.getInstance().isNetworkAvailable() ? VISIBLE : GONE);
        updateMuteIcon();
        AppMethodBeat.o(19081);
    }

    /**
     * Precondition: initView() has run, so muteButton is non-null. This is the only place the
     * click listener is attached, so the button does nothing until it is called. Calling it again
     * replaces the listener.
     */
    public void refreshMuteButton() {
        AppMethodBeat.i(19090);
        muteButton.setVisibility(AudioPlayerManager.getInstance().isNetworkAvailable() ? VISIBLE : GONE);
        muteButton.setOnClickListener(view -> onMuteClick(view));
        AppMethodBeat.o(19090);
    }

    private void onMuteClick(View view) {
        AppMethodBeat.i(19108);
        // Swallows a tap that ActionThrottle treats as a repeat of the previous action.
        if (ActionThrottle.isRepeatAction()) {
            AppMethodBeat.o(19108);
            return;
        }
        if (muteDelegate != null) {
            // Passes the current sound state as the mute flag. A tap while sound is on requests
            // mute(true), and a tap while muted requests mute(false).
            muteDelegate.mute(TimelineUtils.isSoundOn());
        }
        AppMethodBeat.o(19108);
    }

    public void setTimeText(String timeText) {
        AppMethodBeat.i(19097);
        if (this.timeText == null) {
            AppMethodBeat.o(19097);
            return;
        }
        // Null or empty input is ignored, so the previous text stays on screen.
        if (!TextUtils.isEmpty(timeText)) {
            this.timeText.setText(timeText);
        }
        AppMethodBeat.o(19097);
    }

    @Override
    protected void onAttachedToWindow() {
        AppMethodBeat.i(19099);
        super.onAttachedToWindow();
        // Registration here is paired with removal in onDetachedFromWindow(), so only attached
        // views receive notifications.
        TimelineNotificationCenter.getInstance().addObserver(this, TimelineNotificationCenter.TYPE_PRIMARY);
        // The sound state may have changed while the view was detached, so the icon is re-read on
        // every attach.
        updateMuteIcon();
        AppMethodBeat.o(19099);
    }

    @Override
    protected void onDetachedFromWindow() {
        AppMethodBeat.i(19101);
        super.onDetachedFromWindow();
        TimelineNotificationCenter.getInstance().removeObserver(this, TimelineNotificationCenter.TYPE_PRIMARY);
        AppMethodBeat.o(19101);
    }

    @Override
    public void onNotify(int notifyType, Object... objects) {
        AppMethodBeat.i(19105);
        // The payload objects are ignored; the new state is re-read from TimelineUtils. Any other
        // notification type leaves the icon unchanged.
        if (notifyType == TimelineNotificationCenter.TYPE_PRIMARY) {
            updateMuteIcon();
        }
        AppMethodBeat.o(19105);
    }

    /**
     * Implemented by the video host; the boolean is true when a mute is requested.
     */
    public interface VideoMuteDelegate {
        void mute(boolean mute);
    }
}
