/*
 * Connects VideoEditActivity's annotated fields and click handler to the views in its layout. The
 * constructor looks up each required view by id and stores four of them in the activity's fields.
 * It attaches debouncing click listeners to six views, all forwarding to onViewClicked, which
 * tells them apart by id. The listened-to views are kept here so unbind can detach their listeners
 * and clear the activity's references, and unbind may run only once.
 */
package com.velvatra.android.luxalbum.video;

import android.slkmedia.mediaplayer.VideoTextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.luxalbum.AlbumIds;

public class VideoEditActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value here is how a second unbind is detected.
     */
    private VideoEditActivity target;

    /**
     * These views are kept only so that unbind can remove the listeners the constructor set.
     */
    private View toolbarClickView;
    private View playClickView;
    private View cropClickView;
    private View finishClickView;
    private View backClickView;
    private View extraClickView;

    public VideoEditActivity_ViewBinding(VideoEditActivity target) {
        // Uses the window's decor view as the root, so lookups cover the whole activity layout.
        this(target, target.getWindow().getDecorView());
        AppMethodBeat.i(76803);
        AppMethodBeat.o(76803);
    }

    public VideoEditActivity_ViewBinding(final VideoEditActivity target, View source) {
        AppMethodBeat.i(76831);
        this.target = target;

        // findRequiredView throws, naming the field and method in the message, when the id is
        // missing from the layout, rather than binding null.
        View toolbar = Utils.findRequiredView(source, AlbumIds.Id.toolbar, "field 'mToolbar' and method 'onViewClicked'");
        target.mToolbar = Utils.castView(toolbar, AlbumIds.Id.toolbar, "field 'mToolbar'", FrameLayout.class);
        toolbarClickView = toolbar;
        // DebouncingOnClickListener drops rapid repeat clicks, so a double tap reaches
        // onViewClicked once.
        toolbar.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                AppMethodBeat.i(76745);
                target.onViewClicked(v);
                AppMethodBeat.o(76745);
            }
        });
        View view = Utils.findRequiredView(source, AlbumIds.Id.videoTextureView, "field 'videoTextureView' and method 'onViewClicked'");
        target.videoTextureView = Utils.castView(view, AlbumIds.Id.videoTextureView, "field 'videoTextureView'", VideoTextureView.class);
        playClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                AppMethodBeat.i(76759);
                target.onViewClicked(v);
                AppMethodBeat.o(76759);
            }
        });
        // The play icon is bound as a field only; it has no listener, so unbind has no listener to
        // remove for it.
        target.playIcon = Utils.findRequiredViewAsType(source, AlbumIds.Id.playIcon, "field 'playIcon'", ImageView.class);
        View cropView = Utils.findRequiredView(source, AlbumIds.Id.crop, "field 'crop' and method 'onViewClicked'");
        target.crop = Utils.castView(cropView, AlbumIds.Id.crop, "field 'crop'", TextView.class);

        cropClickView = cropView;
        cropView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                AppMethodBeat.i(76769);
                target.onViewClicked(v);
                AppMethodBeat.o(76769);
            }
        });

        // finish, back and text have no fields in the activity; only their click listeners are
        // bound.
        View finishView = Utils.findRequiredView(source, AlbumIds.Id.finish, "method 'onViewClicked'");
        finishClickView = finishView;
        finishClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                AppMethodBeat.i(76774);
                target.onViewClicked(v);
                AppMethodBeat.o(76774);
            }
        });

        View backView = Utils.findRequiredView(source, AlbumIds.Id.back, "method 'onViewClicked'");
        backClickView = backView;
        backClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                AppMethodBeat.i(76787);
                target.onViewClicked(v);
                AppMethodBeat.o(76787);
            }
        });

        View extraView = Utils.findRequiredView(source, AlbumIds.Id.text, "method 'onViewClicked'");
        extraClickView = extraView;
        extraClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                AppMethodBeat.i(76793);
                target.onViewClicked(v);
                AppMethodBeat.o(76793);
            }
        });

        AppMethodBeat.o(76831);
    }

    @Override
    public void unbind() {
        AppMethodBeat.i(76845);
        VideoEditActivity target = this.target;
        // A second call finds target null and throws, so each binding can be unbound only once.
        if (target == null) {
            IllegalStateException exception = new IllegalStateException("Bindings already cleared.");
            AppMethodBeat.o(76845);
            throw exception;
        }
        this.target = null;

        // After this, the activity's bound fields are null, and code that runs after unbind must
        // allow for that.
        target.mToolbar = null;
        target.videoTextureView = null;
        target.playIcon = null;
        target.crop = null;

        // Each listener captures the activity, so removing the listeners breaks the link from
        // these views to it.
        toolbarClickView.setOnClickListener(null);
        toolbarClickView = null;
        playClickView.setOnClickListener(null);
        playClickView = null;
        cropClickView.setOnClickListener(null);
        cropClickView = null;
        finishClickView.setOnClickListener(null);
        finishClickView = null;
        backClickView.setOnClickListener(null);
        backClickView = null;
        extraClickView.setOnClickListener(null);
        extraClickView = null;

        AppMethodBeat.o(76845);
    }
}
