/*
 * Checks that tapping the first teen-feed row starts the youth-mode detail activity, which then
 * shows the post's text and its single image. The test seeds one post with one image on the server
 * and hosts the feed fragment in a bare FragmentActivity. It polls until the list has data, lays
 * the RecyclerView out by hand, clicks the first row, and builds the detail activity from the
 * recorded intent.
 */
package com.bx.timeline.youthmode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bx.basetimeline.repository.model.TimelineBean;
import com.bx.core.base.SmartRecycleView;
import com.bx.timeline.R;
import com.velbevio.crush.init.DebugMockInit;
import com.velbevio.crush.init.RouterInit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import apiserver.ApiServer;

/**
 * Tapping a post in the teen-mode feed opens its detail page through the route, which lists the
 * post's images.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class YouthModeDetailTest {

    @Test
    public void tapOpensDetailWithImages() throws Exception {
        ApiServer server = ApiServer.start();
        server.timeline.reset();
        Application app = RuntimeEnvironment.getApplication();
        // Router and mock setup run before the fragment exists, because the row tap navigates by
        // route.
        new RouterInit().init(app);
        new DebugMockInit().postInit(app);
        String id = server.timeline.addPost("20001", "Alice", "with photo");
        // The image is added to the server's stored post after creation, giving the detail an
        // image list of exactly one.
        server.timeline.post(id).images.add("http://127.0.0.1:18080/a.png");

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        YouthModeFragment feed = new YouthModeFragment();
        // commitNow makes requireView usable on the very next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
        SmartRecycleView list = feed.requireView().findViewById(R.id.youthModeList);
        // Waits up to 100 rounds of 50 ms plus a looper idle for the asynchronous feed load.
        for (int i = 0; i < 100 && list.getAdapter().getDataSize() == 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        RecyclerView recycler = list.getRecyclerView();
        // Measuring and laying out the list by hand attaches its rows as children, so
        // getChildAt(0) has a view to click.
        recycler.measure(1080, 1920);
        recycler.layout(0, 0, 1080, 1920);
        recycler.getChildAt(0).performClick();

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(TimelineYouthModeDetailActivity.class.getName(), intent.getComponent().getClassName());
        TimelineYouthModeDetailActivity detail = Robolectric.buildActivity(TimelineYouthModeDetailActivity.class, intent).setup().get();
        // The detail activity's loaded post must carry the seeded text, confirming it fetched the
        // tapped post.
        assertEquals("with photo", detail.detail.dynamicResponse.getTextContent());
        RecyclerView images = detail.findViewById(R.id.detailList);
        // One adapter item per image of the post, so the count is 1.
        assertEquals(1, images.getAdapter().getItemCount());
    }
}
