/*
 * Launches the app from its start, accepts the agreement, and opens a settings link while no user
 * is signed in; the app must show LoginHomeActivity first. After a code login is handed over, the
 * loop settles the screen every 20 ms until SettingActivity is on top. It fails after ten seconds,
 * naming the current activity.
 */
package com.mt.container.external;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.mt.aboutme.setting.SettingActivity;
import com.mt.login.login.LoginHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import apiserver.ApiServer;
import apiserver.TestLogin;
import start.Start;

/** A link opened while logged out shows the login home; once the user logs in, the link's screen opens. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PendingLinkTest {
    @Test
    public void linkOpensAfterLogin() throws Exception {
        ApiServer server = ApiServer.start();
        Start.Screen screen = new Start.Screen();
        screen.launch();
        screen.perform("tap 同意");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        screen.perform("link ypp://npage/about/setting");
        // The activity is put in the message, so a failure shows where the link landed instead.
        assertTrue(String.valueOf(screen.activity), screen.activity instanceof LoginHomeActivity);
        TestLogin.handOver(TestLogin.byCode(server, "13900139012"));
        for (long end = System.currentTimeMillis() + 10000; !(screen.activity instanceof SettingActivity); Thread.sleep(20)) {
            assertTrue("settings never opened: " + screen.activity, System.currentTimeMillis() < end);
            screen.settle();
        }
    }
}
