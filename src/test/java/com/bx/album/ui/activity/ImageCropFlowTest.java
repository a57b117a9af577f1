/*
 * Walks one crop round trip across three activities, following each launch through Start.Screen.
 * They are the preview of a wide JPEG, the crop screen its ivClose button opens, and the cropped
 * preview that crop confirm opens. The cropped file is decoded to check its size. Its path must
 * reach the first preview's result once the cropped preview's right_text intent is delivered back
 * to it. A second test starts the crop screen with no intent extras at all.
 */
package com.bx.album.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import com.velbevio.crush.R;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import start.Start;

/** Preview a photo, crop it square, confirm the cropped one: the preview hands back the cropped file. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageCropFlowTest {

    @Test
    public void cropSquareAndReturnIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File photo = new File(app.getCacheDir(), "wide.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A square crop of this 200 by 100 image is limited by the shorter side, so the
            // expected result is 100 by 100.
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ActivityController<ImagePreviewActivity> preview = Robolectric.buildActivity(ImagePreviewActivity.class,
                new Intent(app, ImagePreviewActivity.class).putExtra("path", photo.getPath())).setup();
        Start.Screen screen = new Start.Screen();

        preview.get().findViewById(R.id.ivClose).performClick();
        screen.settle();
        ImageUCropActivity crop = (ImageUCropActivity) screen.activity;
        crop.findViewById(R.id.crop_confirm).performClick();
        screen.settle();
        ImageUCropedPreviewActivity cropped = (ImageUCropedPreviewActivity) screen.activity;
        // The cropped preview receives the cropped file as its intent data. That path is decoded
        // here and later compared with what the first preview returns.
        String croppedPath = cropped.getIntent().getData().getPath();
        Bitmap result = BitmapFactory.decodeStream(new FileInputStream(croppedPath));
        assertEquals(100, result.getWidth());
        assertEquals(100, result.getHeight());

        cropped.findViewById(R.id.right_text).performClick();
        // Hands the intent the cropped preview started to the still-open first preview as a new
        // intent, where the preview sets its result.
        preview.newIntent(shadowOf(app).getNextStartedActivity());
        assertEquals(croppedPath, shadowOf(preview.get()).getResultIntent().getStringExtra("imagepath"));
    }

    @Test
    public void cropWithoutInputFailsWithUCropError() {
        ImageUCropActivity crop = Robolectric.buildActivity(ImageUCropActivity.class).setup().get();
        // 96 is the result code this test expects from a crop screen started without input, and
        // the screen must finish at once.
        assertEquals(96, shadowOf(crop).getResultCode());
        assertTrue(crop.isFinishing());
    }
}
