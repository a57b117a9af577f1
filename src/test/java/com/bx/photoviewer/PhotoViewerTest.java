/*
 * Two Robolectric tests open PhotoViewerActivity from a post's photos against the local ApiServer.
 * One starts from the community feed route through Start.Screen commands, the other from the
 * detail route through ARouter. Each test starts the server, clears its timeline, signs in and
 * adds a two-image post by uid 20001. It then polls the main looper until the list has rows. The
 * viewer's page counter, the index it returns on back, and the follow and praise records kept by
 * the server are then asserted.
 */
package com.bx.photoviewer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import com.bx.timeline.R;
import com.velbevio.crush.init.RouterInit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import start.Start;

/** The second photo of a post in the community feed opens the photo viewer at 2/2; paging moves the counter. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class PhotoViewerTest {

    @Test
    public void tappedTimelinePhotoOpensInViewer() throws Exception {
        apiserver.ApiServer server = apiserver.ApiServer.start();
        server.timeline.reset();
        apiserver.TestLogin.appSignedIn(server, "13900139077");
        server.timeline.addPost("20001", "Alice", "two photos", "http://127.0.0.1:18080/a.png", "http://127.0.0.1:18080/b.png");
        Start.Screen screen = new Start.Screen();
        screen.activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        screen.perform("route /fragment/dynamic");
        // Two "#image " entries in the screen texts mean both photo cells of the post are
        // rendered. tapnth then taps the second one, which the 2/2 counter below confirms.
        apiserver.TestLogin.await(screen, () -> screen.texts().stream().filter("#image "::equals).count() == 2);
        screen.perform("tapnth image 2");

        // The tap has made the viewer the screen's current activity, so the cast reads it
        // directly.
        PhotoViewerActivity viewer = (PhotoViewerActivity) screen.activity;
        ViewPager pager = viewer.findViewById(R.id.viewPager);
        TextView counter = viewer.findViewById(R.id.tvProgress);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("2/2", counter.getText().toString());
        // The author's avatar is round (the panel's avatar keeps the default circle).
        assertEquals(true, ((com.mt.mtui.widget.BxAvatarView) viewer.findViewById(R.id.avatar_view)).getAvatarView().getClipToOutline());

        // Paging back to item 0 shows 1/2. Back then puts that page, index 0, into the result
        // intent's index extra, where -1 would mean it is absent.
        pager.setCurrentItem(0);
        screen.settle();
        assertEquals("1/2", counter.getText().toString());
        viewer.onBackPressed();
        assertEquals(0, shadowOf(viewer).getResultIntent().getIntExtra("index", -1));
    }

    /** From a post's detail (its route) a photo opens the viewer, where its author is followed and the post praised. */
    @Test
    public void viewerFromTheDetailFollowsAndPraises() throws Exception {
        apiserver.ApiServer server = apiserver.ApiServer.start();
        server.timeline.reset();
        Application app = RuntimeEnvironment.getApplication();
        new com.velbevio.crush.init.LuxToastInit().init(app);
        new RouterInit().init(app);
        new com.velbevio.crush.init.DebugMockInit().postInit(app);
        // The signed-in uid is kept so the server's follow and praiser records can be checked
        // against it later.
        String uid = (String) apiserver.TestLogin.signIn(server, "13900139076").get("uid");
        String id = server.timeline.addPost("20001", "Alice", "two photos", "http://127.0.0.1:18080/a.png", "http://127.0.0.1:18080/b.png");

        Start.Screen screen = new Start.Screen();
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/timeline/detail").withString("timeLineId", id).navigation(app);
        screen.settle();
        androidx.recyclerview.widget.RecyclerView list = screen.activity.findViewById(R.id.recyclerView);
        // Polls up to 99 times, 50 ms apart, idling the main looper after each sleep, until the
        // detail list has rows from the server.
        for (int i = 0; i < 99 && list.getAdapter().getItemCount() == 0; i++, org.robolectric.shadows.ShadowLooper.idleMainLooper()) Thread.sleep(50);
        // Measuring and laying out gives the RecyclerView its children, so getChildAt(0) returns
        // the post row and its nested image list.
        list.measure(999, 1999);
        list.layout(0, 0, 999, 1999);
        androidx.recyclerview.widget.RecyclerView photos = list.getChildAt(0).findViewById(R.id.rv_images);
        photos.getChildAt(1).performClick();
        screen.settle();
        assertEquals(PhotoViewerActivity.class, screen.activity.getClass());
        assertEquals("2/2", ((TextView) screen.activity.findViewById(R.id.tvProgress)).getText().toString());

        screen.perform("tap btn_follow");
        // Follow and praise reach the server asynchronously, so each loop waits up to about 5
        // seconds (99 × 50 ms) for the record before asserting.
        for (int i = 0; i < 99 && !server.timeline.follows(uid, "20001"); i++, org.robolectric.shadows.ShadowLooper.idleMainLooper()) Thread.sleep(50);
        assertEquals(true, server.timeline.follows(uid, "20001"));
        screen.perform("tap iv_praise");
        for (int i = 0; i < 99 && server.timeline.post(id).praisers.isEmpty(); i++, org.robolectric.shadows.ShadowLooper.idleMainLooper()) Thread.sleep(50);
        assertEquals(java.util.Set.of(uid), server.timeline.post(id).praisers);
        // The praise count label reads 1 once the signed-in user is the post's only praiser.
        assertEquals("1", ((TextView) screen.find("tv_praise")).getText().toString());
    }
}
