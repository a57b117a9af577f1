package com.bx.imagepicker.imagepick.ui.recrop;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.velbevio.crush.R;
import com.yalantis.ucrop.callback.BitmapCropCallback;
import com.yalantis.ucrop.view.GestureCropImageView;
import com.yalantis.ucrop.view.TransformImageView;
import com.yalantis.ucrop.view.UCropView;

/**
 * Re-crop screen: shows the image of "key_uri_source" in the crop view and keeps the part inside
 * the frame written to "KEY_URI_RESULT" (once loaded and after every gesture), so the screens
 * built on it can hand the result uri on as soon as confirm is tapped. Cancel just closes.
 */
public class BaseReCropImageActivity extends AppCompatActivity implements View.OnClickListener {

    protected Uri sourceUri;
    protected Uri resultUri;
    protected View confirmButton;
    protected GestureCropImageView cropImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picker_activity_recrop);
        sourceUri = getIntent().getParcelableExtra("key_uri_source");
        resultUri = getIntent().getParcelableExtra("KEY_URI_RESULT");
        confirmButton = findViewById(R.id.recrop_confirm);
        findViewById(R.id.recrop_cancel).setOnClickListener(this);
        cropImageView = ((UCropView) findViewById(R.id.recrop_view)).getCropImageView();
        cropImageView.setRotateEnabled(false);
        cropImageView.setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                saveCrop();
            }
            return false;
        });
        cropImageView.setTransformImageListener(new TransformImageView.TransformImageListener() {
            @Override
            public void onLoadComplete() {
                saveCrop();
            }

            @Override
            public void onLoadFailure(Exception e) {
                finish();
            }

            @Override
            public void onRotate(float currentAngle) {
            }

            @Override
            public void onScale(float currentScale) {
            }
        });
        if (sourceUri == null || resultUri == null) {
            finish();
            return;
        }
        try {
            cropImageView.setImageUri(sourceUri, resultUri);
        } catch (Exception e) {
            finish();
        }
    }

    /** Cancel closes the screen; confirm is wired by each screen built on this one. */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.recrop_cancel) {
            finish();
        }
    }

    /** Writes the framed part to the result uri. */
    protected void saveCrop() {
        cropImageView.cropAndSaveImage(Bitmap.CompressFormat.JPEG, 90, new BitmapCropCallback() {
            @Override
            public void onBitmapCropped(Uri uri, int offsetX, int offsetY) {
                confirmButton.setEnabled(true);
            }

            @Override
            public void onCropFailure(Throwable t) {
                confirmButton.setEnabled(false);
            }
        });
    }
}
