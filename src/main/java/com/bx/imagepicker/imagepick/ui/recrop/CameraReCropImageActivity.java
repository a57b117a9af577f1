/*
 * Re-crop screen shown after a camera capture. start() launches it for a result, with the source
 * and result URIs as intent extras. The confirm button marks the photo as selected in the shared
 * SelectionManager. It then asks the media scanner to index the file that ImageCaptureUtils last
 * prepared, and finishes with result code 99 and no data Intent.
 */
package com.bx.imagepicker.imagepick.ui.recrop;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.picker.selection.SelectionManager;
import com.bx.imagepicker.imagepick.data.model.image.ImageItem;
import com.bx.imagepicker.imagepick.util.ImageCaptureUtils;
import com.bx.soraka.trace.core.AppMethodBeat;

public class CameraReCropImageActivity extends BaseReCropImageActivity implements View.OnClickListener {


    /**
     * The extra keys differ in case ("key_uri_source" and "KEY_URI_RESULT"), so whatever reads
     * them must use these exact strings.
     */
    public static void start(AppCompatActivity context, int requestCode, Uri sourceUri, Uri resultUri) {
        AppMethodBeat.i(25935);
        Intent intent = new Intent(context, CameraReCropImageActivity.class);
        intent.putExtra("key_uri_source", sourceUri);
        intent.putExtra("KEY_URI_RESULT", resultUri);
        context.startActivityForResult(intent, requestCode);
        AppMethodBeat.o(25935);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(25938);
        // super.onCreate must run first, because confirmButton is used right after it and is not
        // assigned in this class.
        super.onCreate(savedInstanceState);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppMethodBeat.i(25923);
                // The selected item records both the original file path and the cropped output
                // URI. When sourceUri is null, nothing is selected, but the scan, result and
                // finish still happen.
                ImageItem image = new ImageItem();
                if (sourceUri != null) {
                    image.path = sourceUri.getPath();
                    image.cropUri = resultUri;
                    SelectionManager.getInstance().setImageSelected(image, true);
                }
                // Scans the static capture file from ImageCaptureUtils, so this relies on
                // createCaptureIntent having run earlier in the same process.
                ImageCaptureUtils.scanFile(CameraReCropImageActivity.this, ImageCaptureUtils.getCaptureFile());

                CameraReCropImageActivity.this.setResult(99);
                CameraReCropImageActivity.this.finish();
                AppMethodBeat.o(25923);
            }
        });
        AppMethodBeat.o(25938);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

}
