/*
 * Writes a small, solid red PNG into the activity's cache and loads it through GlideApp into an
 * ImageView set as the activity's content. It then polls until the view holds a drawable. The
 * checks read back one pixel of the decoded bitmap and expect an image-cache folder in the cache
 * directory once the load has run.
 */
package com.app.imageloader.glide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** GlideApp hands out GlideRequests (through the app's Glide module) and loads a file into a view. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GlideAppTest {

    @Test
    public void loadsFileIntoImageView() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File file = new File(activity.getCacheDir(), "red.png");
        // 8 by 6 pixels is enough for pixel (1, 1) to fall inside the image, and eraseColor makes
        // every pixel red.
        Bitmap bitmap = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageView view = new ImageView(activity);
        activity.setContentView(view);

        GlideRequests requests = GlideApp.with(activity);
        GlideRequest<?> request = requests.load(file);
        request.dontAnimate().into(view);
        // Up to 250 rounds of 20 ms, about 5 s. Each round runs pending main-looper work, where
        // the load delivers its result, while the decode runs off the main thread.
        for (int i = 0; i < 250 && view.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull(view.getDrawable());
        assertEquals(Color.RED, ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(1, 1));
        assertTrue(new File(activity.getCacheDir(), "image-cache").isDirectory());
    }
}
