/*
 * A full-screen pager activity that shows the pictures and videos passed in the launching intent,
 * starting at a given index. The adapter reports taps, long presses, image load results and page
 * changes back through ActionListener. Taps, drag-to-close and the back key all finish the
 * activity with the same exit animation. Page changes update the "n of total" title, keep
 * photoPosition on the current index, pause videos on the neighbouring pages and play the current
 * one under audio focus. A long press offers saving: storage permission, then a download of
 * downloadUrl or picUrl, then a write into the gallery, with one loading dialog shown for the
 * whole chain. When has_more_album is set, pulling past the right edge opens the user's album
 * route.
 */
package com.bx.album.ui.preview;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.album.ResourceIds;
import com.bx.core.analytics.PageTracker;
import com.bx.core.base.BaseActivity;
import com.bx.core.common.ErrorCodeChecker;
import com.bx.core.ui.DragViewPager;
import com.bx.core.utils.ListDialogUtil;
import com.bx.media.AudioFocusManager;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.mt.mtui.horizontalrefresh.BxHorizontalMoreLayout;
import com.mt.mtui.horizontalrefresh.MoreHeadView;
import com.mt.mtui.horizontalrefresh.RefreshCallback;
import com.mt.repository.model.PicUrlModel;
import com.elralix.ui.recycleview.BaseQuickAdapter;
import com.velvatra.lux.utils.StatusBarHelper;
import com.velvatra.util.permission.PermissionHelper;
import com.velvatra.tracker.annotation.PageId;

import common.DialogFactory;
import gallery.AsyncResult;
import gallery.MediaSaver;
import app.toast.LuxToast;
import app.device.info.CollectionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

@PageId(name = "PageId-6FFHHGCA")
public class NewImageGalleryActivity extends BaseActivity implements ImageGalleryAdapter.ActionListener {

    @BindView(6085)
    TextView tvTitle;
    @BindView(5961)
    FrameLayout titleContainer;
    @BindView(5340)
    DragViewPager mViewPager;
    @BindView(5376)
    BxHorizontalMoreLayout horizontalMoreLayout;

    private ImageGalleryAdapter galleryAdapter;
    /**
     * Items shown by the pager, read from the intent extra; it is null when the extra is missing,
     * which isVideoAt and updateTitle check for.
     */
    private ArrayList<PicUrlModel> picUrlList;
    /**
     * Index of the item on screen; seeded from saved state or the intent, then kept current by
     * onPageSelected and read by the save and video checks.
     */
    private int photoPosition;
    private Dialog loadingDialog;
    /**
     * Positions whose image loaded successfully, filled by onLoadResult; entries are only ever set
     * to true, never cleared here.
     */
    private final SparseBooleanArray loadedPositions = new SparseBooleanArray();
    private String userId;
    private String pageFrom;
    /**
     * Read from the intent; when true the right-edge pull that opens the album is enabled.
     */
    private boolean hasMoreAlbum = false;

    @Override
    protected int getLayoutId() {
        return ResourceIds.layout.activity_new_image_gallery;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(34563);
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // 恢复用户上次离开应用时最后观看的位置
            photoPosition = savedInstanceState.getInt("STATE_POSITION", 0);
        }
        // On API 19 and up the title container gets top padding equal to the status bar height, so
        // its content starts below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = StatusBarHelper.getStatusBarHeight((Context) this);
            titleContainer.setPadding(0, statusBarHeight, 0, 0);
        }
        // Created once and reused by every save attempt.
        loadingDialog = DialogFactory.createTipDialog(this);
        AudioFocusManager.init(NewImageGalleryActivity.this);
        AppMethodBeat.o(34563);
    }

    @Override
    protected void initViews() {
        AppMethodBeat.i(34570);
        super.initViews();
        // Must run before setupViews and updateTitle, because both read picUrlList and
        // photoPosition.
        readIntentData();
        tvTitle.setTextColor(ContextCompat.getColor(this, ResourceIds.color.gallery_title_text));
        titleContainer.setBackgroundColor(ContextCompat.getColor(this, ResourceIds.color.gallery_title_background));
        setupViews();
        updateTitle(photoPosition);
        AppMethodBeat.o(34570);
    }

    protected void readIntentData() {
        AppMethodBeat.i(34584);
        Intent intent = getIntent();
        if (intent != null) {
            // Unchecked cast: the extra must hold an ArrayList of PicUrlModel.
            picUrlList = (ArrayList<PicUrlModel>) intent.getSerializableExtra("key_picurl_model");
            photoPosition = intent.getIntExtra("key_photo_position", 0);
            hasMoreAlbum = intent.getBooleanExtra("has_more_album", false);
            userId = intent.getStringExtra("uid");
            pageFrom = intent.getStringExtra("page_from");
        }
        AppMethodBeat.o(34584);
    }

    private void setupViews() {
        AppMethodBeat.i(34604);
        mViewPager.setIAnimClose(new DragViewPager.IAnimClose() {
            @Override
            public void onAnimClose() {
                AppMethodBeat.i(34476);
                closeWithAnimation();
                AppMethodBeat.o(34476);
            }

            @Override
            public void onDragClose(View view) {
                AppMethodBeat.i(34481);
                closeWithAnimation();
                AppMethodBeat.o(34481);
            }
        });
        // The offscreen limit equals the list size, so every page stays attached once it is
        // created; for example, 5 items give a limit of 5.
        if (!CollectionUtils.isEmpty(picUrlList)) {
            mViewPager.setOffscreenPageLimit(picUrlList.size());
        }
        galleryAdapter = new ImageGalleryAdapter(this, picUrlList, mViewPager, photoPosition);
        galleryAdapter.setActionListener(this);
        mViewPager.setAdapter(galleryAdapter);
        // Opens on the starting index rather than the first page.
        mViewPager.setCurrentItem(photoPosition);
        if (hasMoreAlbum) {
            horizontalMoreLayout.setEnablePull(true);
            horizontalMoreLayout.addHeadView(new MoreHeadView(this, ResourceIds.drawable.more_head_icon,
                    getResources().getColor(ResourceIds.color.more_head_text), Color.BLACK), 1);
            horizontalMoreLayout.setRefreshCallback(new RefreshCallback() {
                @Override
                public void onRightRefresh() {
                    AppMethodBeat.i(34513);
                    // Without a uid there is no album to open, so the pull does nothing.
                    if (TextUtils.isEmpty(userId)) {
                        AppMethodBeat.o(34513);
                        return;
                    }

                    // The tracking event fires only when the caller passed page_from
                    // "user/detail"; navigation happens in either case.
                    if (TextUtils.equals(pageFrom, "user/detail")) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("uid", userId);
                        PageTracker.trackPage("page_GodProfile", "event_clickFullPhotoToPhotoList",
                                "ElementId-CG55BC27", map);
                    }
                    ARouter.getInstance().build("/user/album").withString("uid", userId).navigation();
                    AppMethodBeat.o(34513);
                }

                @Override
                public void onLeftRefresh() {
                }
            });
        } else {
            horizontalMoreLayout.setEnablePull(false);
        }
        AppMethodBeat.o(34604);
    }

    private void updateTitle(int position) {
        AppMethodBeat.i(34619);
        // A null list or an out-of-range position leaves the title unchanged.
        if (picUrlList == null || position < 0 || position >= picUrlList.size()) {
            AppMethodBeat.o(34619);
            return;
        }
        if (mViewPager.getAdapter() == null) {
            AppMethodBeat.o(34619);
            return;
        }
        // The position is shown 1-based against the adapter count; for example, position 2 of 5
        // items gives the arguments 3 and 5.
        String title = getString(ResourceIds.string.gallery_page_index, position + 1, mViewPager.getAdapter().getCount());
        tvTitle.setText(title);
        AppMethodBeat.o(34619);
    }

    public void showSaveDialog() {
        AppMethodBeat.i(34627);
        // Videos cannot be saved, so no dialog is shown for them.
        if (isVideoAt(photoPosition)) {
            AppMethodBeat.o(34627);
            return;
        }

        // Showing a dialog on an activity that is already finishing is skipped.
        if (isFinishing()) {
            AppMethodBeat.o(34627);
            return;
        }

        // The list holds a single option, so any click goes straight to saving, whatever the
        // clicked position.
        ListDialogUtil.createDialogFromStrings(this, (baseQuickAdapter, view, position) -> {
            onSaveItemClick(baseQuickAdapter, view, position);
        }, new String[]{"保存到手机"}).show();
        AppMethodBeat.o(34627);
    }

    private void onSaveItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        AppMethodBeat.i(34707);
        // The download runs from the callback handed to the storage permission request.
        PermissionHelper.INSTANCE.requestStoragePermission(NewImageGalleryActivity.this, () -> {
            downloadImage();
        });
        AppMethodBeat.o(34707);
    }

    private void downloadImage() {
        AppMethodBeat.i(34729);
        // The dialog is shown first; the out-of-range path dismisses it directly, and every other
        // path ends in showSaveResult, which dismisses it.
        loadingDialog.show();
        if (photoPosition < 0 || photoPosition >= picUrlList.size()) {
            loadingDialog.dismiss();
            AppMethodBeat.o(34729);
            return;
        }
        PicUrlModel photoBean = picUrlList.get(photoPosition);
        // The download URL is preferred; picUrl is used only when downloadUrl is null or empty.
        String imageUrl = photoBean.downloadUrl;
        if (TextUtils.isEmpty(photoBean.downloadUrl)) {
            imageUrl = photoBean.picUrl;
        }

        // The downloaded file goes to onImageDownloaded and any failure goes to onDownloadError.
        ErrorCodeChecker.getInstance().download(imageUrl, file -> onImageDownloaded(file),
                error -> onDownloadError(error));

        // The event is tracked with the chosen URL as soon as the download starts, not after it
        // succeeds.
        HashMap<String, String> params = new HashMap<>(1);
        params.put("photo_url", imageUrl);
        PageTracker.track("PageId-6FFHHGCA", "ElementId-G28GD79G", params);
        AppMethodBeat.o(34729);
    }

    private void onImageDownloaded(File file) throws Exception {
        AppMethodBeat.i(34740);
        // A null file or one missing from disk counts as a failed save.
        if (file == null || !file.exists()) {
            showSaveResult(false);
        } else {
            saveImageToGallery(file);
        }
        AppMethodBeat.o(34740);
    }

    private void onDownloadError(Throwable error) throws Exception {
        AppMethodBeat.i(34734);
        showSaveResult(false);
        AppMethodBeat.o(34734);
    }

    private void saveImageToGallery(File imageFile) {
        AppMethodBeat.i(34632);
        // The save is asynchronous; the callback below reports the outcome through showSaveResult.
        AsyncResult result = MediaSaver.saveToGallery(this, imageFile);
        result.setCallback(new AsyncResult.Callback<String>() {
            @Override
            public void onError(Throwable error) {
                AppMethodBeat.i(34530);
                showSaveResult(false);
                AppMethodBeat.o(34530);
            }

            @Override
            public void onSuccess(String result) {
                AppMethodBeat.i(34526);
                showSaveResult(true);
                AppMethodBeat.o(34526);
            }

            @Override
            public void onComplete() {
            }
        });
        AppMethodBeat.o(34632);
    }

    private void showSaveResult(boolean isSuccess) {
        AppMethodBeat.i(34640);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        String tips = isSuccess ? getString(ResourceIds.string.save_success) : getString(ResourceIds.string.save_failed);
        LuxToast.showIconFontDefault(tips);
        AppMethodBeat.o(34640);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        AppMethodBeat.i(34644);
        super.onSaveInstanceState(outState);
        // Stores the pager's current item, which onCreate reads back under the same key.
        outState.putInt("STATE_POSITION", mViewPager.getCurrentItem());
        AppMethodBeat.o(34644);
    }

    private void closeWithAnimation() {
        AppMethodBeat.i(34646);
        // The exit animation replaces the default transition; 0 means no enter animation for the
        // activity underneath.
        finish();
        overridePendingTransition(0, ResourceIds.anim.gallery_exit);
        AppMethodBeat.o(34646);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        AppMethodBeat.i(34652);
        // The back key is consumed and closes the activity like a tap; other keys go to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeWithAnimation();
            AppMethodBeat.o(34652);
            return true;
        }
        boolean b = super.onKeyDown(keyCode, event);
        AppMethodBeat.o(34652);
        return b;
    }

    @Override
    public void onPhotoTapped() {
        AppMethodBeat.i(34655);
        closeWithAnimation();
        AppMethodBeat.o(34655);
    }

    @Override
    public void onLoadResult(boolean isSuccess, int position) {
        AppMethodBeat.i(34664);
        if (isSuccess) {
            // Only successes are recorded, so a later failure does not undo an earlier success.
            loadedPositions.put(position, true);
        }
        AppMethodBeat.o(34664);
    }

    @Override
    public void onViewTapped(View view, float x, float y) {
        AppMethodBeat.i(34670);
        closeWithAnimation();
        AppMethodBeat.o(34670);
    }

    @Override
    public void onPageSelected(int position) {
        AppMethodBeat.i(34684);
        updateTitle(position);
        photoPosition = position;
        // Pause videos on neighbouring pages and play the one now shown
        if (position > 0 && isVideoAt(position - 1)) {
            galleryAdapter.pauseVideo(position - 1);
            AudioFocusManager.abandonFocus();
        }
        // A right neighbour exists only when the position is below count - 1.
        if (position >= 0 && position < galleryAdapter.getCount() - 1
                && isVideoAt(position + 1)) {
            galleryAdapter.pauseVideo(position + 1);
            AudioFocusManager.abandonFocus();
        }
        if (isVideoAt(position)) {
            // Audio focus is requested before playback starts.
            AudioFocusManager.requestFocus();
            galleryAdapter.playVideo(position);
        }
        AppMethodBeat.o(34684);
    }

    /**
     * Returns false for a null list or any out-of-range index, which lets callers pass position -
     * 1 or position + 1 without bounds checks.
     */
    private boolean isVideoAt(int position) {
        AppMethodBeat.i(34689);
        if (picUrlList == null) {
            AppMethodBeat.o(34689);
            return false;
        }

        if (position >= 0 && position < picUrlList.size()) {
            boolean isVideo = picUrlList.get(position).isVideo();
            AppMethodBeat.o(34689);
            return isVideo;
        }
        AppMethodBeat.o(34689);
        return false;
    }

    @Override
    public void onPhotoLongPress() {
        AppMethodBeat.i(34694);
        showSaveDialog();
        AppMethodBeat.o(34694);
    }

    @Override
    protected void onPause() {
        AppMethodBeat.i(34702);
        super.onPause();
        // Gives up audio focus whenever the activity leaves the foreground.
        AudioFocusManager.abandonFocus();
        AppMethodBeat.o(34702);
    }

    @Override
    protected boolean isSwipeEnabled() {
        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Forwards window focus changes to the tracing helper after the normal handling.
        AppMethodBeat.at(this, hasFocus);
    }
}
