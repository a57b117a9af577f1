/*
 * Binds VideoPlayerFragment's views and click handlers to an inflated layout. The constructor
 * looks up each required view by id, assigns the four view fields on the target, and installs
 * debouncing listeners that forward clicks to play, back, clickUseVideo and controlVideo. unbind
 * reverses this once: it nulls the target's fields and removes every listener, using the clicked
 * views kept in this binding's fields.
 */
package com.velvatra.android.luxalbum.video.capture;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.luxalbum.AlbumIds;

public class VideoPlayerFragment_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; null marks the bindings as already released.
     */
    private VideoPlayerFragment target;

    /**
     * Kept so unbind can detach the listener set on each of these views.
     */
    private View playView;
    private View backView;
    private View useVideoView;
    private View controlView;

    public VideoPlayerFragment_ViewBinding(final VideoPlayerFragment target, View source) {
        AppMethodBeat.i(79256);
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the id is missing or the view is of another type, so
        // the layout must contain every id used here.
        target.easyVideoPlayer = Utils.findRequiredViewAsType(source, AlbumIds.Id.player, "field 'easyVideoPlayer'", LuxAlbumEasyVideoPlayer.class);
        target.rlToolbar = Utils.findRequiredViewAsType(source, AlbumIds.Id.rl_toolbar, "field 'rlToolbar'", RelativeLayout.class);
        // iv_play is both a field and a click target, so it is looked up once, cast for the field,
        // and then given a listener.
        view = Utils.findRequiredView(source, AlbumIds.Id.iv_play, "field 'ivPlay' and method 'play'");
        target.ivPlay = Utils.castView(view, AlbumIds.Id.iv_play, "field 'ivPlay'", ImageView.class);
        playView = view;
        // DebouncingOnClickListener ignores further clicks until a reset posted to the main thread
        // runs, so a burst of taps calls play once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                AppMethodBeat.i(79181);
                target.play();
                AppMethodBeat.o(79181);
            }
        });
        target.viewBottom = Utils.findRequiredView(source, AlbumIds.Id.view_bottom, "field 'viewBottom'");
        // iv_back is bound only for its click; the fragment keeps no field for it, and the same
        // holds for tv_use and rl_player below.
        view = Utils.findRequiredView(source, AlbumIds.Id.iv_back, "method 'back'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                AppMethodBeat.i(79192);
                target.back();
                AppMethodBeat.o(79192);
            }
        });
        view = Utils.findRequiredView(source, AlbumIds.Id.tv_use, "method 'clickUseVideo'");
        useVideoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                AppMethodBeat.i(79202);
                target.clickUseVideo();
                AppMethodBeat.o(79202);
            }
        });
        view = Utils.findRequiredView(source, AlbumIds.Id.rl_player, "method 'controlVideo'");
        controlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                AppMethodBeat.i(79216);
                target.controlVideo();
                AppMethodBeat.o(79216);
            }
        });
        AppMethodBeat.o(79256);
    }

    @Override
    public void unbind() {
        AppMethodBeat.i(79272);
        VideoPlayerFragment target = this.target;
        // A second unbind throws instead of doing nothing.
        if (target == null) {
            IllegalStateException illegalStateException = new IllegalStateException("Bindings already cleared.");
            AppMethodBeat.o(79272);
            throw illegalStateException;
        }
        this.target = null;

        // Nulling these fields drops the fragment's references to the old view hierarchy.
        target.easyVideoPlayer = null;
        target.rlToolbar = null;
        target.ivPlay = null;
        target.viewBottom = null;

        // Removing each listener means taps can no longer reach the fragment through this binding.
        playView.setOnClickListener(null);
        playView = null;
        backView.setOnClickListener(null);
        backView = null;
        useVideoView.setOnClickListener(null);
        useVideoView = null;
        controlView.setOnClickListener(null);
        controlView = null;
        AppMethodBeat.o(79272);
    }
}
