/*
 * Lets the user crop one image passed in the "input_uri" extra and returns the cropped result to
 * the caller. initViews starts an asynchronous load: after a permission request, ImageCropLoader
 * decodes the input and reports a bitmap and an output path, and the success callback stores that
 * path in cropPath before putting the bitmap into the PhotoCropView. Rotate, reset and confirm act
 * only once the view holds a bitmap. Confirm crops to cropPath and finishes with RESULT_OK plus
 * "output_uri" and "output_path" extras, while cancel finishes without setting a result.
 */
package com.bx.imagepicker.imagepick.imagepicker.ui.crop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import callback.CropResultCallback;

import com.velvatra.android.luxalbum.crop.CropLoadCallback;
import com.velvatra.android.luxalbum.crop.ImageCropLoader;
import com.velvatra.android.luxalbum.crop.PhotoCropView;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.ui.base.BaseAppCompatActivity;
import com.velvatra.environment.EnvironmentService;

import java.io.File;

import log.Logger;
import permission.request.PermissionRequester;
import app.alrilix.PickerResources;
import picker.R2;
import app.toast.LuxToast;

/**
 * The view fields are filled by CropActivity_ViewBinding, which looks up each id and fails if a
 * view is missing or has the wrong type.
 */
public class CropActivity extends BaseAppCompatActivity {
    @BindView(R2.id.photo_crop)
    PhotoCropView photoCropView;
    @BindView(R2.id.iv_rotate)
    ImageView ivRotate;
    @BindView(R2.id.iv_cancel)
    ImageView ivCancel;
    @BindView(R2.id.iv_confirm)
    ImageView ivConfirm;
    @BindView(R2.id.tv_reset)
    TextView tvReset;

    /**
     * Null until the loader's onSuccess runs; saveCrop passes it to the crop and returns it as
     * "output_path".
     */
    private String cropPath;
    /**
     * Last path segment of cropPath, taken with File.getName, so "/a/tmpcrop/x.jpg" gives "x.jpg".
     */
    private String cropName;

    @Override
    protected int getLayoutId() {
        AppMethodBeat.i(21834);
        // The window is made fullscreen as a side effect of supplying the layout id.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        int layout = PickerResources.PickerLayout.activity_crop;
        AppMethodBeat.o(21834);
        return layout;
    }

    @Override
    protected void initViews() {
        AppMethodBeat.i(21847);
        super.initViews();
        // The load completes later through callbacks, so the click handlers set up next must cope
        // with a view that has no bitmap yet.
        loadInputImage(getIntent());
        setClickListeners();
        // The delegate's flag is negated: tvReset is enabled exactly when the view reports false.
        photoCropView.setDelegate(this::updateResetButton);
        AppMethodBeat.o(21847);
    }

    private void updateResetButton(boolean canBeReset) {
        AppMethodBeat.i(21933);
        tvReset.setEnabled(!canBeReset);
        AppMethodBeat.o(21933);
    }

    private void setClickListeners() {
        AppMethodBeat.i(21859);
        ivRotate.setOnClickListener(this::onRotateClick);
        ivCancel.setOnClickListener(this::onCancelClick);
        ivConfirm.setOnClickListener(this::onConfirmClick);
        tvReset.setOnClickListener(this::onResetClick);
        AppMethodBeat.o(21859);
    }

    private void onRotateClick(View view) {
        AppMethodBeat.i(21929);
        // Before a bitmap arrives (or after a failed or denied load) the tap is only logged;
        // rotate, confirm and reset share this guard.
        if (photoCropView.getBitmap() == null) {
            Logger.log("CropActivity:rotate " + " photoCropView.getBitmap() == null");
            AppMethodBeat.o(21929);
            return;
        }
        photoCropView.rotate();
        AppMethodBeat.o(21929);
    }

    private void onCancelClick(View view) {
        AppMethodBeat.i(21925);
        // No setResult call, so the caller receives Android's default RESULT_CANCELED.
        finish();
        AppMethodBeat.o(21925);
    }

    private void onConfirmClick(View view) {
        AppMethodBeat.i(21923);
        if (photoCropView.getBitmap() == null) {
            Logger.log("CropActivity:confirm " + "photoCropView.getBitmap() == null");
            AppMethodBeat.o(21923);
            return;
        }
        saveCrop();
        AppMethodBeat.o(21923);
    }

    private void onResetClick(View view) {
        AppMethodBeat.i(21920);
        if (photoCropView.getBitmap() == null) {
            Logger.log("CropActivity:reset " + "photoCropView.getBitmap() == null");
            AppMethodBeat.o(21920);
            return;
        }
        photoCropView.reset();
        AppMethodBeat.o(21920);
    }

    private void saveCrop() {
        AppMethodBeat.i(21865);
        // Saves at the cropPath stored in onSuccess. Confirm only gets here once the view holds
        // a bitmap, and that bitmap is shown only after the path is stored.
        photoCropView.crop(cropPath, new CropResultCallback() {
            @Override
            public void onSuccess(Uri uri) {
                AppMethodBeat.i(21762);
                Intent resultIntent = new Intent();
                Bundle bundle = new Bundle();
                // Keys the caller reads: the Uri reported by the crop and the path the crop was
                // written to.
                bundle.putParcelable("output_uri", uri);
                bundle.putString("output_path", cropPath);
                resultIntent.putExtras(bundle);
                // setResult must come before finish so the result reaches the caller.
                setResult(RESULT_OK, resultIntent);
                finish();
                AppMethodBeat.o(21762);
            }

            @Override
            public void onError(Exception exception) {
                AppMethodBeat.i(21772);
                // A failed crop is only logged; the screen stays open and confirm can be tapped
                // again.
                Logger.e(TAG, "onError: " + exception.getMessage());
                AppMethodBeat.o(21772);
            }
        });
        AppMethodBeat.o(21865);
    }

    private Uri createTempCropUri() {
        AppMethodBeat.i(21891);
        // The name embeds the current millisecond time, giving "imagecrop<millis>.jpg".
        String baseName = "imagecrop" + System.currentTimeMillis();
        String fileName = baseName + ".jpg";
        // Files go to a "tmpcrop" folder under the app cache directory, and mkdirs creates any
        // missing parent folders.
        String fileDir = getCacheDir().getPath() + File.separator + "tmpcrop";
        File dir = new File(fileDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Only the directory is created here; the Uri points at a file the loader is expected to
        // write.
        Uri uri = Uri.fromFile(new File(dir, fileName));
        AppMethodBeat.o(21891);
        return uri;
    }

    private void loadInputImage(Intent intent) {
        AppMethodBeat.i(21902);
        Uri inputUri = intent.getParcelableExtra("input_uri");
        // Without an input Uri a toast is shown and nothing loads, so the view stays empty and the
        // buttons only log.
        if (inputUri == null) {
            LuxToast.showIconFontDefault("请检查图片是否存在");
            AppMethodBeat.o(21902);
            return;
        }
        // The output Uri is made before the permission request so the lambda below can capture it.
        Uri outputUri = createTempCropUri();
        PermissionRequester.INSTANCE.requestIfEnabled(this, "bxNormal", true,
                isGranted -> {
                    // If permission is denied, nothing is loaded and the view stays empty. The
                    // lambda returns null because the callback type requires a return value.
                    if (isGranted) {
                        // The loader gets the context from EnvironmentService rather than this
                        // activity.
                        ImageCropLoader.load(EnvironmentService.getInstance().getContext(), inputUri, outputUri, new CropLoadCallback() {
                            @Override
                            public void onSuccess(Bitmap bitmap, String inputPath, String cropPath) {
                                AppMethodBeat.i(21796);
                                // The output path and name are stored before the bitmap is
                                // shown.
                                CropActivity.this.cropPath = cropPath;
                                CropActivity.this.cropName = new File(cropPath).getName();
                                showBitmap(bitmap);
                                AppMethodBeat.o(21796);
                            }

                            @Override
                            public void onFailure(Exception e) {
                                // On failure the error is logged and a toast is shown; cropPath
                                // stays null and the view stays empty.
                                Logger.e(TAG, "onFailure: " + e.getMessage());
                                LuxToast.showIconFontDefault("请检查图片是否存在");
                            }
                        });
                    }
                    return null;
                });
        AppMethodBeat.o(21902);
    }

    private void showBitmap(Bitmap bitmap) {
        AppMethodBeat.i(21907);
        // The bitmap is set, the view prepared, made visible and fully opaque, then told it is
        // displayed, in that order.
        photoCropView.setBitmap(bitmap, 0, true, true);
        photoCropView.prepareDisplay();
        photoCropView.setVisibility(View.VISIBLE);
        photoCropView.setAlpha(1.0f);
        photoCropView.onDisplayed();
        AppMethodBeat.o(21907);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reports each focus change, with its flag, to AppMethodBeat.
        AppMethodBeat.at(this, hasFocus);
    }
}
