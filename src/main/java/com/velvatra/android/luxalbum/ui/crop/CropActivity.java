/*
 * Lets the user crop one image. On start it reads the source image from the launching intent and
 * loads it through ImageCropLoader, together with a new temporary target in the cache directory,
 * into PhotoCropView. It then waits for rotate, reset, cancel or confirm taps. The loader's
 * success callback fills outputPath, and confirm passes that path to the view's crop, so confirm
 * relies on the load having finished. A successful crop finishes with RESULT_OK and a bundle
 * holding the output URI and its resolved path, while cancel finishes without setting a result.
 */
package com.velvatra.android.luxalbum.ui.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import callback.CropResultCallback;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.ui.base.BaseAppCompatActivity;
import com.velvatra.android.luxalbum.AlbumIds;
import com.velvatra.android.luxalbum.R2;
import com.velvatra.android.luxalbum.crop.PhotoCropView;
import com.velvatra.android.luxalbum.crop.CropLoadCallback;
import com.velvatra.android.luxalbum.crop.ImageCropLoader;
import com.velvatra.android.luxalbum.helper.SelectionConfig;
import com.velvatra.android.luxalbum.model.AlbumItem;
import com.velvatra.android.luxalbum.utils.ExceptionReporter;
import com.velvatra.android.luxalbum.utils.MediaPathUtils;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.lux.utils.StatusBarHelper;

import java.io.File;

/**
 * @desc : 图片裁剪页
 */
public class CropActivity extends BaseAppCompatActivity {

    @BindView(R2.id.placeview)
    View placeview;
    @BindView(R2.id.photoCropView)
    PhotoCropView photoCropView;
    @BindView(R2.id.v_rotate)
    View viewRotate;
    @BindView(R2.id.iv_rotate)
    ImageView ivRotate;
    @BindView(R2.id.iv_cancel)
    View ivCancel;
    @BindView(R2.id.iv_confirm)
    View ivConfirm;
    @BindView(R2.id.tv_reset)
    TextView tvReset;

    /**
     * Both paths are set only by the loader's success callback, so they stay null until the image
     * has loaded; outputPath is where crop writes its result.
     */
    private String sourcePath;
    private String outputPath;

    @Override
    protected int getLayoutId() {
        AppMethodBeat.i(73213);
        // The window is switched to fullscreen while the layout id is being supplied.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        int layoutId = AlbumIds.Layout2.activity_crop;
        AppMethodBeat.o(73213);
        return layoutId;
    }

    @Override
    protected boolean useButterKnife() {
        return true;
    }

    @Override
    protected void initView() {
        AppMethodBeat.i(73227);
        super.initView();
        // With the window fullscreen, this spacer is sized to the status bar height so the
        // controls below it are not drawn under the bar.
        ViewGroup.LayoutParams layoutParams = placeview.getLayoutParams();
        layoutParams.height = StatusBarHelper.getStatusBarHeight(this);
        placeview.setLayoutParams(layoutParams);

        loadSourceImage(getIntent());
        bindClickListeners();

        // The reset button is enabled exactly when the view's delegate reports false, and disabled
        // while it reports true.
        photoCropView.setDelegate(selected -> setResetEnabled(selected));

        // The rotate control and its icon are shown or hidden together, following the shared
        // selection config.
        if (SelectionConfig.getInstance().isRotate) {
            viewRotate.setVisibility(View.VISIBLE);
            ivRotate.setVisibility(View.VISIBLE);
        } else {
            viewRotate.setVisibility(View.GONE);
            ivRotate.setVisibility(View.GONE);
        }
        AppMethodBeat.o(73227);
    }

    private void setResetEnabled(boolean scaled) {
        AppMethodBeat.i(73270);
        tvReset.setEnabled(!scaled);
        AppMethodBeat.o(73270);
    }

    private void bindClickListeners() {
        AppMethodBeat.i(73230);
        viewRotate.setOnClickListener(view -> onRotateClick(view));
        ivCancel.setOnClickListener(view -> onCancelClick(view));
        ivConfirm.setOnClickListener(view -> onConfirmClick(view));
        tvReset.setOnClickListener(view -> onResetClick(view));
        AppMethodBeat.o(73230);
    }

    private void onRotateClick(View view) {
        AppMethodBeat.i(73266);
        photoCropView.rotate();
        AppMethodBeat.o(73266);
    }

    private void onCancelClick(View view) {
        AppMethodBeat.i(73265);
        finish();
        AppMethodBeat.o(73265);
    }

    private void onConfirmClick(View view) {
        AppMethodBeat.i(73263);
        cropAndSave();
        AppMethodBeat.o(73263);
    }

    private void onResetClick(View view) {
        AppMethodBeat.i(73262);
        photoCropView.reset();
        AppMethodBeat.o(73262);
    }

    // Crop the source image and persist the cropped bitmap
    private void cropAndSave() {
        AppMethodBeat.i(73233);
        // Success and failure both arrive through the callback; a failure is only logged, and the
        // screen stays open so the user can try again or cancel.
        photoCropView.crop(outputPath, new CropResultCallback() {
            @Override
            public void onSuccess(Uri uri) {
                AppMethodBeat.i(73146);
                // return uri
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putParcelable("output_uri", uri);
                // A null URI still ends with RESULT_OK, but the caller receives an empty
                // output_path; otherwise the path is resolved from the URI with the application
                // context.
                if (uri != null) {
                    bundle.putString("output_path",
                            MediaPathUtils.getPath(EnvironmentService.getInstance().getContext(), uri));
                } else {
                    ExceptionReporter.reportError("", "");
                    bundle.putString("output_path", "");
                }
                intent.putExtras(bundle);
                setResult(Activity.RESULT_OK, intent);
                finish();
                AppMethodBeat.o(73146);
            }

            @Override
            public void onError(Exception e) {
                AppMethodBeat.i(73152);
                Log.e(TAG, "onError: " + e.getMessage());
                AppMethodBeat.o(73152);
            }
        });
        AppMethodBeat.o(73233);
    }

    /**
     * Only builds a file URI and makes sure the tmpcrop folder exists; the file itself is not
     * created here.
     */
    private Uri createTempUri() {
        AppMethodBeat.i(73240);
        String now = String.valueOf(System.currentTimeMillis());
        // For example, a millisecond value of 12345 gives imagecrop12345.jpg inside
        // cacheDir/tmpcrop.
        String fileName = "imagecrop" + now + ".jpg";//照片的命名，目标文件夹下，以当前时间数字串为名称，即可确保每一个照片名称不相同。
        String path = getCacheDir().getPath() + File.separator + "tmpcrop";
        File folderFile = new File(path);
        if (!folderFile.exists()) {
            folderFile.mkdirs();
        }
        File file = new File(folderFile, fileName);
        Uri uri = Uri.fromFile(file);
        AppMethodBeat.o(73240);
        return uri;
    }

    private void loadSourceImage(Intent intent) {
        AppMethodBeat.i(73250);
        // A missing extra reads as 0, so only a nonzero ratio overrides the shared config, and any
        // ratio set earlier stays in force otherwise.
        if (intent.getFloatExtra("crop_ratio", 0) != 0) {
            SelectionConfig.getInstance().cropRatio = intent.getFloatExtra("crop_ratio", 0);
        }
        Uri inputUri = null;
        // An album item extra wins over a plain input_uri; if neither is present, inputUri stays
        // null and is passed to the loader as is.
        if (intent.getParcelableExtra("input_albumitem") == null) {
            inputUri = intent.getParcelableExtra("input_uri");
        } else {
            AlbumItem item = intent.getParcelableExtra("input_albumitem");
            inputUri = item.getUri();
        }
        Uri destinationUri = createTempUri();
        ImageCropLoader.load(EnvironmentService.getInstance().getContext(), inputUri, destinationUri, new CropLoadCallback() {

            @Override
            public void onSuccess(Bitmap bitmap, String sourcePath, String outputPath) {
                AppMethodBeat.i(73174);
                CropActivity.this.sourcePath = sourcePath;
                CropActivity.this.outputPath = outputPath;
                showBitmap(bitmap);
                AppMethodBeat.o(73174);
            }

            @Override
            public void onFailure(Exception exception) {
                AppMethodBeat.i(73181);
                // Failure to load is only logged: the crop view keeps its initial state and no
                // result is set.
                Log.e(TAG, "onFailure: setImageUri", exception);
                AppMethodBeat.o(73181);
            }
        });
        AppMethodBeat.o(73250);
    }

    private void showBitmap(final Bitmap bitmap) {
        AppMethodBeat.i(73257);
        // The view is given the bitmap and prepared before it is made visible and fully opaque,
        // and only after that is told it has been displayed.
        photoCropView.setBitmap(bitmap, 0, true, true);
        photoCropView.prepareDisplay();
        photoCropView.setVisibility(View.VISIBLE);
        photoCropView.setAlpha(1f);
        photoCropView.onDisplayed();
        AppMethodBeat.o(73257);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
