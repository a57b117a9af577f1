/*
 * Shows one image file, given as a path in the intent, at full screen in a LuxPhotoView, and
 * offers a delete action. Glide decodes the image at the screen width, with the height derived
 * from the image's aspect ratio. The delete icon and the delete text both set result code 66 with
 * a "path" extra and finish. The toolbar back item and the system back button finish without
 * setting any result.
 */
package com.velvatra.android.luxalbum.ui.edit;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.elralix.ui.base.BaseAppCompatActivity;
import com.velvatra.android.luxalbum.R;
import com.velvatra.android.luxalbum.utils.ImageSizeUtils;
import com.velvatra.lux.utils.DensityUtils2;
import com.velvatra.lux.widget.photoview.LuxPhotoView;
import com.velvatra.lux.widget.toolbar.LuxToolbar;
import com.velvatra.lux.widget.toolbar.ToolbarItem;

public class EditSingleImageActivity extends BaseAppCompatActivity {

    @BindView(3197)
    ImageView ivDelete;
    @BindView(3361)
    LuxPhotoView photoView;

    @BindView(3530)
    TextView tvDelete;

    /**
     * Intent extra key from which initViews reads the image path.
     */
    public static String extraPath = "extra_path";

    /**
     * The launching screen checks for this code to detect that the delete action was taken.
     */
    public static int resultCode = 66;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_single_image;
    }

    @Override
    protected boolean isStatusBarVisible() {
        return false;
    }

    @Override
    protected boolean isSwipeEnabled() {
        return true;
    }

    @Override
    protected void initViews() {
        LuxToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setIconFont("iconfont/yuer_iconfont.ttf")
                .addLeftItem(new ToolbarItem(1, R.string.iconfont_back).setOnClickListener(this::onBackClick));
        toolbar.setImmersive(true).setImmersionType(1);
        // Null if the extra is absent; Glide then receives a null model.
        String path = getIntent().getStringExtra(extraPath);
        // The decode size keeps the image's proportions: with a 1080-pixel screen width and an
        // aspect ratio of 1.5, the override is 1080 by 720, and the int cast truncates any
        // fraction. Decoding uses ARGB_8888 at high priority with no fade-in.
        Glide.with(this)
                .asBitmap()
                .load(path)
                .apply(new RequestOptions()
                        .override(DensityUtils2.getScreenWidth(),
                                (int) (DensityUtils2.getScreenWidth() / ImageSizeUtils.getAspectRatio(path, this)))
                        .format(DecodeFormat.PREFER_ARGB_8888)
                        .priority(Priority.HIGH)
                        .dontAnimate())
                .into(photoView);

        ivDelete.setOnClickListener(this::onDeleteClick);
        tvDelete.setOnClickListener(this::onDeleteTextClick);
    }

    private void onBackClick(View v) {
        closeActivity();
    }

    private void onDeleteClick(View view) {
        setDeleteResultAndFinish();
    }

    private void onDeleteTextClick(View view) {
        setDeleteResultAndFinish();
    }

    /**
     * Shared by both delete controls, so they return the same result.
     */
    private void setDeleteResultAndFinish() {
        Intent intent = new Intent();
        intent.putExtra("path", "");
        setResult(resultCode, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        closeActivity();
    }

    /**
     * Finishing without setResult leaves the caller with RESULT_CANCELED.
     */
    private void closeActivity() {
        finish();
    }
}
