package com.bx.suqare.latest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.core.utils.ActionThrottle;
import com.bx.photoviewer.PhotoViewerActivity;
import com.bx.timeline.R;
import com.bx.timelinedetail.NewTimeLineDetailActivity;
import com.velbevio.crush.init.DebugMockInit;
import com.velbevio.crush.init.RouterInit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

import apiserver.ApiServer;
import apiserver.TestLogin;
import start.Start;

/** The community home (its route) shows the latest square: it lists the posts from the server (photos in their grid); a photo opens the viewer, a post its detail page. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class LatestFeedTest {

    @Test
    public void tapOnPostOpensDetail() throws Exception {
        ApiServer server = ApiServer.start();
        server.timeline.reset();
        Application app = RuntimeEnvironment.getApplication();
        new RouterInit().init(app);
        new DebugMockInit().postInit(app);
        TestLogin.signIn(server, "13900139078");
        server.timeline.post(server.timeline.addPost("20003", "Cat", "only me")).visibilityType = 2;
        String id = server.timeline.addPost("20001", "Alice", "city post");
        server.timeline.addPost("20002", "Bob", "two photos", "http://127.0.0.1:18080/a.png", "http://127.0.0.1:18080/b.png");

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment community = (Fragment) ARouter.getInstance().build("/fragment/dynamic").navigation();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, community).commitNow();
        ShadowLooper.idleMainLooper();
        RecyclerView list = host.findViewById(R.id.timeline_recycler);
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() < 2; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        // the other user's only-me post is not among them (two posts and the end row)
        assertEquals(3, list.getAdapter().getItemCount());
        RecyclerView photos = list.getChildAt(0).findViewById(R.id.rv_timeline_images);
        assertEquals(2, photos.getChildCount());
        photos.getChildAt(1).performClick();
        assertEquals(PhotoViewerActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        Thread.sleep(600);
        list.getChildAt(1).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(NewTimeLineDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(id, intent.getStringExtra("timeLineId"));
    }

    /** Another user's post row shows 关注, whose tap follows the author; the user's own post row shows none. */
    @Test
    public void followButtonFollowsTheAuthor() throws Exception {
        ApiServer server = ApiServer.start();
        server.timeline.reset();
        String uid = TestLogin.appSignedIn(server, "13900139079").uid;
        server.timeline.addPost(uid, "Me", "my post");
        server.timeline.addPost("20001", "Alice", "her post");
        Start.Screen screen = new Start.Screen();
        screen.activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        screen.perform("route /fragment/dynamic");
        TestLogin.await(screen, () -> screen.texts().contains("#tvContent \"my post\""));
        assertEquals(1, screen.texts().stream().filter("#followButton \"关注\""::equals).count());
        // Robolectric starts each test's clock afresh, but ActionThrottle's static last tap time is
        // the test before's (its clock ran ahead): cleared, this tap is the first, as on a new start.
        Field lastTap = ActionThrottle.class.getDeclaredField("lastActionTime");
        lastTap.setAccessible(true);
        lastTap.setLong(null, 0L);
        screen.perform("tap followButton");
        TestLogin.await(screen, () -> server.timeline.follows(uid, "20001"));
    }
}
