/*
 * Follows one picked image from preview through crop and back. A blank 200x100 PNG is set as both
 * the item's uri and crop uri, the preview opens with that item in its selection, the crop
 * button's intent is rebuilt as the crop activity with ratio 1, and confirming saves a 100x100
 * copy. The crop result is fed back to the preview, and the next-step result bundle must list the
 * item with its crop uri pointing at the saved file.
 */
package com.velvatra.android.luxalbum;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.*;
import android.net.Uri;
import android.os.*;
import com.velbevio.crush.init.RouterInit;
import com.velvatra.android.luxalbum.helper.SelectionConfig;
import com.velvatra.android.luxalbum.model.AlbumItem;
import com.velvatra.android.luxalbum.ui.crop.CropActivity;
import com.velvatra.android.luxalbum.ui.preview.PreviewActivity;
import java.io.*;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;

/** Preview, crop at ratio 1, confirm: a square copy is saved; the pick holds it. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreviewCropTest {

    @Test
    public void crop() throws Exception {
        var app = RuntimeEnvironment.getApplication();
        new RouterInit().init(app);
        var src = new File(app.getCacheDir(), "src.png");
        try (var o = new FileOutputStream(src)) {
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 0, o);
        }
        var item = new AlbumItem();
        // Both uris start at the source file, so the final assertion shows cropUri was replaced by
        // the crop output.
        item.uri = item.cropUri = Uri.fromFile(src);
        SelectionConfig.obtain().maxSelectable = 9;
        var state = new Bundle();
        // The selection goes in under state_selection inside the default bundle, the same key read
        // back from the result bundle at the end.
        state.putParcelableArrayList("state_selection", new java.util.ArrayList<>(java.util.List.of(item)));
        var preview = Robolectric.buildActivity(PreviewActivity.class, new Intent(app, PreviewActivity.class)
                .putExtra("extra_default_bundle", state).putExtra("extra_item", item)
                .putExtra("extra_request_code", 5)).setup().get();
        preview.findViewById(R.id.tv_crop).performClick();
        var toCrop = shadowOf(preview).getNextStartedActivity();
        // Builds the crop screen from the intent the preview started and adds ratio 1 to ask for a
        // square.
        var crop = Robolectric.buildActivity(CropActivity.class, new Intent(toCrop).putExtra("crop_ratio", 1f)).setup().get();
        // The crop view's alpha reaches 1 once the image is shown; polls up to 250 times at 20 ms,
        // sleeping for the decode and idling for what it posts.
        for (int i = 0; i < 250 && crop.findViewById(R.id.photoCropView).getAlpha() < 1f; i++) {
            Thread.sleep(20); // decoded off main thread
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        crop.findViewById(R.id.iv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        var cropped = shadowOf(crop).getResultIntent();
        Uri out = cropped.getParcelableExtra("output_uri");
        var saved = BitmapFactory.decodeStream(new FileInputStream(out.getPath()));
        // With ratio 1 the 200x100 source must yield 100x100, the largest square that fits its
        // height.
        assertEquals("100x100", saved.getWidth() + "x" + saved.getHeight());
        // -1 is Activity.RESULT_OK; handing the crop's result intent back is what lets the preview
        // pick up the new crop uri.
        shadowOf(preview).receiveResult(toCrop, -1, cropped);
        preview.findViewById(R.id.tv_next_step).performClick();
        var result = shadowOf(preview).getResultIntent().getBundleExtra("extra_result_bundle");
        assertEquals(out, result.<AlbumItem>getParcelableArrayList("state_selection").get(0).cropUri);
    }
}
