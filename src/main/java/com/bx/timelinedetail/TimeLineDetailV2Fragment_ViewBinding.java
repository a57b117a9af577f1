/*
 * Binds the views of a TimeLineDetailV2Fragment from its inflated layout into the fragment's
 * fields, and wires the write-comment view to writeCommentClick. The constructor does all lookups
 * at once, so a layout missing any listed id fails there rather than later. unbind reverses every
 * assignment and detaches the listener, and it may run only once per binding.
 */
package com.bx.timelinedetail;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.bx.timelinedetail.video.TimelineDetailVideoPlayerController;
import com.bx.timelinedetail.widget.TimelineDetailNestFrameLayout;
import com.bx.video.view.DongTaiPlayerView;
import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.android.statemanager.StateLayout;
import com.velvatra.lux.widget.toolbar.LuxToolbar;

public class TimeLineDetailV2Fragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null afterwards marks the binding as cleared.
     */
    private TimeLineDetailV2Fragment target;

    /**
     * Kept only so unbind can remove the click listener it sets.
     */
    private View writeCommentView;

    /**
     * source is the root view searched for every id; target receives the results in its
     * package-visible fields.
     */
    public TimeLineDetailV2Fragment_ViewBinding(final TimeLineDetailV2Fragment target, View source) {
        AppMethodBeat.i(23643);
        this.target = target;

        // A required lookup throws if source has no view with this id or the view is not of the
        // given class; the quoted text names the field in that error message.
        target.toolbar = Utils.findRequiredViewAsType(source, com.bx.timeline.TimelineResources.Id.toolbar, "field 'toolbar'", LuxToolbar.class);
        target.llContentView = Utils.findRequiredViewAsType(source, com.bx.timeline.TimelineResources.Id.llContentView, "field 'llContentView'", RelativeLayout.class);
        target.playerView = Utils.findRequiredViewAsType(source, com.bx.timeline.TimelineResources.Id.playerView, "field 'playerView'", DongTaiPlayerView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, com.bx.timeline.TimelineResources.Id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.iv_star = Utils.findRequiredViewAsType(source, com.bx.timeline.TimelineResources.Id.iv_star, "field 'iv_star'", YppImageView.class);
        target.iv_star_apng = Utils.findRequiredViewAsType(source, com.bx.timeline.TimelineResources.Id.iv_star_apng, "field 'iv_star_apng'", YppImageView.class);
        target.tv_star = Utils.findRequiredViewAsType(source, com.bx.timeline.TimelineResources.Id.tv_star, "field 'tv_star'", TextView.class);
        target.tv_comment = Utils.findRequiredViewAsType(source, com.bx.timeline.TimelineResources.Id.tv_comment, "field 'tv_comment'", TextView.class);
        target.stateLayout = Utils.findRequiredViewAsType(source, com.bx.timeline.TimelineResources.Id.stateLayout, "field 'stateLayout'", StateLayout.class);
        target.playerViewContainer = Utils.findRequiredViewAsType(source, com.bx.timeline.TimelineResources.Id.playerViewContainer, "field 'playerViewContainer'", FrameLayout.class);
        target.videoBlurImageView = Utils.findRequiredViewAsType(source, com.bx.timeline.TimelineResources.Id.videoBlurImageView, "field 'videoBlurImageView'", YppImageView.class);
        target.nestFrameLayout = Utils.findRequiredViewAsType(source, com.bx.timeline.TimelineResources.Id.nestFrameLayout, "field 'nestFrameLayout'", TimelineDetailNestFrameLayout.class);
        // This lookup has no type check, so the field receives a plain View.
        target.videoShadow = Utils.findRequiredView(source, com.bx.timeline.TimelineResources.Id.videoShadow, "field 'videoShadow'");
        target.flContainer = Utils.findRequiredViewAsType(source, com.bx.timeline.TimelineResources.Id.flContainer, "field 'flContainer'", FrameLayout.class);
        target.videoProgressController = Utils.findRequiredViewAsType(source, com.bx.timeline.TimelineResources.Id.videoProgressController, "field 'videoProgressController'", TimelineDetailVideoPlayerController.class);
        target.bottom_bar = Utils.findRequiredViewAsType(source, com.bx.timeline.TimelineResources.Id.bottom_bar, "field 'bottom_bar'", ConstraintLayout.class);
        target.bottom_bar_shadow = Utils.findRequiredView(source, com.bx.timeline.TimelineResources.Id.bottom_bar_shadow, "field 'bottom_bar_shadow'");
        target.ivComment = Utils.findRequiredViewAsType(source, com.bx.timeline.TimelineResources.Id.ivComment, "field 'ivComment'", YppImageView.class);

        // The description names the handler method instead of a field, so a missing writeComment
        // id is reported against writeCommentClick.
        writeCommentView = Utils.findRequiredView(source, com.bx.timeline.TimelineResources.Id.writeComment, "method 'writeCommentClick'");
        // The debouncing listener drops extra taps that arrive before the first one has been
        // handled, so a fast double tap calls writeCommentClick once.
        writeCommentView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                AppMethodBeat.i(23586);
                // This uses the captured constructor argument, not the field that unbind clears,
                // so the call still needs the listener removal in unbind to stop after unbinding.
                target.writeCommentClick();
                AppMethodBeat.o(23586);
            }
        });
        AppMethodBeat.o(23643);
    }

    /**
     * Clears every bound field so the fragment stops holding views from a destroyed layout; a
     * second call throws instead of doing nothing.
     */
    @Override
    public void unbind() {
        AppMethodBeat.i(23660);
        TimeLineDetailV2Fragment target = this.target;
        // A null target means unbind has already run on this binding.
        if (target == null) {
            IllegalStateException e = new IllegalStateException("Bindings already cleared.");
            AppMethodBeat.o(23660);
            throw e;
        }
        // The field is cleared before the view fields, so any later unbind call fails at the check
        // above.
        this.target = null;

        target.toolbar = null;
        target.llContentView = null;
        target.playerView = null;
        target.recyclerView = null;
        target.iv_star = null;
        target.iv_star_apng = null;
        target.tv_star = null;
        target.tv_comment = null;
        target.stateLayout = null;
        target.playerViewContainer = null;
        target.videoBlurImageView = null;
        target.nestFrameLayout = null;
        target.videoShadow = null;
        target.flContainer = null;
        target.videoProgressController = null;
        target.bottom_bar = null;
        target.bottom_bar_shadow = null;
        target.ivComment = null;

        // Removing the listener releases the anonymous listener, which holds a reference to the
        // fragment.
        writeCommentView.setOnClickListener(null);
        writeCommentView = null;
        AppMethodBeat.o(23660);
    }
}
