/*
 * Covers the video recorder reached two ways. The first test opens route /luxalbum/record with the
 * application context and checks that the activity it starts hosts a RecordVideoFragment in its
 * video container and has its container field set. The second signs in, opens the timeline publish
 * screen, switches to its video tab and taps a capture cell, records for four seconds and
 * finishes, then expects to be back on the publish screen with the cover choice shown.
 */
package com.velvatra.android.luxalbum;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.velbevio.crush.init.RouterInit;
import com.velvatra.android.luxalbum.model.AlbumItem;
import com.velvatra.android.luxalbum.video.capture.RecordVideoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import start.Start;

/** The video recorder from its route /luxalbum/record: the record page shows with its bound views. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecordVideoRouteTest {
    @Test
    public void recordRouteShowsTheRecorder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new RouterInit().init(app);
        // Sets the router's static mContext field to the test application by reflection before any
        // navigation.
        java.lang.reflect.Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, app);
        Start.Screen screen = new Start.Screen();
        // Navigates with the application rather than an activity; settle then runs pending work so
        // the launch finishes before the checks.
        ARouter.getInstance().build("/luxalbum/record").navigation(app);
        screen.settle();
        Object page = ((FragmentActivity) screen.activity).getSupportFragmentManager().findFragmentById(R.id.video_container);
        assertTrue(page instanceof RecordVideoFragment);
        // container is a private field of the activity, read by reflection to show the views were
        // bound.
        java.lang.reflect.Field container = screen.activity.getClass().getDeclaredField("container");
        container.setAccessible(true);
        assertNotNull(container.get(screen.activity));
    }

    /** The publish screen's video tab: its camera cell opens the recorder (/album/record); a 4 s clip goes through its preview back to the post. */
    @Test
    public void videoTabCameraCellRecordsAClipForThePost() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        apiserver.TestLogin.appSignedIn(apiserver.ApiServer.start(), "13900139283");
        String p = "android.permission.";
        // Camera and audio are granted along with storage, so the recorder starts without prompts.
        org.robolectric.Shadows.shadowOf(app).grantPermissions(p + "READ_EXTERNAL_STORAGE", p + "WRITE_EXTERNAL_STORAGE", p + "CAMERA", p + "RECORD_AUDIO");
        Start.Screen screen = new Start.Screen();
        ARouter.getInstance().build("/dynamic/createTimeline").navigation(app);
        screen.settle();
        // Keeps the publish activity so the final wait can check that control returned to it.
        android.app.Activity post = screen.activity;
        // tapnth captureImage 1 taps the captureImage view at index 1, the video tab's camera
        // cell.
        for (String step : new String[]{"tap 视频", "wait 1000", "tapnth captureImage 1"}) screen.perform(step);
        assertTrue(screen.activity instanceof com.bx.album.ui.activity.RecordVideoActivity);
        for (String step : new String[]{"tap btn_record", "wait 4000", "tap btn_record"}) screen.perform(step);
        org.junit.Assert.assertEquals(4400, ((AlbumItem) screen.activity.getIntent().getParcelableExtra("DATA")).duration, 1); // 4.4 s by the app's clock
        screen.perform("tap done_button");
        // Waits until the publish screen is on top again and shows the cover choice text.
        apiserver.TestLogin.await(screen, () -> screen.activity == post && screen.texts().toString().contains("选封面"));
    }
}
