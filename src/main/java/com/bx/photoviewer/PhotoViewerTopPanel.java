/*
 * Builds the photo viewer's top header: it inflates its layout, pads the header below the status
 * bar, paints a gradient behind it and relays back, avatar and follow taps to one
 * TopPanelListener. bindUserInfo fills avatar, nickname, gender and age, distance and follow
 * state. It also installs the avatar, follow and header handlers for that user, so before the
 * first bind only the back icon has a handler set here. Teenager mode is checked on every bind and
 * hides the avatar, follow button and actions. hide and show slide the panel by its measured
 * height, each undoing the other.
 */
package com.bx.photoviewer;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.bx.basetimeline.repository.model.photoviewer.PhotoViewerTimelineModel;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.bx.timeline.TimelineResources;
import com.bx.timeline.utils.TimelineUtils2;
import com.bx.timeline.utils.ViewNavUtils;
import com.mt.mtui.biz.GenderAgeView;
import com.mt.mtui.common.IconfontTextView;
import com.mt.mtui.widget.BxAvatarView;
import com.mt.teenager.TeenyModeStateManager;
import com.velvatra.lux.utils.ColorUtils;
import com.velvatra.lux.utils.DensityUtils2;
import com.velvatra.lux.utils.LuxShapeBuilder;
import com.velvatra.lux.utils.StatusBarHelper;
import com.velvatra.lux.widget.button.LuxButton;
import user.UserManager;

public class PhotoViewerTopPanel extends FrameLayout {
    /**
     * Container hidden together with the avatar and follow button in teenager mode and shown again
     * on a normal bind.
     */
    private View actionView;
    private View headerView;
    private IconfontTextView backIcon;
    private BxAvatarView avatarView;
    private TextView nicknameText;
    private GenderAgeView genderAgeView;
    private TextView distanceText;
    private LuxButton followButton;

    private TopPanelListener listener;

    public PhotoViewerTopPanel(Context context) {
        super(context);
        AppMethodBeat.i(5904);
        initView(context);
        AppMethodBeat.o(5904);
    }

    public PhotoViewerTopPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(5909);
        initView(context);
        AppMethodBeat.o(5909);
    }

    public PhotoViewerTopPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(5918);
        initView(context);
        AppMethodBeat.o(5918);
    }

    private void initView(Context context) {
        AppMethodBeat.i(5954);
        LayoutInflater.from(context).inflate(TimelineResources.LayoutRes.photo_viewer_top_panel, this, true);

        headerView = findViewById(TimelineResources.Id.top_header);
        // Top padding leaves room for the status bar
        headerView.setPadding(DensityUtils2.dpToPx(12.0F), StatusBarHelper.getStatusBarHeight(context) + DensityUtils2.dpToPx(18.0F), DensityUtils2.dpToPx(16.0F), DensityUtils2.dpToPx(18.0F));

        LuxShapeBuilder builder = new LuxShapeBuilder();
        builder.setGradientColors(new int[]{ColorUtils.getColor(TimelineResources.Color2.photo_viewer_gradient_start), ColorUtils.getColor(TimelineResources.Color2.photo_viewer_gradient_end)});
        // TOP_BOTTOM puts the start color at the top edge; the bottom panel uses BOTTOM_TOP with
        // the same colors, so each bar starts from its outer edge.
        builder.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
        GradientDrawable drawable = builder.build();
        headerView.setBackground(drawable);

        backIcon = findViewById(TimelineResources.Id.iv_back);

        avatarView = findViewById(TimelineResources.Id.avatar_view);

        nicknameText = findViewById(TimelineResources.Id.tv_nickname);

        genderAgeView = findViewById(TimelineResources.Id.gender_age_view);

        distanceText = findViewById(TimelineResources.Id.tv_distance);

        followButton = findViewById(TimelineResources.Id.btn_follow);
        followButton.setTextSizePx(DensityUtils2.dpToPx(14.0F));

        actionView = findViewById(TimelineResources.Id.action_layout);
        // Only the back icon gets a handler here; the avatar, follow and header handlers are set
        // in bindUserInfo.
        backIcon.setOnClickListener(v -> onBackClicked(v));
        AppMethodBeat.o(5954);
    }

    private void onBackClicked(View view) {
        AppMethodBeat.i(6012);
        if (this.listener != null) {
            this.listener.onClose();
        }
        AppMethodBeat.o(6012);
    }

    /**
     * Teenager mode is read on each call, unlike the bottom panel, which keeps the value from its
     * construction.
     */
    public void bindUserInfo(PhotoViewerTimelineModel.PhotoViewerUserInfo userInfo) {
        AppMethodBeat.i(5983);
        // A null user leaves the panel as it was.
        if (userInfo == null) {
            AppMethodBeat.o(5983);
            return;
        }
        // Teenager mode hides the avatar, follow button and actions
        if (TeenyModeStateManager.isTeenyModeActive()) {
            // Returning here skips the nickname, gender, distance and click handlers, so those
            // keep whatever an earlier bind set.
            TimelineUtils2.setViewsVisible(false, new View[]{this.avatarView, this.followButton, this.actionView});
            AppMethodBeat.o(5983);
            return;
        }
        // Shown again because an earlier bind in teenager mode may have hidden them.
        TimelineUtils2.setViewsVisible(true, new View[]{this.avatarView, this.followButton, this.actionView});
        this.avatarView.loadAvatar(userInfo.avatar);
        // The same online flag is passed both as a boolean and as 1 or 0.
        this.avatarView.setOnlineStatus(userInfo.isOnline, userInfo.isOnline ? 1 : 0);
        this.nicknameText.setText(userInfo.nickname);
        // gender is boxed: null hides the view, otherwise its int value is passed along with the
        // age.
        if (userInfo.gender != null) {
            this.genderAgeView.setVisibility(View.VISIBLE);
            this.genderAgeView.setGenderAndAgeValue(userInfo.gender.intValue(), userInfo.age);
        } else {
            this.genderAgeView.setVisibility(View.GONE);
        }
        // A null or empty distance hides the distance text.
        if (!TextUtils.isEmpty(userInfo.distance)) {
            ViewNavUtils.setVisible(this.distanceText, true);
            this.distanceText.setText(userInfo.distance);
        } else {
            ViewNavUtils.setVisible(this.distanceText, false);
        }
        // The current user cannot follow themselves
        if (TextUtils.equals(userInfo.uid, UserManager.getInstance().getUid())) {
            this.followButton.setVisibility(View.GONE);
            // For the user's own post the distance is hidden only while the text view is attached
            // to a window; otherwise it keeps the state set just above.
            if (ViewCompat.isAttachedToWindow(this.distanceText)) {
                ViewNavUtils.setVisible(this.distanceText, false);
            }
        } else {
            // An already-followed user's button stays INVISIBLE, keeping its space so the row
            // does not shift.
            this.followButton.setVisibility(userInfo.follow ? View.INVISIBLE : View.VISIBLE);
        }
        // The handlers capture this userInfo; each bind replaces them, so taps report the uid of
        // the latest bound user.
        this.followButton.setOnClickListener(v -> onFollowClicked(userInfo, v));
        this.avatarView.setOnClickListener(v -> onAvatarClicked(userInfo, v));
        this.headerView.setOnClickListener(v -> onHeaderClicked(v));
        AppMethodBeat.o(5983);
    }

    /**
     * Only reports the uid; the button keeps its visibility until bindUserInfo runs again with
     * follow set.
     */
    private void onFollowClicked(PhotoViewerTimelineModel.PhotoViewerUserInfo userInfo, View view) {
        AppMethodBeat.i(6008);
        if (this.listener != null) {
            this.listener.onFollowClick(userInfo.uid);
        }
        AppMethodBeat.o(6008);
    }

    private void onAvatarClicked(PhotoViewerTimelineModel.PhotoViewerUserInfo userInfo, View view) {
        AppMethodBeat.i(6002);
        if (this.listener != null) {
            this.listener.onAvatarClick(userInfo.uid);
        }
        AppMethodBeat.o(6002);
    }

    /**
     * Header taps are forwarded to the avatar, so they end in onAvatarClick with the same uid;
     * before the first bind the header has no handler.
     */
    private void onHeaderClicked(View view) {
        AppMethodBeat.i(5997);
        this.avatarView.performClick();
        AppMethodBeat.o(5997);
    }

    public void hide() {
        AppMethodBeat.i(5988);
        // translationYBy is relative. For a panel 200 px tall, hide shifts it by 200 and the
        // matching show by -200, back to 0, but two hides in a row shift it by 400. Before layout
        // the measured height is 0 and nothing moves.
        animate().translationYBy((float) getMeasuredHeight()).start();
        AppMethodBeat.o(5988);
    }

    public void show() {
        AppMethodBeat.i(5991);
        animate().translationYBy(-((float) getMeasuredHeight())).start();
        AppMethodBeat.o(5991);
    }

    /**
     * Replaces any earlier listener; null turns back, avatar, header and follow taps into no-ops.
     */
    public void setOnViewClick(TopPanelListener listener) {
        this.listener = listener;
    }

    /**
     * onClose comes from the back icon, onAvatarClick from the avatar or header, and onFollowClick
     * from the follow button; the last two carry the bound user's uid.
     */
    public interface TopPanelListener {
        void onAvatarClick(String uid);

        void onClose();

        void onFollowClick(String uid);
    }


}
