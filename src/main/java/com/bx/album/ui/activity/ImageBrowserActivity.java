/*
 * Shows a swipeable full-screen pager of images and lets the user save one to the device gallery.
 * The intent's "image_type" picks the mode: "image_album" reads a list of paths and a start
 * position, and "image_photo" wraps a single "photo" string in a one-item list. Both modes hide
 * the download icon and hand the list to ImageBrowserAdapter, which reports taps back through
 * onTap. Saving runs as a chain: showSaveMenu records selectedPosition, a one-item list dialog
 * leads to a confirmation dialog, saveImage loads the file, ensureFileAndSave checks it and asks
 * for storage permission, and saveFileToAlbum writes it. Every method brackets its body with
 * AppMethodBeat.i and AppMethodBeat.o using the same number, including before early returns.
 */
package com.bx.album.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bx.core.R2;
import com.bx.album.ResourceIds;
import com.bx.album.ui.PhotoTextView;
import com.bx.album.ui.ScrollViewPager;
import com.bx.album.ui.adapter.ImageBrowserAdapter;
import com.bx.core.utils.DialogUtil;
import com.bx.core.utils.ListDialogUtil;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.ui.recycleview.BaseQuickAdapter;
import com.velvatra.lux.base.BaseActivity;
import com.velvatra.lux.utils.DensityUtils2;
import com.velvatra.lux.widget.dialog.MessageDialog;
import com.velvatra.util.permission.PermissionHelper;

import common.ImageLoader;
import com.velvatra.android.h5container.util.StringUtils;

import gallery.AsyncResult;
import gallery.MediaSaver;
import app.toast.LuxToast;

import java.io.File;
import java.util.ArrayList;

/**
 * 图片浏览页面
 * 需要从外部传图片类型 {#image_type},以及图片地址{#photos}  
 */
public class ImageBrowserActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
    ImageBrowserAdapter.BrowserTapListener {

    /**
     * Injected by ButterKnife.bind in initView, so these views are unusable before that call.
     */
    @BindView(R2.id.svpPager)
    ScrollViewPager mSvpPager;
    @BindView(R2.id.ptvPage)
    PhotoTextView mPtvPage;
    @BindView(R2.id.ivDownload)
    ImageView mIvDownload;

    private ImageBrowserAdapter previewAdapter;
    /**
     * Set only in the album branch of initData; in the single-photo mode it keeps its default of
     * 0.
     */
    private int photoCount; // 图片总数
    private int currentPosition;  // 当前位置
    /**
     * Source list for saving: selectedPosition indexes into it, and ensureFileAndSave falls back
     * to an entry as a local file path.
     */
    private ArrayList<String> photos;
    /**
     * Tip dialog built once in initView; showSaveMenu goes on only when it exists, and saveImage
     * cancels it.
     */
    private Dialog dialog;
    /**
     * -1 means nothing is chosen; saveImage checks that the value lies within photos before using
     * it.
     */
    private int selectedPosition = -1;
    private String imageType; // 图片类型


    @Override
    protected int getLayoutId() {
        return ResourceIds.layout.activityImageBrowser;
    }

    @Override
    public void initView() {
        AppMethodBeat.i(29762);
        // Binding has to come before initData, which uses mIvDownload, mPtvPage and mSvpPager.
        ButterKnife.bind(this);
        initData();
        mSvpPager.addOnPageChangeListener(this);
        // Inflated with a null parent, so the layout root's own layout parameters are not applied;
        // the tip text is cleared before the view goes into the dialog.
        View view = LayoutInflater.from(this).inflate(ResourceIds.layout.dialogTip, null);
        TextView mTvContent = view.findViewById(ResourceIds.id.tvTip);
        mTvContent.setText("");

        // The guard keeps a single dialog instance if initView runs again.
        if (dialog == null) {
            dialog = createDialog(this, view);
            dialog.setCanceledOnTouchOutside(true);
        }
        AppMethodBeat.o(29762);
    }

    @SuppressWarnings("all")
    protected void initData() {
        AppMethodBeat.i(29776);
        // Any other or missing type leaves photos and the adapter unset, so the pager has no
        // adapter.
        imageType = getIntent().getStringExtra("image_type");
        if ("image_album".equals(imageType)) {  //相册
            mIvDownload.setVisibility(View.GONE);
            currentPosition = getIntent().getIntExtra("position", 0);
            // Unchecked cast; the extra is expected to hold an ArrayList of path strings.
            photos = (ArrayList<String>) getIntent().getSerializableExtra("photos");
            photoCount = photos.size();
            // Clamps a start position past the end: with 5 photos and position 7, currentPosition
            // becomes 4.
            currentPosition = currentPosition > photoCount ? photoCount - 1 : currentPosition;
            // The counter is one-based: position 2 of 5 shows "3/5".
            mPtvPage.setText(String.valueOf(currentPosition % photoCount + 1) + "/" + photoCount);
            previewAdapter = new ImageBrowserAdapter(this, photos, imageType, this);
            mSvpPager.setAdapter(previewAdapter);
            mSvpPager.setCurrentItem(currentPosition);
        } else if ("image_photo".equals(imageType)) {
            mIvDownload.setVisibility(View.GONE);
            String photo = getIntent().getStringExtra("photo");
            photos = new ArrayList<>();
            photos.add(photo);
            // With only one image, the counter is fixed and no start item is set.
            mPtvPage.setText("1/1");
            previewAdapter = new ImageBrowserAdapter(this, photos, imageType, this);
            mSvpPager.setAdapter(previewAdapter);
        }
        AppMethodBeat.o(29776);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        AppMethodBeat.i(29782);
        // Stored so the counter follows the visible page, using the same one-based formula as
        // initData.
        currentPosition = position;
        mPtvPage.setText(
            StringUtils.concat(new String[]{
                String.valueOf(currentPosition % photoCount + 1) + "/" + photoCount}));
        AppMethodBeat.o(29782);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        AppMethodBeat.i(29794);
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request code 1000 is handled; a null result intent or a non-OK code returns without
        // finishing.
        if (requestCode == 1000) {
            if (intent == null || resultCode != RESULT_OK) {
                AppMethodBeat.o(29794);
                return;
            }
            Intent backIntent = new Intent(); /*在Intent对象当中添加一个键值对*/
            // Passes the child screen's outcome on to this activity's caller, either as a cancel
            // marker under "page_from" or as the chosen "path", then closes.
            if ("cancel".equals(intent.getStringExtra("page_from"))) {
                backIntent.putExtra("page_from", "cancel");
            } else {
                backIntent.putExtra("path", intent.getStringExtra("path"));
            }
            setResult(RESULT_OK, backIntent);
            finish();
        }
        AppMethodBeat.o(29794);
    }

    /**
     * 保存图片
     *
     * @param position 当前位置
     */
    public void showSaveMenu(int position) {
        AppMethodBeat.i(29798);
        // Stored before the check so that the later dialog callbacks know which image to save.
        selectedPosition = position;
        if (position > -1 && dialog != null) {
            // One-item menu; picking the item calls showSaveConfirm, whose positive button leads
            // to saveImage.
            ListDialogUtil.createDialogFromStrings(this, this::showSaveConfirm, new String[]{""})
                .show();
        }
        AppMethodBeat.o(29798);
    }

    private void showSaveConfirm(BaseQuickAdapter adapter, View view, int position) {
        AppMethodBeat.i(29835);
        new MessageDialog.MessageDialogBuilder(this).setCancelable(true).setMessage("").setNegativeButton("", null)
            .setPositiveButton("", this::saveImage).show();
        AppMethodBeat.o(29835);
    }

    private void saveImage(DialogInterface dialogInterface, int which) {
        AppMethodBeat.i(29840);
        if (dialog != null) {
            dialog.cancel();
        }

        // Bounds check: with 3 photos, only positions 0 to 2 go on to load.
        if (photos != null && selectedPosition > -1 && selectedPosition < photos.size()) {
            String imagePath = previewAdapter.getImagePath(selectedPosition);
            // The adapter resolves the display path; a loaded file goes to ensureFileAndSave, and
            // load errors go to ignoreError, which drops them.
            ImageLoader.getInstance().loadFileAsync(imagePath, this::ensureFileAndSave,
                ImageBrowserActivity::ignoreError);
        }
        AppMethodBeat.o(29840);
    }

    private void ensureFileAndSave(File file) throws Exception {
        AppMethodBeat.i(29845);
        // When the loader gives no file, the original photos entry is treated as a local file
        // path.
        if (file == null) {
            file = new File(photos.get(selectedPosition));
        }
        if (file.exists()) {
            final File targetFile = file;
            // Copied into a final local so the lambda can capture it; the save runs only through
            // the permission callback.
            PermissionHelper.INSTANCE.requestStoragePermission(this,
                () -> saveFileToAlbum(targetFile));
        } else {
            // A missing file only produces a toast.
            LuxToast
                .showIconFontDefault(getString(ResourceIds.string.imageNotFound));
        }
        AppMethodBeat.o(29845);
    }


    private void saveFileToAlbum(File file) {
        AppMethodBeat.i(29848);
        // saveToGallery returns an AsyncResult; success and error each show a toast, and
        // onComplete does nothing.
        MediaSaver.saveToGallery(this, file)
            .setCallback(
                new AsyncResult.Callback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        AppMethodBeat.i(29718);
                        LuxToast.showIconFontDefault("");
                        AppMethodBeat.o(29718);
                    }

                    @Override
                    public void onError(Throwable t) {
                        AppMethodBeat.i(29722);
                        LuxToast
                            .showIconFontDefault("");
                        AppMethodBeat.o(29722);
                    }

                    @Override
                    public void onComplete() {
                    }
                }
            );
        AppMethodBeat.o(29848);
    }

    private static void ignoreError(Throwable throwable) throws Exception {

    }

    @Override
    public void onTap() {
        AppMethodBeat.i(29799);
        // A tap on an image closes the browser through the same path as the back key.
        onBackPressed();
        AppMethodBeat.o(29799);
    }

    @Override
    public void onBackPressed() {
        AppMethodBeat.i(29802);
        // finish runs first, then the default back handling.
        finish();
        super.onBackPressed();
        AppMethodBeat.o(29802);
    }

    public Dialog createDialog(Activity activity, View view) {
        AppMethodBeat.i(29832);
        Dialog dialog = new Dialog(activity, ResourceIds.style.dialogTheme);
        dialog.setContentView(view);
        Window window = dialog.getWindow();

        // Width is the screen width minus 80dp: on a 1080px screen where 80dp converts to 240px,
        // the dialog is 840px wide.
        window.getAttributes().width =
            DialogUtil.getScreenWidth(activity) - DensityUtils2.dp2px(activity, 80.0F);
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R2.StyleRes.dialogAnimation);
        AppMethodBeat.o(29832);
        return dialog;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Forwards each focus change, with this activity, to AppMethodBeat.at.
        AppMethodBeat.at(this, hasFocus);
    }

}
