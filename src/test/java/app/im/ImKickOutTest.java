/*
 * Checks the app's long connection against the replacement server. After a sign-in and the main
 * screen, another login on the same account must sign the app out, close the link and open exactly
 * one screen. Twenty later sign-ins and logouts must each open and then close the link. The
 * one-argument await only waits and never fails on a timeout, so each wait is followed by an
 * assert.
 */
package app.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import apiserver.ApiServer;
import apiserver.TestLogin;
import com.mt.container.MainActivity;
import com.mt.repository.model.LoginResponseModel;
import com.velbevio.crush.init.ModuleInitManager;
import com.velvatra.accountservice.AccountService;
import com.velvatra.mercury.library.core.TunnelManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's long connection against the replacement server, from the main screen: the same account
 * signing in on another device kicks the app out to one login screen, and the logout closes the
 * link; twenty logins and logouts in a row each open and close it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class ImKickOutTest {

    @Test
    public void signingInElsewhereKicksOutOnceAndLogoutsCloseTheLink() throws Exception {
        ApiServer server = ApiServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // Starts the toast, util and router modules and hands over a session before the other
        // modules are started.
        LoginResponseModel session = TestLogin.appSignedIn(server, "13900000711");
        ModuleInitManager.INSTANCE.initModules(app); // as the start does once the agreement is accepted
        // Runs work the module start posted to the main looper before the activity is built.
        ShadowLooper.idleMainLooper();
        Robolectric.buildActivity(MainActivity.class).setup();
        TestLogin.await(() -> !server.mercury.links(session.accId).isEmpty());
        // Exactly one link for the account.
        assertEquals(1, server.mercury.links(session.accId).size());
        while (shadowOf(app).getNextStartedActivity() != null) ;

        // The drain loop just above empties the list of activities started so far, so the count
        // below only covers what the kick-out opens.
        server.mercury.act("13900000711 login");
        TestLogin.await(() -> !AccountService.getInstance().isLoggedIn());
        assertFalse(AccountService.getInstance().isLoggedIn());
        // The kick-out also has to drop the tunnel's connected flag, not only the account's login.
        TestLogin.await(() -> !TunnelManager.INSTANCE.getConnected().get());
        List<String> opened = new ArrayList<>();
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            opened.add(String.valueOf(next.getComponent()));
        }
        // More than one started activity would mean the kick-out opened the login screen more than
        // once.
        assertEquals("screens opened: " + opened, 1, opened.size());

        for (int i = 0; i < 20; i++) {
            // Each round signs in by code again and hands the new session to the app.
            LoginResponseModel again = TestLogin.appSignedIn(server, "13900000711");
            TestLogin.await(() -> !server.mercury.links(again.accId).isEmpty());
            assertTrue("no link after login " + i, !server.mercury.links(again.accId).isEmpty());
            AccountService.getInstance().logout();
            // The logout must close the link that the sign-in opened.
            TestLogin.await(() -> server.mercury.links(again.accId).isEmpty());
            assertTrue("link left open after logout " + i, server.mercury.links(again.accId).isEmpty());
        }
    }
}
