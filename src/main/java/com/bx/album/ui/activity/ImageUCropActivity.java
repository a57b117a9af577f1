/*
 * Runs a crop screen for one image using the uCrop views, and passes the saved crop on to a
 * preview screen. initView binds the views and attaches the load listener, then calls
 * loadInputImage. loadInputImage calls applyCropOptions, which reads every setting from intent
 * extras under uCrop's key names, and then starts loading the image. The confirm button calls
 * cropImage, which saves the crop using the compression settings that applyCropOptions stored. Any
 * failure during loading or cropping sets an error result and closes the screen.
 */
package com.bx.album.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.bx.album.ResourceIds;
import com.bx.core.base.BaseActivity;
import com.bx.core.utils.DialogUtil;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.callback.BitmapCropCallback;
import com.yalantis.ucrop.model.AspectRatio;
import com.yalantis.ucrop.view.GestureCropImageView;
import com.yalantis.ucrop.view.OverlayView;
import com.yalantis.ucrop.view.TransformImageView;
import com.yalantis.ucrop.view.UCropView;

import java.util.ArrayList;

public class ImageUCropActivity extends BaseActivity {

    /**
     * Format and quality used when saving the crop; applyCropOptions overwrites both from the
     * intent before cropImage reads them.
     */
    private Bitmap.CompressFormat compressFormat = UCrop.DEFAULT_COMPRESS_FORMAT;
    private int compressQuality = 70;

    private GestureCropImageView cropImageView;
    private OverlayView overlayView;
    private UCropView cropView;

    /**
     * Created on first use by showLoadingDialog and reused for later crops.
     */
    private Dialog loadingDialog;

    @Override
    protected int getLayoutId() {
        return ResourceIds.layout.activity_image_ucrop;
    }

    @Override
    public void initView() {
        // The three views must be bound before loadInputImage, because applyCropOptions configures
        // cropImageView and overlayView directly.
        cropView = findViewById(ResourceIds.id.ucrop_view);
        cropImageView = cropView.getCropImageView();
        overlayView = cropView.getOverlayView();
        // mImageListener is set by a field initializer, so it already exists when initView runs;
        // attaching it before the load starts lets onLoadComplete and onLoadFailure fire for this
        // load.
        cropImageView.setTransformImageListener(mImageListener);

        loadInputImage(getIntent());
        enableGestures();
        findViewById(ResourceIds.id.crop_confirm).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cropImage();
            }
        });
        findViewById(ResourceIds.id.crop_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Stops pending image animations while the screen is not visible.
        if (cropImageView != null) {
            cropImageView.cancelAllAnimations();
        }
    }


    private void loadInputImage(Intent intent) {
        // Both URIs are required; if either is missing, the screen returns an error result and
        // closes at once.
        Uri inputImageUri = intent.getParcelableExtra("com.yalantis.ucrop.InputUri");
        Uri outputUri = intent.getParcelableExtra("com.yalantis.ucrop.OutputUri");
        // Options are applied before setImageUri, so the configured limits are in place before
        // loading starts.
        applyCropOptions(intent);
        if (inputImageUri != null && outputUri != null) {
            try {
                cropImageView.setImageUri(inputImageUri, outputUri);
            } catch (Exception e) {
                // An exception while starting the load is reported the same way as a missing URI:
                // error result, then finish.
                setErrorResult(e);
                finish();
            }
        } else {
            setErrorResult(new NullPointerException(getString(ResourceIds.string.crop_input_missing)));
            finish();
        }
    }


    /**
     * Only the load outcome is handled; rotate and scale updates are ignored.
     */
    private TransformImageView.TransformImageListener mImageListener = new TransformImageView.TransformImageListener() {
        @Override
        public void onRotate(float currentAngle) {
        }

        @Override
        public void onScale(float currentScale) {
        }

        @Override
        public void onLoadComplete() {
            // Fades the crop view to full opacity over 300 ms once the bitmap is ready.
            cropView.animate().alpha(1).setDuration(300).setInterpolator(new AccelerateInterpolator());
        }

        @Override
        public void onLoadFailure(Exception e) {
            // Load errors that arrive later end the screen with the same error result as errors
            // thrown while starting the load.
            setErrorResult(e);
            finish();
        }

    };



    private void applyCropOptions(Intent intent) {

        // An absent or empty name keeps the default format; otherwise the name must match a
        // Bitmap.CompressFormat constant exactly, for example "PNG".
        final String compressFormatName = intent.getStringExtra("com.yalantis.ucrop.CompressionFormatName");
        Bitmap.CompressFormat compressFormat = null;
        if (!TextUtils.isEmpty(compressFormatName))
            compressFormat = Bitmap.CompressFormat.valueOf(compressFormatName);
        this.compressFormat = (compressFormat == null) ? UCrop.DEFAULT_COMPRESS_FORMAT : compressFormat;
        // Quality defaults to 70 when the extra is absent, the same as the field's initial value.
        this.compressQuality = intent.getIntExtra("com.yalantis.ucrop.CompressionQuality", 70);

        int maxBitmapSize = intent.getIntExtra("com.yalantis.ucrop.MaxBitmapSize", 0);
        cropImageView.setMaxBitmapSize(maxBitmapSize);
        cropImageView.setMaxScaleMultiplier(intent.getFloatExtra("com.yalantis.ucrop.MaxScaleMultiplier",
                10.0F));
        cropImageView.setImageToWrapCropBoundsAnimDuration(intent.getIntExtra(
                "com.yalantis.ucrop.ImageToCropBoundsAnimDuration", 500));


        // Each overlay extra falls back to a resource or literal default when absent, for example
        // a grid of 2 rows by 2 columns.
        overlayView.setFreestyleCropEnabled(intent.getBooleanExtra("com.yalantis.ucrop.FreeStyleCrop",
                false));

        overlayView.setDimmedColor(intent.getIntExtra("com.yalantis.ucrop.DimmedLayerColor",
                getResources().getColor(ResourceIds.color.crop_dimmed_layer)));
        overlayView.setCircleDimmedLayer(intent.getBooleanExtra("com.yalantis.ucrop.CircleDimmedLayer",
                false));
        overlayView.setShowCropFrame(intent.getBooleanExtra("com.yalantis.ucrop.ShowCropFrame",
                true));

        overlayView.setCropFrameColor(intent.getIntExtra("com.yalantis.ucrop.CropFrameColor",
                getResources().getColor(ResourceIds.color.crop_frame)));
        overlayView.setCropFrameStrokeWidth(intent.getIntExtra("com.yalantis.ucrop.CropFrameStrokeWidth",
                getResources().getDimensionPixelSize(ResourceIds.dimen.crop_frame_stroke_width)));

        overlayView.setShowCropGrid(intent.getBooleanExtra("com.yalantis.ucrop.ShowCropGrid",
                true));
        overlayView.setCropGridRowCount(intent.getIntExtra("com.yalantis.ucrop.CropGridRowCount",
                2));
        overlayView.setCropGridColumnCount(intent.getIntExtra("com.yalantis.ucrop.CropGridColumnCount",
                2));
        overlayView.setCropGridColor(intent.getIntExtra("com.yalantis.ucrop.CropGridColor",
                getResources().getColor(ResourceIds.color.crop_grid)));
        overlayView.setCropGridStrokeWidth(intent.getIntExtra("com.yalantis.ucrop.CropGridStrokeWidth",
                getResources().getDimensionPixelSize(ResourceIds.dimen.crop_grid_stroke_width)));


        float aspectRatioX = intent.getFloatExtra("com.yalantis.ucrop.AspectRatioX", 0.0F);
        float aspectRatioY = intent.getFloatExtra("com.yalantis.ucrop.AspectRatioY", 0.0F);
        int aspectRatioSelectedByDefault = intent.getIntExtra("com.yalantis.ucrop.AspectRatioSelectedByDefault", 0);


        ArrayList<AspectRatio> aspectRatioList = intent.getParcelableArrayListExtra("com.yalantis.ucrop.AspectRatioOptions");

        // An explicit ratio wins: X 16 and Y 9 give 16/9, about 1.78. Otherwise the preset at the
        // default index is used, for example entry 1 of a two-entry list. An index equal to or
        // past the list size falls through to 0.
        if (aspectRatioX > 0 && aspectRatioY > 0) {
            cropImageView.setTargetAspectRatio(aspectRatioX / aspectRatioY);
        } else if (aspectRatioList != null && aspectRatioSelectedByDefault < aspectRatioList.size()) {
            cropImageView.setTargetAspectRatio(aspectRatioList.get(aspectRatioSelectedByDefault).getAspectRatioX() /
                    aspectRatioList.get(aspectRatioSelectedByDefault).getAspectRatioY());
        } else {
            // 0 keeps the source image's aspect ratio
            cropImageView.setTargetAspectRatio(0.0F);
        }

        int maxSizeX = intent.getIntExtra("com.yalantis.ucrop.MaxSizeX", 0);
        int maxSizeY = intent.getIntExtra("com.yalantis.ucrop.MaxSizeY", 0);

        // Both limits must be positive; if only one is given, neither is applied.
        if (maxSizeX > 0 && maxSizeY > 0) {
            cropImageView.setMaxResultImageSizeX(maxSizeX);
            cropImageView.setMaxResultImageSizeY(maxSizeY);
        }
    }



    private void enableGestures() {
        // The user can zoom the image but not rotate it.
        cropImageView.setScaleEnabled(true);
        cropImageView.setRotateEnabled(false);
    }

    protected void cropImage() {
        // The dialog stays up until one of the callbacks below runs.
        showLoadingDialog();
        // The output path is set again on every crop, immediately before cropAndSaveImage uses it.
        cropImageView.setImageOutputPath(UCrop.getImageOutputPath(this));
        cropImageView.cropAndSaveImage(compressFormat, compressQuality, new BitmapCropCallback() {

            @Override
            public void onBitmapCropped(Uri resultUri, int offsetX, int offsetY) {
                dismissLoadingDialog();
                // On success, the saved file's URI goes to the preview screen with request code
                // 3002, and this screen stays open behind it.
                ImageUCropedPreviewActivity.start(ImageUCropActivity.this, resultUri, 3002);
            }

            @Override
            public void onCropFailure(Throwable t) {
                dismissLoadingDialog();
                // A failure reports the throwable and closes the crop screen.
                setErrorResult(t);
                finish();
            }
        });
    }

    protected void setErrorResult(Throwable throwable) {
        // Result code 96 carries the throwable as a serializable extra under the uCrop error key.
        setResult(96, new Intent().putExtra("com.yalantis.ucrop.Error", throwable));
    }

    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = DialogUtil.createLoadingDialog(this);
        }
        loadingDialog.show();
    }

    private void dismissLoadingDialog() {
        // Both checks make this do nothing when no dialog was created or it is already closed.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }
}
