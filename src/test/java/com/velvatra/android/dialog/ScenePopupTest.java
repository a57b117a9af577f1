/*
 * Checks that, when the home activity comes to the foreground, the popups registered for the scene
 * of the attached dynamic fragment appear one at a time: first an activity popup with a bottom
 * close icon, then an agreement popup at version 7. Each shown popup is reported to the fake
 * server, and confirming the agreement stores version 7 against the user's access token. A second
 * foreground cycle still asks the server for popups, yet no dialog appears.
 */
package com.velvatra.android.dialog;

import static org.junit.Assert.*;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mt.repository.model.LoginResponseModel;
import apiserver.*;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import start.Start;

/** Foreground: the visible scene's popups show in turn, reported; agreement confirmed; next time none. */
@RunWith(RobolectricTestRunner.class)
public class ScenePopupTest {
    @Test
    public void popupsOfTheVisibleSceneShowInTurn() throws Exception {
        ApiServer server = ApiServer.start();
        LoginResponseModel user = TestLogin.handOver(TestLogin.byCode(server, "13900139031"));
        // Both popups share one scene: the activity one must show first, and the agreement one
        // only after it is closed.
        server.popup.addPopup("bx_home_community", "activity", Map.of("popupContentId", "act-1", "showBottomClose", 1));
        server.popup.addPopup("bx_home_community", "agreement", Map.of("popupContentId", "agr-1", "version", "7", "scheme", ""));

        ActivityController<AppCompatActivity> home = Robolectric.buildActivity(AppCompatActivity.class).setup();
        Fragment scene = (Fragment) ARouter.getInstance().build("/fragment/dynamic").navigation();
        home.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, scene).commitNow();
        Start.Screen screen = new Start.Screen();
        screen.activity = home.get();

        home.pause().stop().restart().resume();
        // Waits for both the report and the close icon's text, since a report alone does not show
        // the dialog was drawn.
        await(screen, () -> server.popup.reports().size() == 1 && screen.texts().contains("#common_dialog_close_icon \"✕\""));
        // The first scene request names the scene the two popups were registered under.
        assertEquals("bx_home_community", server.popup.sceneRequests().get(0).get("scene").getAsString());
        screen.perform("tap common_dialog_close_icon");
        // Closing the first popup must bring the agreement dialog with its confirm button,
        // reported second.
        await(screen, () -> server.popup.reports().size() == 2 && screen.texts().contains("#common_dialog_confirm \"同意\""));
        assertEquals("agr-1", server.popup.reports().get(1).get("popupContentId").getAsString());
        screen.perform("tap common_dialog_confirm");
        // The server records the agreement's version under the user's token once confirm is
        // tapped.
        await(screen, () -> "7".equals(server.popup.confirmedAgreement(user.accessToken)));

        home.pause().stop().restart().resume();
        // The next foreground cycle still makes a scene request; the extra 200 ms gives any dialog
        // time to appear before checking that none did.
        await(screen, () -> server.popup.sceneRequests().size() == 2);
        screen.perform("wait 200");
        assertFalse(screen.texts().toString().contains("common_dialog"));
    }

    /**
     * Advances the screen in 25 ms steps up to 200 times, then asserts the condition so a timeout
     * fails the test.
     */
    private static void await(Start.Screen screen, java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) screen.perform("wait 25");
        assertTrue(done.getAsBoolean());
    }
}
