/*
 * Binding class for DynamicAudioView. On construction it assigns each of the view's
 * package-visible fields the view found by id under a source view, cast to the declared type.
 * unbind() nulls those fields and marks the binding as cleared, and a second unbind() throws.
 * Lookups go through ButterKnife's Utils.findRequiredViewAsType, which fails when a view is absent
 * or has the wrong type. The field description strings feed that failure message.
 */
package com.bx.timeline.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.bx.timeline.R;
import com.mt.mtui.common.IconfontTextView;
import com.elralix.ui.widget.yppmageview.YppImageView;

public class DynamicAudioView_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind(); null marks the bindings as already cleared.
     */
    private DynamicAudioView target;

    @UiThread
    public DynamicAudioView_ViewBinding(DynamicAudioView target) {
        // Single-argument form searches the target view itself. DynamicAudioView's bind(this,
        // view) instead passes its inflated child as the source.
        this(target, target);
    }

    @UiThread
    public DynamicAudioView_ViewBinding(DynamicAudioView target, View source) {
        AppMethodBeat.i(19353);
        // Stored before the lookups, although a failing lookup throws out of the constructor
        // anyway.
        this.target = target;

        // Each lookup casts to the field's type. The quoted description names the field in the
        // error raised when the id is missing or the type does not match.
        target.share4AudioContainer = Utils.findRequiredViewAsType(source, R.id.share_4_audio_container, "field 'share4AudioContainer'", ConstraintLayout.class);
        target.share4Wrapper = Utils.findRequiredViewAsType(source, R.id.share_4_wrapper, "field 'share4Wrapper'", ConstraintLayout.class);
        target.share4ImageCover = Utils.findRequiredViewAsType(source, R.id.share_4_image_cover, "field 'share4ImageCover'", YppImageView.class);
        target.share4Title = Utils.findRequiredViewAsType(source, R.id.share_4_title, "field 'share4Title'", TextView.class);
        target.share4Desc = Utils.findRequiredViewAsType(source, R.id.share_4_desc, "field 'share4Desc'", TextView.class);
        target.share4PlayPause = Utils.findRequiredViewAsType(source, R.id.share_4_play_pause, "field 'share4PlayPause'", ImageView.class);
        target.share4Linktext = Utils.findRequiredViewAsType(source, R.id.share_4_linktext, "field 'share4Linktext'", TextView.class);
        target.share4LinkIv = Utils.findRequiredViewAsType(source, R.id.share_4_link_iv, "field 'share4LinkIv'", IconfontTextView.class);
        AppMethodBeat.o(19353);
    }

    @Override
    @CallSuper
    public void unbind() {
        AppMethodBeat.i(19361);
        DynamicAudioView target = this.target;
        if (target == null) {
            // The exception is built before AppMethodBeat.o() so the trace exit is recorded before
            // the throw leaves the method.
            IllegalStateException illegalStateException = new IllegalStateException("Bindings already cleared.");
            AppMethodBeat.o(19361);
            throw illegalStateException;
        }
        // Cleared before the fields are nulled, so any later unbind() hits the guard above.
        this.target = null;

        // Dropping every view reference leaves the target's bound fields null; using them after
        // unbind fails.
        target.share4AudioContainer = null;
        target.share4Wrapper = null;
        target.share4ImageCover = null;
        target.share4Title = null;
        target.share4Desc = null;
        target.share4PlayPause = null;
        target.share4Linktext = null;
        target.share4LinkIv = null;
        AppMethodBeat.o(19361);
    }
}
