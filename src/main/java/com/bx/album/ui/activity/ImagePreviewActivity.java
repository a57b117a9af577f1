/*
 * Previews one image passed as the "path" extra and returns a final path to the caller as
 * "imagepath" with RESULT_OK. The "compress" extra decides when ImagePrepareTask runs. When it is
 * true, the original is previewed and the task runs only after the rightText button is pressed;
 * when it is false, the task runs at load and its first output is stored in croppedPath and
 * previewed. The ivClose button starts a square crop in ImageUCropActivity, and any new intent
 * arriving in onNewIntent with a non-empty "imagepath" is returned the same way. The "image_crop"
 * extra only shows or hides the bottom bar.
 */
package com.bx.album.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bx.album.ImagePrepareTask;
import com.bx.album.ResourceIds;
import com.bx.core.base.BaseActivity;
import imageloader.ImageLoader;
import com.bx.core.utils.StringUtil;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.yalantis.ucrop.UCrop;

import com.mt.mtui.common.DialogFactory;
import imageloader.ImageLoadCallback;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 图片预览
 */
public class ImagePreviewActivity extends BaseActivity {

    @BindView(ResourceIds.id.ivPreview)
    ImageView ivPreview;
    @BindView(ResourceIds.id.llBottom)
    LinearLayout llBottom;
    @BindView(ResourceIds.id.rightText)
    TextView rightText;

    /**
     * Original image path from the intent; stays null when the intent has no extras.
     */
    private String path;
    /**
     * First output of ImagePrepareTask when compress is false; when it is empty, the original path
     * is returned instead.
     */
    private String croppedPath;

    /**
     * 是否需要压缩图片
     */
    private boolean compress = true;

    @Override
    protected int getLayoutId() {
        return ResourceIds.layout.activityImagePreview;
    }


    @Override
    protected void initViews() {
        AppMethodBeat.i(29973);
        setToolbarTitle(getResources().getString(ResourceIds.string.previewTitle));
        rightText.setText(ResourceIds.string.next);
        rightText.setVisibility(View.VISIBLE);
        // Defaults to true, so the bottom bar is shown unless the caller passes false.
        boolean needCrop = getIntent().getBooleanExtra("image_crop", true);
        llBottom.setVisibility(needCrop ? View.VISIBLE : View.GONE);
        loadImage();
        AppMethodBeat.o(29973);
    }

    protected void loadImage() {
        AppMethodBeat.i(29995);
        // Extras are read only when present; otherwise path stays null and the early return below
        // skips loading.
        if (getIntent() != null && getIntent().getExtras() != null) {
            path = getIntent().getStringExtra("path");
            compress = getIntent().getBooleanExtra("compress", true);
        }
        if (TextUtils.isEmpty(path)) {
            AppMethodBeat.o(29995);
            return;
        }
        if (compress) {
            showPreview(path, ivPreview);
        } else {
            ImagePrepareTask prepareTask =
                new ImagePrepareTask(this, Collections.singletonList(path),
                    new ImagePrepareTask.ResultCallback() {
                        @Override
                        public void onResult(ArrayList<String> resultPathList) {
                            AppMethodBeat.i(29883);
                            // Only the first path is used, since a single path was submitted.
                            if (resultPathList != null && resultPathList.size() > 0)
                                croppedPath = resultPathList.get(0);

                            // If the task yields nothing, no preview is shown and croppedPath
                            // stays empty.
                            if (StringUtil.isNotEmpty(croppedPath)) {
                                showPreview(croppedPath, ivPreview);
                            }
                            AppMethodBeat.o(29883);
                        }
                    });
            prepareTask.execute();
        }
        AppMethodBeat.o(29995);
    }

    private void showPreview(String filePath, ImageView imageView) {
        AppMethodBeat.i(30002);
        // The loading dialog is not shown while the activity is finishing, but both load callbacks
        // dismiss it.
        final Dialog dialog = DialogFactory.createDialog(this);
        if (!isFinishing()) {
            dialog.show();
        }
        ImageLoadCallback requestCallback = new ImageLoadCallback() {
            @Override
            public boolean onResourceReady(Object resource, Object model, Target target,
                DataSource dataSource, boolean isFirstResource) {
                AppMethodBeat.i(29907);
                // Casts the loaded resource to Bitmap and passes it to onBitmapReady.
                boolean handled = this.onBitmapReady((Bitmap) resource, model, target, dataSource,
                    isFirstResource);
                AppMethodBeat.o(29907);
                return handled;
            }

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target target,
                boolean isFirstResource) {
                AppMethodBeat.i(29898);
                dialog.dismiss();
                AppMethodBeat.o(29898);
                return false;
            }

            @Override
            public boolean onBitmapReady(Bitmap bitmap, Object model, Target<Bitmap> target,
                DataSource dataSource, boolean isFirstResource) {
                AppMethodBeat.i(29905);
                dialog.dismiss();
                // A null bitmap leaves the view unchanged, and the dialog is dismissed either way.
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                }
                AppMethodBeat.o(29905);
                return false;
            }
        };
        ImageLoader.loadWithCallback(imageView, filePath, requestCallback);
        AppMethodBeat.o(30002);
    }

    @OnClick({ResourceIds.id.ivClose, ResourceIds.id.rightText})
    public void onClickEvent(View view) {
        AppMethodBeat.i(30020);
        int id = view.getId();
        // The ivClose button starts a 1:1 crop of the original image; without a path it does
        // nothing.
        if (id == ResourceIds.id.ivClose) {
            if (TextUtils.isEmpty(path)) {
                AppMethodBeat.o(30020);
                return;
            }
            startCrop(path, "DestinationSquare", 1, 1);
        } else if (id == ResourceIds.id.rightText) {
            // If compress is true, the original is prepared now and its first output is returned,
            // or null when the task gives nothing. If compress is false, the prepared path is
            // returned, falling back to the original when preparation produced none.
            if (compress) {
                ImagePrepareTask prepareTask =
                    new ImagePrepareTask(this, Collections.singletonList(path),
                        new ImagePrepareTask.ResultCallback() {
                            @Override
                            public void onResult(ArrayList<String> resultPathList) {
                                AppMethodBeat.i(29932);
                                String compressedPath =
                                    resultPathList != null && resultPathList.size() > 0
                                        ? resultPathList.get(0)
                                        : null;

                                returnResult(compressedPath);
                                AppMethodBeat.o(29932);
                            }
                        });
                prepareTask.execute();
            } else if (TextUtils.isEmpty(croppedPath)) {
                returnResult(path);
            } else {
                returnResult(croppedPath);
            }
        }
        AppMethodBeat.o(30020);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        AppMethodBeat.i(30028);
        super.onNewIntent(intent);


        // Only an intent that carries a non-empty "imagepath" extra ends the screen; other new
        // intents are ignored.
        if (intent != null && (intent.getExtras() != null) && (intent.getExtras()
            .containsKey("imagepath"))) {
            String cropPath = intent.getStringExtra("imagepath");
            if (StringUtil.isNotEmpty(cropPath)) {
                returnResult(cropPath);
            }
        }
        AppMethodBeat.o(30028);
    }

    private void returnResult(String compressedPath) {
        AppMethodBeat.i(30035);
        Intent backIntent = new Intent();
        // The extra key matches the one read in onNewIntent, and a null value is passed through as
        // is.
        backIntent.putExtra("imagepath", compressedPath);
        setResult(RESULT_OK, backIntent);
        finish();
        AppMethodBeat.o(30035);
    }

    protected void startCrop(String uri, String destinationFileName, int aspectRatioX,
        int aspectRatioY) {
        AppMethodBeat.i(30041);
        UCrop uCrop =
            UCrop.getUCrop(this, uri, destinationFileName, aspectRatioX, aspectRatioY);
        uCrop.start(this, ImageUCropActivity.class);
        AppMethodBeat.o(30041);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Forwards each focus change, with this activity, to AppMethodBeat.at.
        AppMethodBeat.at(this, hasFocus);
    }
}
