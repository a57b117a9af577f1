/*
 * Checks that the community fragment reached through the /fragment/dynamic route shows the
 * youth-mode list when teen mode is on, loaded with the server's posts. Two posts are seeded, teen
 * mode is switched on before the route is resolved, and the fragment is added to a bare activity.
 * The test then polls until data arrives and checks the ordering, the extra footer row and the
 * bound text of the first row.
 */
package com.bx.timeline.youthmode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.basetimeline.repository.model.TimelineBean;
import com.bx.core.base.SmartRecycleView;
import com.bx.timeline.R;
import com.mt.teenager.TeenyModeStateManager;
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
 * In teen mode the community home (its route) shows the teen feed: it asks the replacement server for the teen list and shows its posts,
 * with the end footer once the list is complete.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class YouthModeFeedTest {

    @Test
    public void teenFeedShowsServerPosts() throws Exception {
        ApiServer server = ApiServer.start();
        server.timeline.reset();
        Application app = RuntimeEnvironment.getApplication();
        new RouterInit().init(app);
        new DebugMockInit().postInit(app);
        server.timeline.addPost("20001", "Alice", "first");
        server.timeline.addPost("20002", "Bob", "second");

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Teen mode must be set before navigation, since the fragment resolved next is expected to
        // contain youthModeList.
        TeenyModeStateManager.setTeenyMode(true);
        // ARouter's navigation() without a context returns the fragment instance for a fragment
        // route, which is then added by hand.
        Fragment community = (Fragment) ARouter.getInstance().build("/fragment/dynamic").navigation();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, community).commitNow();
        // Idling once runs work posted during the commit before the list is looked up.
        ShadowLooper.idleMainLooper();
        SmartRecycleView list = activity.findViewById(R.id.youthModeList);
        for (int i = 0; i < 100 && list.getAdapter().getDataSize() == 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        assertEquals(2, list.getAdapter().getDataSize());
        TimelineBean top = (TimelineBean) list.getAdapter().getItem(0);
        // The post added second comes first, so the feed is newest first.
        assertEquals("second", top.dynamicResponse.getTextContent());
        // Three items for two data rows: the extra item is the end footer shown once the list is
        // complete.
        assertEquals(3, list.getAdapter().getItemCount());
        RecyclerView recycler = list.getRecyclerView();
        recycler.measure(1080, 1920);
        recycler.layout(0, 0, 1080, 1920);
        // Row 0 exists only after the explicit layout above, and its content view must have been
        // bound with non-empty text.
        TextView text = recycler.getChildAt(0).findViewById(R.id.tvContent);
        assertTrue(text.getText().length() > 0);
    }
}
