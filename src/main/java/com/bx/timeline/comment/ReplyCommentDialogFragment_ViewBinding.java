/*
 * Binds the views of a reply-comment layout to fields of ReplyCommentDialogFragment and connects
 * five clickable views to the fragment's handler methods. The constructor looks each view up by id
 * in the source view and casts it to the field's type. It also keeps its own references to the
 * clickable views so that unbind can later remove their listeners. unbind is meant to run once
 * after construction, and a second call throws. Every method body is wrapped in AppMethodBeat.i/o
 * calls that carry the same number.
 */
package com.bx.timeline.comment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.bx.timeline.TimelineResources;
import com.bx.timelinedetail.widget.BxTimeLineEmotionRecyclerView;
import com.mt.mtui.common.IconfontTextView;
import com.elralix.ui.widget.SoftEditText;
import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.lux.widget.button.LuxButton;

public class ReplyCommentDialogFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null here as its marker that bindings
     * were already cleared.
     */
    private ReplyCommentDialogFragment target;

    /**
     * Kept only so unbind can remove the listener; the same view is also stored in
     * target.sendComment.
     */
    private View sendCommentView;

    private View flDeleteView;

    private View mentionFriendView;

    private View transitionView;

    /**
     * A separate view from transitionView, but its clicks call the same fragment method.
     */
    private View transitionSecondView;

    public ReplyCommentDialogFragment_ViewBinding(final ReplyCommentDialogFragment target, View source) {
        AppMethodBeat.i(9759);
        this.target = target;

        // findRequiredViewAsType fails with an error naming the quoted field if the id is absent
        // from source or the view has another type.
        target.writeComment = Utils.findRequiredViewAsType(source, TimelineResources.Id.write_comment, "field 'writeComment'", SoftEditText.class);
        View view;
        // view is reused for each clickable lookup: it is found once, cast into the field,
        // remembered for unbind, then given a listener.
        view = Utils.findRequiredView(source, TimelineResources.Id.send_comment, "field 'sendComment' and method 'sendReply'");
        target.sendComment = Utils.castView(view, TimelineResources.Id.send_comment, "field 'sendComment'", LuxButton.class);
        sendCommentView = view;
        // DebouncingOnClickListener suppresses repeated clicks that arrive in quick succession, so
        // a burst of taps does not call sendReply several times.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                AppMethodBeat.i(9643);
                target.sendReply();
                AppMethodBeat.o(9643);
            }
        });
        target.tv_count = Utils.findRequiredViewAsType(source, TimelineResources.Id.tv_count, "field 'tv_count'", TextView.class);
        target.editContainer = Utils.findRequiredViewAsType(source, TimelineResources.Id.edit_container, "field 'editContainer'", ConstraintLayout.class);
        target.selectCommentImgContainer = Utils.findRequiredViewAsType(source, TimelineResources.Id.select_comment_img_container, "field 'selectCommentImgContainer'", LinearLayout.class);
        // These four are bound as plain View with no cast, so any view type under these ids is
        // accepted.
        target.selectImage = Utils.findRequiredView(source, TimelineResources.Id.select_image, "field 'selectImage'");
        target.selectCommentPic = Utils.findRequiredViewAsType(source, TimelineResources.Id.select_comment_pic, "field 'selectCommentPic'", YppImageView.class);
        target.tvLabel = Utils.findRequiredViewAsType(source, TimelineResources.Id.tv_label, "field 'tvLabel'", TextView.class);
        target.selectCommentClosePic = Utils.findRequiredView(source, TimelineResources.Id.select_comment_close_pic, "field 'selectCommentClosePic'");
        target.dummyView = Utils.findRequiredView(source, TimelineResources.Id.dummy_view, "field 'dummyView'");
        target.ivClose = Utils.findRequiredView(source, TimelineResources.Id.iv_close, "field 'ivClose'");
        target.emotionBtn = Utils.findRequiredViewAsType(source, TimelineResources.Id.emotion_btn, "field 'emotionBtn'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, TimelineResources.Id.recycler_view, "field 'recyclerView'", BxTimeLineEmotionRecyclerView.class);
        target.btnDelete = Utils.findRequiredViewAsType(source, TimelineResources.Id.btn_delete, "field 'btnDelete'", IconfontTextView.class);
        view = Utils.findRequiredView(source, TimelineResources.Id.fl_delete, "field 'fl_delete' and method 'EmotionDelete'");
        target.fl_delete = Utils.castView(view, TimelineResources.Id.fl_delete, "field 'fl_delete'", FrameLayout.class);
        flDeleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                AppMethodBeat.i(9656);
                target.EmotionDelete();
                AppMethodBeat.o(9656);
            }
        });
        // The fragment has no field for mention_friend; the view is looked up only to attach the
        // click handler, and mentionFriendView is its sole reference.
        view = Utils.findRequiredView(source, TimelineResources.Id.mention_friend, "method 'mentionFriend'");
        mentionFriendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                AppMethodBeat.i(9668);
                target.mentionFriend();
                AppMethodBeat.o(9668);
            }
        });
        view = Utils.findRequiredView(source, TimelineResources.Id.transition_view, "method 'transitionViewClick'");
        transitionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                AppMethodBeat.i(9683);
                target.transitionViewClick();
                AppMethodBeat.o(9683);
            }
        });
        // Both transition views route to transitionViewClick, so that handler cannot tell which
        // one was tapped.
        view = Utils.findRequiredView(source, TimelineResources.Id.transition_second_view, "method 'transitionViewClick'");
        transitionSecondView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                AppMethodBeat.i(9701);
                target.transitionViewClick();
                AppMethodBeat.o(9701);
            }
        });
        AppMethodBeat.o(9759);
    }

    @Override
    public void unbind() {
        AppMethodBeat.i(9791);
        ReplyCommentDialogFragment target = this.target;
        // A null target means unbind already ran. The trace exit call is made before the throw so
        // the i/o pair stays balanced.
        if (target == null) {
            IllegalStateException exp = new IllegalStateException("Bindings already cleared.");
            AppMethodBeat.o(9791);
            throw exp;
        }
        // Cleared before any teardown, so a later call fails at the check above even if a step
        // below throws.
        this.target = null;

        // Nulling the fragment's view fields drops its references to the view hierarchy, so the
        // views can be collected while the fragment object lives on.
        target.writeComment = null;
        target.sendComment = null;
        target.tv_count = null;
        target.editContainer = null;
        target.selectCommentImgContainer = null;
        target.selectImage = null;
        target.selectCommentPic = null;
        target.tvLabel = null;
        target.selectCommentClosePic = null;
        target.dummyView = null;
        target.ivClose = null;
        target.emotionBtn = null;
        target.recyclerView = null;
        target.btnDelete = null;
        target.fl_delete = null;

        // Each anonymous listener captures target, so removing the listeners stops the views from
        // keeping the fragment reachable.
        sendCommentView.setOnClickListener(null);
        sendCommentView = null;
        flDeleteView.setOnClickListener(null);
        flDeleteView = null;
        mentionFriendView.setOnClickListener(null);
        mentionFriendView = null;
        transitionView.setOnClickListener(null);
        transitionView = null;
        transitionSecondView.setOnClickListener(null);
        transitionSecondView = null;
        AppMethodBeat.o(9791);
    }
}
