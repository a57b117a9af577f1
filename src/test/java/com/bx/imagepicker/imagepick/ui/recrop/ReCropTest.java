/*
 * Starts PreviewReCropImageActivity from a plain host with request code 7, a 120 by 80 JPEG as the
 * source and a separate cache file as the destination. After the screen settles, the destination
 * already holds the crop. It is decoded and must keep the photo's full 120 by 80, so the initial
 * frame covers the whole image. Confirm must then set RESULT_OK and finish.
 */
package com.bx.imagepicker.imagepick.ui.recrop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import androidx.appcompat.app.AppCompatActivity;
import com.velbevio.crush.R;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import start.Start;

/** Re-crop a previewed photo: the framed part waits in the result file, confirm answers OK. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReCropTest {

    @Test
    public void recropWritesResultAndConfirms() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File photo = new File(app.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        File result = new File(app.getCacheDir(), "recropped.jpg");
        // A started host activity is needed to launch from; Start.Screen then follows what it
        // opens.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Start.Screen screen = new Start.Screen();

        PreviewReCropImageActivity.start(host, 7, Uri.fromFile(photo), Uri.fromFile(result));
        screen.settle();
        PreviewReCropImageActivity recrop = (PreviewReCropImageActivity) screen.activity;
        // Read before confirm: the result file is expected to be written while the re-crop screen
        // is still open.
        Bitmap cropped = BitmapFactory.decodeStream(new FileInputStream(result));
        assertEquals(120, cropped.getWidth());
        assertEquals(80, cropped.getHeight());

        recrop.findViewById(R.id.recrop_confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(recrop).getResultCode());
        assertTrue(recrop.isFinishing());
    }
}
