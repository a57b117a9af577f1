/*
 * Opens the album browser with three photo paths and start position 1. It checks the page label
 * and the pager before and after moving to the last page.
 */
package com.bx.album;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import com.bx.album.ui.activity.ImageBrowserActivity;
import com.velbevio.crush.R;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;

/** Album photos open in the browser at the tapped one; paging updates the index. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = android.app.Application.class)
public class ImageBrowserTest {

    @Test
    public void browseAlbumPhotos() {
        var app = RuntimeEnvironment.getApplication();
        var photos = new ArrayList<>(List.of("/sdcard/a.jpg", "/sdcard/b.jpg", "/sdcard/c.jpg"));
        var activity = Robolectric.buildActivity(ImageBrowserActivity.class, new Intent(app, ImageBrowserActivity.class)
                .putExtra("image_type", "image_album").putExtra("position", 1).putExtra("photos", photos))
                .setup().get();
        TextView page = activity.findViewById(R.id.ptvPage);
        ViewPager pager = activity.findViewById(R.id.svpPager);
        // The label is one-based over the list size, so position 1 of 3 photos reads 2/3.
        assertEquals("2/3", page.getText().toString());
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(2);
        // Runs main-looper work posted by the page change so the label update is in place before
        // it is read. After moving to index 2 the label should read 3/3.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3/3", page.getText().toString());
    }
}
