/*
 * Binds VideoEditActivity's views by id and wires debounced click listeners that call its
 * onViewClicked overloads. The video view and crop button call both overloads, the no-arg one
 * first, while delete calls only the View one. The three clickable views are kept in fields so
 * unbind can detach their listeners and clear every field it set.
 */
package com.bx.imagepicker.imagepick.video;

import android.slkmedia.mediaplayer.VideoTextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.mt.mtui.widget.BxProgressView;
import com.velvatra.lux.widget.toolbar.LuxToolbar;

import app.alrilix.PickerResources;

public class VideoEditActivity_ViewBinding implements Unbinder {
    private VideoEditActivity target;

    private View videoView;
    private View deleteView;
    private View cropView;

    /**
     * Binds against the activity's window decor view, so the layout must already be set when this
     * runs.
     */
    public VideoEditActivity_ViewBinding(VideoEditActivity target) {
        this(target, target.getWindow().getDecorView());
        AppMethodBeat.i(28542);
        AppMethodBeat.o(28542);
    }

    public VideoEditActivity_ViewBinding(final VideoEditActivity target, View source) {
        AppMethodBeat.i(28582);
        this.target = target;

        // A required lookup fails if the id is missing; the description string names the field in
        // that error.
        target.toolbar = Utils.findRequiredViewAsType(source, PickerResources.PickerId.toolbar, "field 'toolbar'", LuxToolbar.class);
        View view;
        // The found view is captured in view inline, so the same View is cast into the field and
        // also receives the listener.
        target.videoTextureView = Utils.castView(view = Utils.findRequiredView(source, PickerResources.PickerId.video_view, "field 'videoTextureView', method 'onViewClicked', and method 'onViewClicked'"), PickerResources.PickerId.video_view, "field 'videoTextureView'", VideoTextureView.class);
        videoView = view;
        // Butterknife's DebouncingOnClickListener filters rapid repeat clicks before doClick runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                AppMethodBeat.i(28495);
                target.onViewClicked();
                target.onViewClicked(v);
                AppMethodBeat.o(28495);
            }
        });
        target.playIcon = Utils.findRequiredViewAsType(source, PickerResources.PickerId.play_icon, "field 'playIcon'", ImageView.class);
        target.delete = Utils.castView(view = Utils.findRequiredView(source, PickerResources.PickerId.delete, "field 'delete' and method 'onViewClicked'"), PickerResources.PickerId.delete, "field 'delete'", TextView.class);
        deleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                AppMethodBeat.i(28512);
                target.onViewClicked(v);
                AppMethodBeat.o(28512);
            }
        });
        target.crop = Utils.castView(view = Utils.findRequiredView(source, PickerResources.PickerId.crop, "field 'crop', method 'onViewClicked', and method 'onViewClicked'"), PickerResources.PickerId.crop, "field 'crop'", TextView.class);
        cropView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                AppMethodBeat.i(28531);
                target.onViewClicked();
                target.onViewClicked(v);
                AppMethodBeat.o(28531);
            }
        });
        target.loadingMasker = Utils.findRequiredViewAsType(source, PickerResources.PickerId.loading_masker, "field 'loadingMasker'", RelativeLayout.class);
        target.bxProgress = Utils.findRequiredViewAsType(source, PickerResources.PickerId.bx_progress, "field 'bxProgress'", BxProgressView.class);
        AppMethodBeat.o(28582);
    }

    @Override
    public void unbind() {
        AppMethodBeat.i(28602);
        VideoEditActivity target = this.target;
        // A second unbind throws, because target is nulled on the first call.
        if (target == null) {
            IllegalStateException exception = new IllegalStateException("Bindings already cleared.");
            AppMethodBeat.o(28602);
            throw exception;
        }
        this.target = null;

        target.toolbar = null;
        target.videoTextureView = null;
        target.playIcon = null;
        target.delete = null;
        target.crop = null;
        target.loadingMasker = null;
        target.bxProgress = null;

        // Listeners are removed so the views no longer call back into the activity.
        videoView.setOnClickListener(null);
        videoView = null;
        deleteView.setOnClickListener(null);
        deleteView = null;
        cropView.setOnClickListener(null);
        cropView = null;
        AppMethodBeat.o(28602);
    }
}
