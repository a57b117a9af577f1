package com.mt.login;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.velvatra.accountservice.AccountService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;
import apiserver.TestLogin;
import start.Start;

/**
 * After a logout the login screens stay: the client-id poll started by the login keeps asking the
 * server, and that must not log the user out again ("登录已失效") over the login screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class LogoutStaysTest {

    @Test
    public void noSecondLogoutAfterLogout() throws Exception {
        ApiServer server = ApiServer.start();
        Start.Screen screen = new Start.Screen();
        screen.launch();
        screen.perform("tap 同意");
        TestLogin.signIn(server, "13900139055");
        idle(4000);
        assertTrue(AccountService.getInstance().isLoggedIn());
        AccountService.getInstance().logout();
        ShadowToast.reset();
        idle(7000);
        assertNotEquals("登录已失效，请重新登录", String.valueOf(ShadowToast.getTextOfLatestToast()));
    }

    private static void idle(long ms) throws InterruptedException {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
