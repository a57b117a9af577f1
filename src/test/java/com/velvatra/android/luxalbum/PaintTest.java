/*
 * Checks that a stroke drawn on the paint screen in a chosen palette colour ends up in the saved
 * image. A white 800x800 PNG is written to the cache and passed to the paint activity; once the
 * view can export a bitmap, the fourth palette swatch is picked and a horizontal drag across the
 * view's middle is sent. Pressing send saves a copy whose centre pixel must be strongly red and
 * weakly green.
 */
package com.velvatra.android.luxalbum;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.*;
import android.net.Uri;
import android.os.Looper;
import android.view.*;
import com.velbevio.crush.init.RouterInit;
import com.velvatra.android.luxalbum.paint.PhotoPaintView;
import com.velvatra.android.luxalbum.ui.paint.PaintActivity;
import java.io.*;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;

/** Paint: a stroke in a palette colour is burnt into the saved copy of the image. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaintTest {

    /**
     * Polls up to 100 times, sleeping 20 ms and then running 20 ms of main-looper time; it does
     * not assert at the end, so a condition that never holds surfaces in the next step instead.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20); // work runs off the main thread
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /**
     * Sends one touch event at x, halfway down the view, with down and event times of 0 and no
     * meta state.
     */
    private static void touch(View v, int action, float x) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, v.getHeight() / 2f, 0));
    }

    @Test
    public void strokeIsSaved() throws Exception {
        var app = RuntimeEnvironment.getApplication();
        new RouterInit().init(app);
        var src = new File(app.getCacheDir(), "white.png");
        var white = Bitmap.createBitmap(800, 800, Bitmap.Config.ARGB_8888);
        white.eraseColor(Color.WHITE);
        try (var o = new FileOutputStream(src)) {
            // PNG ignores the quality argument, so the file is lossless and every pixel stays
            // white.
            white.compress(Bitmap.CompressFormat.PNG, 0, o);
        }
        var paint = Robolectric.buildActivity(PaintActivity.class,
                new Intent(app, PaintActivity.class).putExtra("input_uri", Uri.fromFile(src))).setup().get();
        PhotoPaintView view = paint.findViewById(R.id.photoPaintView);
        // Waits until the view can export a bitmap, meaning the image has been loaded off the main
        // thread.
        await(() -> view.exportBitmap() != null);
        ((ViewGroup) paint.findViewById(R.id.paintColorLl)).getChildAt(3).performClick();
        float mid = view.getWidth() / 2f;
        // Drags from 60 px left of the view's centre to 60 px right of it, passing through the
        // centre.
        touch(view, MotionEvent.ACTION_DOWN, mid - 60);
        touch(view, MotionEvent.ACTION_MOVE, mid);
        touch(view, MotionEvent.ACTION_MOVE, mid + 60);
        touch(view, MotionEvent.ACTION_UP, mid + 60);
        // An enabled undo button shows the stroke was recorded.
        assertTrue(paint.findViewById(R.id.paintUndo).isEnabled());

        paint.findViewById(R.id.send_button).performClick();
        await(() -> shadowOf(paint).getResultIntent() != null);
        Uri out = shadowOf(paint).getResultIntent().getParcelableExtra("output_uri");
        var saved = BitmapFactory.decodeStream(new FileInputStream(out.getPath()));
        // Pixel (400, 400) is the centre of the 800x800 image; the hex value is the failure
        // message if the colour check fails.
        int px = saved.getPixel(400, 400);
        assertTrue(Integer.toHexString(px), Color.red(px) > 200 && Color.green(px) < 150);
    }
}
