/*
 * Connects VideoPlayActivity's annotated fields and click handlers to the views of a layout, and
 * later removes those links. The constructor looks up each view by its ResourceIds id under a root
 * view and assigns it to the activity's field. For the four clickable views it installs a
 * DebouncingOnClickListener that forwards to cancel, playPause, confirm or onClick. unbind
 * reverses this once: it clears the fields, removes the listeners and forgets the target.
 */
package com.bx.album.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bx.album.ResourceIds;
import com.bx.album.ui.YppVideoView;

public class VideoPlayActivity_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind and used to detect a second unbind.
     */
    private VideoPlayActivity target;

    /**
     * Kept so unbind can remove the click listeners.
     */
    private View ivBackView;
    private View ivPlayPauseView;
    private View tvConfirmView;
    private View tvDeleteView;

    public VideoPlayActivity_ViewBinding(VideoPlayActivity activity) {
        // Binds against the window's decor view, so views are found in the activity's content.
        this(activity, activity.getWindow().getDecorView());
    }

    public VideoPlayActivity_ViewBinding(VideoPlayActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType throws when the id is absent or the view has another type, and
        // the quoted text names the field in that error.
        target.videoView = Utils.findRequiredViewAsType(source, ResourceIds.id.video_view, "field 'videoView'", YppVideoView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, ResourceIds.id.progress_bar, "field 'progressBar'", ProgressBar.class);
        View view = Utils.findRequiredView(source, ResourceIds.id.iv_back, "field 'ivBack' and method 'cancel'");
        target.ivBack = Utils.castView(view, ResourceIds.id.iv_back, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        // The debouncing listener ignores further clicks until the current one has been dispatched
        // and the main thread has moved on.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.cancel();
            }
        });
        View view2 = Utils.findRequiredView(source, ResourceIds.id.iv_play_pause, "field 'ivPlayPause' and method 'playPause'");
        target.ivPlayPause = Utils.castView(view2, ResourceIds.id.iv_play_pause, "field 'ivPlayPause'", ImageView.class);
        ivPlayPauseView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.playPause();
            }
        });
        View view3 = Utils.findRequiredView(source, ResourceIds.id.tv_confirm, "field 'tvConfirm' and method 'confirm'");
        target.tvConfirm = Utils.castView(view3, ResourceIds.id.tv_confirm, "field 'tvConfirm'", TextView.class);
        tvConfirmView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.confirm();
            }
        });
        target.tvVideoProgress = Utils.findRequiredViewAsType(source, ResourceIds.id.tv_video_progress, "field 'tvVideoProgress'", TextView.class);
        target.seekBar = Utils.findRequiredViewAsType(source, ResourceIds.id.sb_progress, "field 'seekBar'", SeekBar.class);
        target.tvVideoDuration = Utils.findRequiredViewAsType(source, ResourceIds.id.tv_video_duration, "field 'tvVideoDuration'", TextView.class);
        target.rlToolbar = Utils.findRequiredViewAsType(source, ResourceIds.id.rl_toolbar, "field 'rlToolbar'", RelativeLayout.class);
        // The local is named tvDelete here, unlike view, view2 and view3.
        View tvDelete = Utils.findRequiredView(source, ResourceIds.id.tv_delete, "field 'tvDelete' and method 'onClick'");
        target.tvDelete = Utils.castView(tvDelete, ResourceIds.id.tv_delete, "field 'tvDelete'", TextView.class);
        tvDeleteView = tvDelete;
        tvDelete.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind() {
        VideoPlayActivity target = this.target;
        // A second unbind throws instead of clearing again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.videoView = null;
        target.progressBar = null;
        target.ivBack = null;
        target.ivPlayPause = null;
        target.tvConfirm = null;
        target.tvVideoProgress = null;
        target.seekBar = null;
        target.tvVideoDuration = null;
        target.rlToolbar = null;
        target.tvDelete = null;

        // Detaches the clicks so the views no longer call into the activity.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        ivPlayPauseView.setOnClickListener(null);
        ivPlayPauseView = null;
        tvConfirmView.setOnClickListener(null);
        tvConfirmView = null;
        tvDeleteView.setOnClickListener(null);
        tvDeleteView = null;
    }
}
