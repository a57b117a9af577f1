/*
 * Full-screen pager for album photos. Photos come either from the Intent's list or, for entrance 1
 * or an empty list, from paged server loads that are appended as the user reaches the last page.
 * Adapter callbacks record which positions have loaded, and the current page's entry drives the
 * right-title "more" action. That action asks for permission, downloads the current picture and
 * saves it to the gallery behind a loading dialog. Back, tap and drag-close all end the activity
 * with the same exit animation.
 */
package com.bx.timeline.useralbumbrowse;

import android.app.Dialog;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.basetimeline.repository.model.AlbumDetailModel;
import com.bx.basetimeline.repository.model.TimeLineImage;
import com.bx.basetimeline.repository.model.TimelineBean;
import com.bx.core.analytics.PageTracker;
import com.bx.core.base.BaseActivity;
import com.bx.core.common.ImageDownloader;
import com.bx.core.ui.DragViewPager;
import com.bx.core.utils.ListDialogUtil;
import com.bx.timeline.R2;
import com.bx.timeline.TimelineResources;
import com.mt.mtui.common.DialogFactory;
import com.mt.repository.model.PageModel;
import com.elralix.ui.recycleview.BaseQuickAdapter;

import app.device.info.CollectionUtils;
import com.velvatra.lux.utils.ColorUtils;
import app.toast.LuxToast;
import gallery.AsyncResult;
import gallery.MediaSaver;
import permission.request.PermissionRequester;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;

/**
 * 大图浏览
 */
public class AlbumImageGalleryActivity extends BaseActivity implements AlbumBrowseAdapter.PhotoActionListener {
    public final static String BUNDLE_MODEL_LIST = "mPicUrlModels";

    /**
     * Saved-state key for the pager's current item; onCreate reads it back into photoPosition, so
     * after recreation it wins over the Intent value.
     */
    private static final String STATE_POSITION = "STATE_POSITION";
    //用于判断大图滑动后右边是否有固定图标
    private final SparseBooleanArray checkedPositions;
    @Autowired()
    public String uid;
    @Autowired
    public String itemId;
    @Autowired
    public String timelineId;
    @Autowired
    public int entrance;
    @Autowired
    public boolean isMine;

    @Autowired
    public int photoPosition;

    @Autowired(name = BUNDLE_MODEL_LIST)
    public ArrayList<AlbumDetailModel> picUrlModels;

    @BindView(R2.id.tvRightTitle)
    TextView tvRightTitle;
    @BindView(R2.id.toolbar)
    Toolbar toolbar;
    @BindView(R2.id.llToolbarParent)
    RelativeLayout llToolbarParent;
    @BindView(R2.id.tvLeftTextAction)
    TextView tvLeftTextAction;
    @BindView(R2.id.tvTitle)
    TextView tvTitle;
    @BindView(R2.id.mViewPager)
    DragViewPager mViewPager;
    @BindView(R2.id.toolbar_line)
    View toolbarLine;
    private AlbumBrowseAdapter pagerAdapter;

    /**
     * Pages user timelines into this list. The other view models are scoped to this activity, so
     * TimeLineBottomView's providers for the same classes get these same instances.
     */
    private TimelinePageViewModel imageViewModel;
    private DetailNavViewModel pageViewModel;
    private PraiseViewModel bottomViewModel;
    private Dialog loadingDialog;
    private ActionViewModel extraViewModel;

    public AlbumImageGalleryActivity() {
        checkedPositions = new SparseBooleanArray();
    }

    @Override
    protected int getLayoutId() {
        return TimelineResources.LayoutRes.activityAlbumImageGallery;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            photoPosition = savedInstanceState.getInt(STATE_POSITION, 0);
        }
        loadingDialog = DialogFactory.createSimpleDialog(this);
        //初始化数据
        imageViewModel = new ViewModelProvider(this).get(TimelinePageViewModel.class);
        pageViewModel = new ViewModelProvider(this).get(DetailNavViewModel.class);
        bottomViewModel = new ViewModelProvider(this).get(PraiseViewModel.class);
        extraViewModel = new ViewModelProvider(this).get(ActionViewModel.class);
        // Each loaded page goes to onTimelinePageLoaded, which appends to picUrlModels and
        // refreshes the adapter.
        imageViewModel.observePage(this, (md) -> onTimelinePageLoaded(md));
        // Passes itemId, not uid; uid is the argument given to each loadTimelinePage call.
        imageViewModel.setUserId(itemId);
        imageViewModel.setPageFrom(timelineId);
        // The user's album entry gives only the uid: the album is loaded from the server.
        if (entrance == 1 || picUrlModels.isEmpty()) {
            imageViewModel.loadTimelinePage(uid);
        }
    }

    @Override
    public void initView() {
        super.initView();
        ARouter.getInstance().inject(this);
        // Null when the Intent had no model list; an empty list keeps the size checks elsewhere
        // and the adapter from failing.
        if (picUrlModels == null) {
            picUrlModels = new ArrayList<>();
        }
        tvLeftTextAction.setVisibility(View.VISIBLE);
        tvLeftTextAction.setText("");
        tvLeftTextAction.setCompoundDrawablesRelativeWithIntrinsicBounds(TimelineResources.DrawableRes.iconBack, 0, 0, 0);
        tvLeftTextAction.setOnClickListener(this::onBackClicked);
        tvTitle.setTextColor(ColorUtils.getColor(TimelineResources.Color2.titleText));
        tvTitle.setVisibility(View.GONE);
        toolbar.setNavigationIcon(null);
        tvRightTitle.setText("");

        tvRightTitle.setOnClickListener(this::onMoreClicked);
        // Runs before the pager exists, so it reads only photoPosition and checkedPositions.
        updateRightTitleVisibility();

        toolbar.setBackgroundColor(ColorUtils.getColor(TimelineResources.Color2.toolbarBackground));
        llToolbarParent.setBackgroundColor(ColorUtils.getColor(TimelineResources.Color2.toolbarBackground));
        toolbarLine.setVisibility(View.GONE);

        initViewPager();

        // Runs after initViewPager because updatePageTitle returns early while the pager has no
        // adapter.
        updatePageTitle(photoPosition);
    }

    private void onBackClicked(View v) {
        finish();
    }

    private void onMoreClicked(View v) {
        showMoreDialog();
    }

    private void initViewPager() {
        // Both close callbacks end the gallery the same way, whether or not a view is passed.
        mViewPager.setIAnimClose(new DragViewPager.AnimCloseListener() {
            @Override
            public void onAnimClose() {
                finishWithTransition();
            }

            @Override
            public void onAnimClose(View view) {
                finishWithTransition();
            }
        });
        // Keeps two pages built on each side of the current one, so nearby images are already
        // loaded during swipes.
        mViewPager.setOffscreenPageLimit(2);
        // The adapter is handed the same list object, so later appends become visible after
        // notifyDataSetChanged.
        pagerAdapter = new AlbumBrowseAdapter(this, picUrlModels, mViewPager);
        pagerAdapter.setListener(this);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setCurrentItem(photoPosition);
    }

    private void updateRightTitleVisibility() {
        if (isVideoAt(photoPosition)) {
            tvRightTitle.setVisibility(View.GONE);
        }
         // Visibility comes from whether the current position's image has loaded; the video check
         // above does not change the final result.
         tvRightTitle.setVisibility(checkedPositions.get(photoPosition) ? View.VISIBLE : View.GONE);
    }

    private void updatePageTitle(int pageIndex) {
        if (picUrlModels == null || pageIndex < 0 || pageIndex >= picUrlModels.size()) {
            return;
        }
        if (mViewPager.getAdapter() == null)
            return;
        // Shows a one-based index over the adapter count, e.g. pageIndex 2 with 10 pages passes 3
        // and 10 to the pageIndicator string.
        String title = getString(TimelineResources.StringIds.pageIndicator, pageIndex + 1, mViewPager.getAdapter().getCount());
        tvTitle.setText(title);
    }

    /**
     * 显示操作弹窗
     */
    public void showMoreDialog() {
        // Videos get no menu, even from a long press.
        if (isVideoAt(photoPosition)) return;
        // The menu has one entry, saving the image, so the click handler ignores the position.
        String[] items = new String[]{ColorUtils.getString(TimelineResources.StringIds.saveImage)};
        Dialog dialog = ListDialogUtil.createDialogFromStrings(this, this::onMoreMenuItemClick, items);
        dialog.show();
    }

    private void onMoreMenuItemClick(BaseQuickAdapter<?,?> adapter, View view, int position) {
        // Saving only runs after the permission request answers, and then with the granted result.
        PermissionRequester.INSTANCE.requestIfEnabled(this, "bxNormal", true,
                (granted)-> saveCurrentImage(granted));
    }

    /**
     * Returns Unit because the permission callback is a Kotlin function type; Java returns null
     * for it.
     */
    private Unit saveCurrentImage(Boolean granted) {
        if (granted) {
            loadingDialog.show();
            // The loading dialog is shown first; the download result then reaches
            // onImageDownloaded, or a failure reaches onDownloadError.
            if (photoPosition >= 0 && photoPosition < picUrlModels.size()) {
                ImageDownloader.getInstance()
                        .download(picUrlModels.get(photoPosition).picUrl,
                                this::onImageDownloaded, this::onDownloadError);
                HashMap<String, String> extra = new HashMap<>(1);
                extra.put("photo_url", picUrlModels.get(photoPosition).picUrl);
                // Logs which photo URL was saved, keyed "photo_url", with empty page fields.
                PageTracker.trackPage("", "", extra);
            }
        }
        return null;
    }

    private void onImageDownloaded(File file) throws Exception {
        // A null or missing downloaded file counts as a failure, so the loading dialog is still
        // dismissed.
        if (file != null && file.exists()) {
            saveImageToAlbum(file);
        } else {
            onSaveFinished(false);
        }
    }

    private void onDownloadError(Throwable throwable) throws Exception {
        onSaveFinished(false);
    }

    private void saveImageToAlbum(File file) {
        // Both outcomes end in onSaveFinished; onComplete adds nothing.
        MediaSaver.saveToGallery(this, file).setCallback(new AsyncResult.Callback<String>() {
            @Override
            public void onSuccess(String val) {
                onSaveFinished(true);
            }

            @Override
            public void onError(Throwable throwable) {
                onSaveFinished(false);
            }

            @Override
            public void onComplete() {}
        });
    }

    private void onSaveFinished(boolean isSuccess) {
        // The dialog may already be closed, so it is only dismissed when showing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        LuxToast.showIconFontDefault(isSuccess ? "" : "");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_POSITION, mViewPager.getCurrentItem());
    }

    @Override
    protected boolean isSwipeEnabled() {
        return true;
    }

    /**
     * finish comes first; the override then swaps the default exit for the gallery's own
     * animation, with no enter animation.
     */
    private void finishWithTransition() {
        finish();
        overridePendingTransition(0, TimelineResources.AnimRes.galleryExit);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here so it plays the gallery exit instead of the default one.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithTransition();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onPhotoTapped() {
        finishWithTransition();
    }

    @Override
    public void onLoadResult(boolean success, int position) {
        // Failed loads are not recorded, so the right title stays hidden for that page.
        if (success) {
            checkedPositions.put(position, true);
            // Other positions are only recorded; their title state is applied once they are
            // selected.
            if (position == photoPosition) {
                updateRightTitleVisibility();
            }
        }
    }

    @Override
    public void onViewTapped(View view, float x, float y) {
        finishWithTransition();
    }

    @Override
    public void onPageSelected(int position) {
        updatePageTitle(position);
        // Stored before updateRightTitleVisibility, which reads photoPosition.
        photoPosition = position;
        updateRightTitleVisibility();
        // Reaching the last item requests the next page, e.g. with 10 photos selecting index 9
        // loads more unless the view model reports the last page.
        if (position == picUrlModels.size() - 1) {
            if (imageViewModel != null && !imageViewModel.isLastPage()) {
                imageViewModel.loadTimelinePage(uid);
            }
        }
    }

    private boolean isVideoAt(int position) {
        if (picUrlModels == null) return false;
        if (position < 0 || position >= picUrlModels.size()) return false;
        return picUrlModels.get(position).isVideo();
    }

    @Override
    public void onLongPressed() {
        // A long press opens the menu only when the right title is showing, i.e. when the current
        // image has loaded.
        if (tvRightTitle.getVisibility() == View.VISIBLE) {
            showMoreDialog();
        }
    }

    private void onTimelinePageLoaded(PageModel<TimelineBean> resultData) {
        //更新数据
        if (resultData != null && resultData.list != null) {
            // Video posts and posts without images are skipped; each remaining post adds one photo
            // built from its first image.
            for(TimelineBean bean:resultData.list){
                if (!bean.isVideo()) {
                    List<TimeLineImage> imgs = bean.getImageList();
                    if (!CollectionUtils.isEmpty(imgs)) {
                        TimeLineImage img = imgs.get(0);
                        // The standard URL is the main picture and imageUrl is kept as the
                        // no-watermark copy; counts and text come from the post's dynamic
                        // response.
                        AlbumDetailModel photo = new AlbumDetailModel(img.standardUrl);
                        photo.urlNoWaterMark = img.imageUrl;
                        photo.timeLineId = bean.dynamicResponse.getTimelineId();
                        photo.praise = bean.dynamicResponse.getPraise();
                        photo.praiseCount = bean.dynamicResponse.getPraiseCount();
                        photo.commentCount = bean.dynamicResponse.getCommentCount();
                        photo.desc = bean.dynamicResponse.getTextContent();
                        photo.isMine = isMine;
                        picUrlModels.add(photo);
                    }
                }
            }
            // Called even when nothing was appended, as long as the page had a list.
            pagerAdapter.notifyDataSetChanged();
        }
    }

}
