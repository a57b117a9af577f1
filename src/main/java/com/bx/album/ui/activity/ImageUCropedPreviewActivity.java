/*
 * Shows the cropped image and, on confirm, forwards its file path to ImagePreviewActivity. start
 * launches this screen with the crop result as intent data. initView reads that URI's path into
 * imagePath, and onClickEvent either closes the screen or hands imagePath on.
 */
package com.bx.album.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bx.album.ResourceIds;
import com.velvatra.lux.base.BaseActivity;

import common.ImageLoader;

public class ImageUCropedPreviewActivity extends BaseActivity {

    @BindView(5431)
    ImageView ivPreview;
    @BindView(6095)
    TextView rightText;

    private String imagePath;

    @Override
    protected int getLayoutId() {
        return ResourceIds.layout.activity_image_ucroped_preview;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        initToolbar();
        rightText.setText(ResourceIds.string.confirm);
        rightText.setVisibility(View.VISIBLE);
        // With no data URI, imagePath stays null and no image is loaded; confirm would then
        // forward a null path.
        Uri resultUri = getIntent().getData();


        if (resultUri != null) {
            imagePath = resultUri.getPath();
            ImageLoader.getInstance().loadFromPath(imagePath, ivPreview);
        }

    }

    @OnClick({6073, 6095})
    public void onClickEvent(View v){
        int id = v.getId();
        if (id == ResourceIds.id.toolbar_back) {
            finish();
        } else if (id == ResourceIds.id.right_text) {
            Intent intent = new Intent();
            intent.setClass(ImageUCropedPreviewActivity.this, ImagePreviewActivity.class);
            // If an ImagePreviewActivity is already in the task, CLEAR_TOP closes the activities
            // stacked above it, such as the crop screen, before the path is delivered.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("imagepath", imagePath);
            startActivity(intent);
            finish();
        }
    }

    public static void start(Activity activity, Uri resultUri, int requestCode){
        Intent intent = new Intent();
        intent.setClass(activity, ImageUCropedPreviewActivity.class);
        // The result URI travels as intent data rather than an extra, which is where initView
        // reads it.
        intent.setData(resultUri);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }
}
