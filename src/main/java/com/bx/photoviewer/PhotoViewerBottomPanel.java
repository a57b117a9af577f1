/*
 * Builds the photo viewer's bottom bar: it inflates its layout, paints a gradient behind it and
 * sends taps on the praise, comment, share and more controls to one ViewClickListener. Teenager
 * mode is read once in initView and kept in teenagerMode. That flag decides whether the title gets
 * a rounded background and whether bindTimelineInfo shows the action controls. bindTimelineInfo
 * fills the title, praise state, praise count and comment count. The click handlers read the
 * listener field at tap time, so setOnViewClick may be called before or after binding.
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

import com.bx.basetimeline.repository.model.photoviewer.PhotoViewerTimelineModel;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.bx.timeline.TimelineResources;
import com.bx.timeline.utils.TimelineUtils2;
import com.mt.teenager.TeenyModeStateManager;
import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.lux.utils.ColorUtils;
import com.velvatra.lux.utils.DensityUtils2;
import com.velvatra.lux.utils.LuxShapeBuilder;

public class PhotoViewerBottomPanel extends FrameLayout {
    private View dividerView;
    private PhotoViewerMoreActionTextView moreActionView;

    private YppImageView praiseIcon;
    private TextView praiseText;

    private View leftActionView;
    private YppImageView commentIcon;
    private TextView commentCountText;

    private View rightActionView;
    private YppImageView shareIcon;
    private TextView shareText;

    private TextView titleText;
    private YppImageView moreIcon;

    private ViewClickListener listener;

    /**
     * Snapshot of teenager mode taken in initView; nothing else in this class writes it, so a mode
     * change after construction does not reach this panel.
     */
    private boolean teenagerMode;

    public PhotoViewerBottomPanel(Context context) {
        super(context);
        AppMethodBeat.i(4119);
        initView(context);
        AppMethodBeat.o(4119);
    }

    public PhotoViewerBottomPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(4123);
        initView(context);
        AppMethodBeat.o(4123);
    }

    public PhotoViewerBottomPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(4126);
        initView(context);
        AppMethodBeat.o(4126);
    }

    /**
     * Each constructor ends here. The layout must be inflated before the findViewById calls, which
     * would otherwise return null and fail at the first setter.
     */
    private void initView(Context context) {
        AppMethodBeat.i(4151);
        teenagerMode = TeenyModeStateManager.isTeenyModeActive();

        // With attachToRoot true the inflated views become children of this FrameLayout, which is
        // why the lookups below can search this view.
        LayoutInflater.from(context).inflate(TimelineResources.LayoutRes.photo_viewer_bottom_panel, this, true);
        View layout = findViewById(TimelineResources.Id.bottom_container);

        moreActionView = findViewById(TimelineResources.Id.tv_more_action);
        moreActionView.setTextSize(DensityUtils2.dpToPx(14.0F));
        moreActionView.setMoreActionDimens(DensityUtils2.dpToPx(12.0F), DensityUtils2.dpToPx(7.0F), DensityUtils2.dpToPx(10.0F));

        titleText = findViewById(TimelineResources.Id.tv_title);
        commentCountText = findViewById(TimelineResources.Id.tv_comment_count);
        praiseText = findViewById(TimelineResources.Id.tv_praise);
        shareText = findViewById(TimelineResources.Id.tv_share);
        praiseIcon = findViewById(TimelineResources.Id.iv_praise);
        commentIcon = findViewById(TimelineResources.Id.iv_comment);
        shareIcon = findViewById(TimelineResources.Id.iv_share);
        moreIcon = findViewById(TimelineResources.Id.iv_more);
        dividerView = findViewById(TimelineResources.Id.divider);
        leftActionView = findViewById(TimelineResources.Id.left_action);
        rightActionView = findViewById(TimelineResources.Id.right_action);

        // Two-stop gradient drawn from the bottom edge upward, so the start color sits at the
        // bottom and fades to the end color at the top.
        GradientDrawable gradientDrawable = new LuxShapeBuilder()
                .setGradientColors(new int[]{ColorUtils.getColor(TimelineResources.Color2.photo_viewer_gradient_start), ColorUtils.getColor(TimelineResources.Color2.photo_viewer_gradient_end)})
                .setOrientation(GradientDrawable.Orientation.BOTTOM_TOP)
                .build();

        layout.setBackground(gradientDrawable);

        // The rounded title background is only shown outside teenager mode
        if (!teenagerMode) {
            titleText.setBackground(
                    new LuxShapeBuilder()
                            .setSolidColor(ColorUtils.getColor(TimelineResources.Color2.photo_viewer_title_background))
                            .setCornerRadius((float) DensityUtils2.dpToPx(15.0F))
                            .build()
            );
        }
        // Each action reaches the listener only; with none set a tap does nothing.
        OnClickListener praise = v -> {
            if (listener != null) listener.onPraiseClick();
        };
        // Icon and label share one handler, so a tap on either reports onPraiseClick.
        praiseIcon.setOnClickListener(praise);
        praiseText.setOnClickListener(praise);
        OnClickListener comment = v -> {
            if (listener != null) listener.onCommentClick();
        };
        // The left action area and the more-action text both report onCommentClick; share and more
        // are each wired to a single view below.
        leftActionView.setOnClickListener(comment);
        moreActionView.setOnClickListener(comment);
        rightActionView.setOnClickListener(v -> {
            if (listener != null) listener.onShareClick();
        });
        moreIcon.setOnClickListener(v -> {
            if (listener != null) listener.onMoreClick();
        });
        AppMethodBeat.o(4151);
    }

    /**
     * Shows the post of the current photo: its text, praise and comment counts. In teenager mode
     * only the text shows, as the top panel hides its actions there.
     */
    public void bindTimelineInfo(PhotoViewerTimelineModel.PhotoViewerTimelineInfo info) {
        // A null model returns at once and leaves whatever was bound before on screen.
        if (info == null) {
            return;
        }
        titleText.setText(info.textContent);
        // Null or empty text hides the title with GONE, so it takes no space in the layout.
        titleText.setVisibility(TextUtils.isEmpty(info.textContent) ? GONE : VISIBLE);
        // The divider, praise controls, both action areas, more icon and more-action text show
        // only outside teenager mode, the same flag that kept the title background off.
        TimelineUtils2.setViewsVisible(!teenagerMode, new View[]{dividerView, praiseIcon, praiseText, leftActionView, rightActionView, moreIcon, moreActionView});
        praiseIcon.setSelected(info.praise);
        // A null or empty count is shown as 0: "" becomes "0", while "12" stays "12".
        praiseText.setText(TextUtils.isEmpty(info.browPraiseCount) ? "0" : info.browPraiseCount);
        // String.valueOf keeps the count as text; an int passed straight to setText would be read
        // as a string resource id.
        commentCountText.setText(String.valueOf(info.commentCount));
    }

    /**
     * Replaces any earlier listener; passing null makes every tap a no-op.
     */
    public void setOnViewClick(ViewClickListener listener) {
        this.listener = listener;
    }

    /**
     * One callback per action: praise from its icon or text, comment from the left area or
     * more-action text, share from the right area, and more from the more icon.
     */
    public interface ViewClickListener {
        void onPraiseClick();

        void onCommentClick();

        void onShareClick();

        void onMoreClick();
    }
}
