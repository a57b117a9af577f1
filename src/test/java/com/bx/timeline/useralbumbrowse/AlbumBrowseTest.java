package com.bx.timeline.useralbumbrowse;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bx.basetimeline.repository.model.AlbumDetailModel;
import com.bx.core.ui.DragViewPager;
import com.bx.timeline.R;
import com.bx.timelinedetail.NewTimeLineDetailActivity;
import com.velbevio.crush.init.RouterInit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

/** The album browser pages through a user's photos; a photo's entry opens its post. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class AlbumBrowseTest {

    @Test
    public void pagesPhotosAndOpensThePost() {
        Application app = RuntimeEnvironment.getApplication();
        new RouterInit().init(app);
        ArrayList<AlbumDetailModel> photos = new ArrayList<>();
        for (String id : new String[]{"t1", "t2"}) {
            AlbumDetailModel photo = new AlbumDetailModel("http://127.0.0.1:18080/" + id + ".png");
            photo.timeLineId = id;
            photos.add(photo);
        }
        Intent intent = new Intent(app, AlbumImageGalleryActivity.class)
                .putExtra("mPicUrlModels", photos).putExtra("photoPosition", 1);
        AlbumImageGalleryActivity gallery = Robolectric.buildActivity(AlbumImageGalleryActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        DragViewPager pager = gallery.findViewById(R.id.mViewPager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals(gallery.getString(R.string.timeline_page_indicator, 2, 2),
                ((TextView) gallery.findViewById(R.id.tvTitle)).getText().toString());

        for (int i = 0; i < pager.getChildCount(); i++) {
            View entry = pager.getChildAt(i).findViewById(R.id.detailEntry);
            if ("t2".equals(((AlbumDetailModel) entry.getTag()).timeLineId)) {
                entry.performClick();
            }
        }
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(NewTimeLineDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("t2", next.getStringExtra("timeLineId"));
    }
}
