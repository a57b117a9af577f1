/*
 * Drives the popup queue through a fake API server and a Robolectric activity. Three activity
 * popups are registered for one scene, the dynamic fragment is attached, and a pause-to-resume
 * cycle brings the app to the foreground so the first popup is reported. A back key press then
 * closes it and the second is reported. Once a scene-aware fragment keyed "other" covers that
 * fragment, closing the open popup reports no more, and the next foreground cycle asks the server
 * for the new scene.
 */
package com.velvatra.android.dialog;

import static org.junit.Assert.*;

import android.os.Bundle;
import android.view.*;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import com.alibaba.android.arouter.launcher.ARouter;
import apiserver.*;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import start.Start;

/** Back key closes a popup, the next shows; another screen holds the queue and sends its own scene. */
@RunWith(RobolectricTestRunner.class)
public class SceneChangeTest {
    /**
     * Stands in for a second screen: it reports the scene key "other" and creates only an empty
     * view, so a scene request made while it is on top carries that key.
     */
    public static class Other extends Fragment implements SceneAware {
        @Override public String getSceneKey() { return "other"; }
        @Override public View onCreateView(LayoutInflater i, ViewGroup c, Bundle b) { return new View(getContext()); }
    }

    @Test
    public void backKeyAndSceneChange() throws Exception {
        ApiServer server = ApiServer.start();
        TestLogin.handOver(TestLogin.byCode(server, "13900139032"));
        // Registers three popups in order a1, a2, a3 for the same scene; the assertions below
        // expect a2 to be the second one reported.
        for (String id : "a1,a2,a3".split(",")) server.popup.addPopup("bx_home_community", "activity", Map.of("popupContentId", id, "showBottomClose", 1));
        ActivityController<AppCompatActivity> home = Robolectric.buildActivity(AppCompatActivity.class).setup();
        Fragment c = (Fragment) ARouter.getInstance().build("/fragment/dynamic").navigation();
        home.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, c).commitNow();
        Start.Screen s = new Start.Screen();
        s.activity = home.get();
        // A full pause, stop, restart and resume brings the activity back to the foreground, the
        // event the awaits below rely on to start the popup request.
        home.pause().stop().restart().resume();
        await(s, () -> server.popup.reports().size() == 1);
        // Sends ACTION_DOWN (0) then ACTION_UP (1) for the back key to the first window root, the
        // pair a real key press produces; after it a2 must be reported.
        for (int a : new int[] {0, 1}) s.roots().get(0).dispatchKeyEvent(new KeyEvent(a, KeyEvent.KEYCODE_BACK));
        await(s, () -> server.popup.reports().size() == 2);
        assertEquals("a2", server.popup.reports().get(1).get("popupContentId").getAsString());

        // Hides the dynamic fragment and adds Other over it, so the visible scene changes while a2
        // is still on screen.
        home.get().getSupportFragmentManager().beginTransaction().hide(c).add(android.R.id.content, new Other()).commitNow();
        // Closing a2 now must not bring a3: after the 300 ms wait the report count is still two.
        s.perform("tap common_dialog_close_icon");
        s.perform("wait 300");
        assertEquals(2, server.popup.reports().size());
        home.pause().stop().restart().resume();
        // The second scene request comes from this foreground cycle and must carry the key of
        // Other, not of the hidden fragment.
        await(s, () -> server.popup.sceneRequests().size() == 2);
        assertEquals("other", server.popup.sceneRequests().get(1).get("scene").getAsString());
    }

    /**
     * Polls up to 200 times, advancing the screen 25 ms each time (about 5 s of app time), then
     * fails the test if the condition still does not hold.
     */
    private static void await(Start.Screen s, java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) s.perform("wait 25");
        assertTrue(done.getAsBoolean());
    }
}
