/*
 * Panel shown on one page to display the state of the current post upload: cover, title,
 * percentage, progress bar and a status icon, plus retry and cancel actions on failure. It becomes
 * active only after setPageSource, which registers it with PublishManager and the host lifecycle
 * and restores the manager's current state. PublishManager's callbacks then drive it through
 * onModelUpdated, onUploadProgress and onStatusChanged. Each callback first checks that the
 * manager's page source matches this panel's source, and hides the panel when it does not. On
 * success it tells an optional PublishTabListener which tab to select.
 */
package com.bx.basetimeline.publish.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.bx.basetimeline.publish.PublishStatus;
import com.bx.basetimeline.publish.v2.PublishManager;
import com.bx.basetimeline.publish.v2.PublishProgressListener;
import com.bx.basetimeline.publish.v2.PublishSelectedTab;
import com.bx.basetimeline.publish.v2.PublishTabListener;
import com.bx.basetimeline.publish.v2.TimelineUploadProgressPanelModel;
import com.bx.basetimeline.repository.model.TimelineBean;
import com.bx.basetimeline.utils.MainThreadUtils;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.lux.utils.ColorUtils;
import com.velvatra.lux.widget.button.LuxButton;
import com.github.penfeizhou.animation.apng.APNGAssetLoader;
import com.github.penfeizhou.animation.apng.APNGDrawable;
import resources.R;
import user.UserManager;

/**
 * 上传进度控件
 */
public class TimelinePublishProgressPanelLayout extends FrameLayout implements LifecycleObserver, PublishProgressListener {

    /**
     * 封面显示
     */
    private YppImageView coverImage;

    /**
     * 标题
     */
    private TextView titleText;

    /**
     * 副标题，进度百分比
     */
    private TextView subtitleText;

    /**
     * 进度条
     */
    private TimelinePublishHorizontalProgressView progressView;

    /**
     * 状态图标
     */
    private YppImageView statusIcon;

    /**
     * Made visible by showFailure and hidden by the uploading, success and hide paths.
     */
    private Group contentGroup;

    /**
     * Called only when the manager's page source is "mt_square".
     */
    private PublishTabListener tabListener;

    /**
     * No view setup happens in the constructors; views stay unbound until setPageSource runs
     * setupView.
     */
    public TimelinePublishProgressPanelLayout(Context context) {
        super(context);
    }

    public TimelinePublishProgressPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimelinePublishProgressPanelLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSelectedTabListener(PublishTabListener tabListener) {
        this.tabListener = tabListener;
    }

    /**
     * Runs on every setPageSource call. LifecycleRegistry ignores an observer that is already
     * added, and the listener set keeps a single entry, so repeated calls do not duplicate
     * registrations.
     */
    private void setupView(Context context) {
        AppMethodBeat.i(114864);
        PublishManager.getInstance().addListener(this);
        if (context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().addObserver(this);
        }
        inflate(context, R.layout.layoutMain, this);

        bindViews();
        //没有任务就直接隐藏
        setVisibility(GONE);

        // Taken from the manager, so a panel set up after the upload started still shows the
        // cover, or the user's avatar when the model has no image.
        TimelineUploadProgressPanelModel model = PublishManager.getInstance().getProgressModel();
        if (model != null) {
            if (model.imageUri != null) {
                coverImage.setResourceClass(Bitmap.class).load(model.imageUri);
            } else {
                String source = UserManager.getInstance().getAvatar();
                coverImage.setResourceClass(Bitmap.class).load(source);
            }
        }

        // FAILURE is checked first; with SUCCESS, DEFAULT or no status the panel stays hidden by
        // the earlier setVisibility(GONE).
        if (PublishManager.getInstance().isFailure()) {
            showFailure();
        } else if (PublishManager.getInstance().isUploading()) {
            showUploading();
        }
        AppMethodBeat.o(114864);
    }

    /**
     * Does not change the panel's own visibility. It fills the bar, marks the bean's user as
     * online and passes the bean to the tab listener. After 2000 ms it hides the panel, about 100
     * ms before the manager's own reset.
     */
    private void showSuccess(TimelineBean timelineBean) {
        AppMethodBeat.i(114872);
        if (isSourceMatched()) {
            contentGroup.setVisibility(GONE);

            titleText.setTextColor(ColorUtils.getColor(R.color.stringHint));
            //发布成功，提示语修改
            titleText.setText("\u52a8\u6001\u53d1\u5e03\u6210\u529f");
            subtitleText.setText("");
            statusIcon.setImageDrawable(ColorUtils.getDrawable(R.drawable.drawableIconClose));
            final TimelinePublishHorizontalProgressView view = this.progressView;
            if (view != null) {
                view.setProgress(1f);
            }

            if (timelineBean != null && timelineBean.userInfoResponse != null) {
                timelineBean.userInfoResponse.setOnline(true);
            }
            notifyTabListener(timelineBean, false);

            MainThreadUtils.runOnMainThreadDelayed(this::resetPanel, 2000L);
        }
        AppMethodBeat.o(114872);
    }

    private void resetPanel() {
        AppMethodBeat.i(114944);
        setVisibility(GONE);
        final TimelinePublishHorizontalProgressView view = this.progressView;
        if (view != null) {
            view.setProgress(0);
        }
        AppMethodBeat.o(114944);
    }

    /**
     * Progress -1 makes the bar draw at full width.
     */
    private void showFailure() {
        AppMethodBeat.i(114878);
        if (isSourceMatched()) {
            setVisibility(VISIBLE);

            contentGroup.setVisibility(VISIBLE);
            titleText.setTextColor(ColorUtils.getColor(R.color.stringMessage));
            titleText.setText("\u53d1\u5e03\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
            subtitleText.setText("");
            progressView.setProgress(-1);
            statusIcon.setImageDrawable(ColorUtils.getDrawable(R.drawable.drawableIconBack));
        }
        AppMethodBeat.o(114878);
    }

    /**
     * Sets only the visibility and title; the percentage and bar come from onUploadProgress.
     */
    private void showUploading() {
        AppMethodBeat.i(114882);
        //要区分当前页面和发布页面
        if (isSourceMatched()) {
            setVisibility(VISIBLE);
            contentGroup.setVisibility(GONE);

            titleText.setTextColor(ColorUtils.getColor(R.color.stringHint));
            //发布中的标题
            titleText.setText("\u52a8\u6001\u53d1\u9001\u4e2d\uff0c\u8bf7\u7a0d\u540e");
        }
        AppMethodBeat.o(114882);
    }

    private void hidePanel() {
        AppMethodBeat.i(114888);
        //要区分当前页面和发布页面
        if (isSourceMatched()) {
            titleText.setText("");
            subtitleText.setText("");
            setVisibility(GONE);
            contentGroup.setVisibility(GONE);
        }
        AppMethodBeat.o(114888);
    }

    /**
     * Matches on equal sources (TextUtils.equals, so two nulls match), and also when this panel is
     * "mt_square" while the upload came from "bxtimeline_userdetail". The reverse pair does not
     * match. A mismatch hides the panel as a side effect, so an event for another page's upload
     * hides this one.
     */
    private boolean isSourceMatched() {
        AppMethodBeat.i(114893);
        boolean equalSource = TextUtils.equals(getPageSource(), PublishManager.getInstance().getPageSource());
        if (TextUtils.equals(getPageSource(), "mt_square") &&
                TextUtils.equals(PublishManager.getInstance().getPageSource(), "bxtimeline_userdetail")) {
            equalSource = true;
        }
        if (!equalSource) {
            setVisibility(GONE);
        }
        AppMethodBeat.o(114893);
        return equalSource;
    }

    /**
     * Every id must exist in the inflated layout: retryBtn and contentView are used without a null
     * check.
     */
    private void bindViews() {
        AppMethodBeat.i(114895);
        coverImage = findViewById(R.id.viewFooter);
        titleText = findViewById(R.id.viewList);
        subtitleText = findViewById(R.id.viewItem);
        progressView = findViewById(R.id.viewTip);
        View contentView = findViewById(R.id.viewContent);
        LuxButton retryBtn = findViewById(R.id.viewRoot);

        contentGroup = findViewById(R.id.viewTitle);
        statusIcon = findViewById(R.id.viewButton);


        retryBtn.setOnClickListener(TimelinePublishProgressPanelLayout::onRetryClicked);
        contentView.setOnClickListener(this::onCancelClicked);
        AppMethodBeat.o(114895);
    }

    /**
     * Guarded by checkCanPublish, so a tap while an upload is running only shows the toast.
     */
    private static void onRetryClicked(View view) {
        AppMethodBeat.i(114942);
        if (PublishManager.getInstance().checkCanPublish()) {
            PublishManager.getInstance().retry();
        }
        AppMethodBeat.o(114942);
    }

    /**
     * reset broadcasts DEFAULT and clears the model and retry callback. The panel is then hidden
     * even when hidePanel's source check did not match.
     */
    private void onCancelClicked(View view) {
        AppMethodBeat.i(114940);
        PublishManager.getInstance().reset();
        setVisibility(GONE);
        AppMethodBeat.o(114940);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        AppMethodBeat.i(114899);
        if (getContext() instanceof LifecycleOwner) {
            ((LifecycleOwner) getContext()).getLifecycle().removeObserver(this);
        }
        PublishManager.getInstance().removeListener(this);
        AppMethodBeat.o(114899);
    }

    /**
     * A null titleText means setupView never ran, so only a set-up panel re-registers when it is
     * attached again after a detach.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (titleText != null) {
            PublishManager.getInstance().removeListener(this);
            PublishManager.getInstance().addListener(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // A detached panel receives no manager events until it is attached again.
        PublishManager.getInstance().removeListener(this);
        super.onDetachedFromWindow();
    }

    public String getPageSource() {
        return pageSource;
    }

    /**
     * Must be called for the panel to work, since it triggers setupView.
     */
    public void setPageSource(String pageSource) {
        AppMethodBeat.i(114912);
        this.pageSource = pageSource;
        setupView(getContext());
        AppMethodBeat.o(114912);
    }

    private String pageSource;

    @Override
    public void onUploadProgress(float progress) {
        AppMethodBeat.i(114916);
        if (!isSourceMatched()) {
            AppMethodBeat.o(114916);
            return;
        }
        // Example: 0.427 becomes (int) 42.7, so the text is "42%".
        subtitleText.setText((int) (progress * 100) + "%");
        progressView.setProgress(progress);
        AppMethodBeat.o(114916);
    }

    @Override
    public void onModelUpdated(TimelineUploadProgressPanelModel model) {
        AppMethodBeat.i(114922);
        PublishManager.getInstance().setProgressModel(model);
        if (!isSourceMatched()) {
            AppMethodBeat.o(114922);
            return;
        }
        if (model.imageUri != null) {
            coverImage.setResourceClass(Bitmap.class).load(model.imageUri);
        } else {
            String source = UserManager.getInstance().getAvatar();
            coverImage.setResourceClass(Bitmap.class).load(source);
        }

        //发布中
        titleText.setText("\u52a8\u6001\u53d1\u9001\u4e2d\uff0c\u8bf7\u7a0d\u540e");
        //设置loading
        try {
            // Any exception from loading the animated asset is logged, and the status icon keeps
            // its previous drawable.
            APNGDrawable apngDrawable = new APNGDrawable(new APNGAssetLoader(getContext(), "apng/bxtimleine_icon_publishing.png"));
            statusIcon.setImageDrawable(apngDrawable);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // No bean yet at upload start, so the tab listener receives null.
        notifyTabListener(null, model.isPrivacy);
        AppMethodBeat.o(114922);
    }

    private void notifyTabListener(TimelineBean timelineBean, boolean isPrivacy) {
        AppMethodBeat.i(114928);
        // Uses the manager's page source rather than this panel's own source.
        String source = PublishManager.getInstance().getPageSource();
        if (tabListener != null && TextUtils.equals("mt_square", source)) {
            //最新的tab
            tabListener.onTabSelected(PublishSelectedTab.SQUARE_NEWEST, timelineBean);
        }
        AppMethodBeat.o(114928);
    }

    @Override
    public void onStatusChanged(PublishStatus status, TimelineBean timelineBean) {
        AppMethodBeat.i(114937);
        // UPLOADING arrives on every progress tick, so showUploading runs again each time.
        switch (status) {
            case SUCCESS:
                showSuccess(timelineBean);
                break;
            case FAILURE:
                showFailure();
                break;
            case UPLOADING:
                showUploading();
                break;
            case DEFAULT:
                hidePanel();
                break;
            default:
                break;
        }
        AppMethodBeat.o(114937);
    }
}
