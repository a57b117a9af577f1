/*
 * Reaches the phone login screen from a fresh launch and asks for SMS codes for one number, with
 * the test server's clock moved 61 seconds later for each request. Three requests reach the code
 * screen and are backed out of. The fourth, at 183 seconds, must show the captcha web view and
 * leave the server's last code unchanged. The finally block restores the server's real clock.
 */
package com.mt.login;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mt.login.login.LoginHomeActivity;
import com.mt.login.verifycode.VerificationCodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import apiserver.ApiServer;
import start.Start;

/** 41208: the fourth code to one mobile within an hour asks for the slide check first, and sends none. */
@RunWith(RobolectricTestRunner.class)
public class SendCodeCaptchaTest {
    @Test
    public void fourthCodeInAnHourNeedsTheSlideCheck() throws Exception {
        ApiServer server = ApiServer.start();
        Start.Screen s = new Start.Screen();
        s.launch();
        s.perform("tap 同意");
        waitFor(s, () -> s.activity instanceof LoginHomeActivity);
        s.perform("tap checkbox");
        s.perform("tap flyt_login_oneplus");
        s.perform("type phone_et 13900139208");
        long t0 = System.currentTimeMillis();
        try {
            for (int i = 0; i < 3; i++) {
                // Gives t0, t0+61 s and t0+122 s; the lambda captures each fixed value as the
                // server's current time.
                long at = t0 + i * 61_000L;
                server.login.setClock(() -> at);
                // The previous activity is kept so the wait needs a new VerificationCodeActivity,
                // not the one left from the last round.
                Object before = s.activity;
                s.perform("tap login_commit");
                waitFor(s, () -> s.activity != before && s.activity instanceof VerificationCodeActivity);
                s.perform("back");
            }
            String third = server.login.lastCode("86", "13900139208");
            // 183 s is three steps of 61 s, so all four requests fall within one hour.
            server.login.setClock(() -> t0 + 183_000L);
            s.perform("tap login_commit");
            waitFor(s, () -> s.texts().contains("#captchaWebView "));
            // An unchanged last code means the fourth request issued none.
            assertEquals(third, server.login.lastCode("86", "13900139208"));
        } finally {
            server.login.setClock(System::currentTimeMillis);
        }
    }

    /**
     * Idles the main looper and settles the screen every 20 ms until the condition holds, failing
     * after ten seconds.
     */
    private static void waitFor(Start.Screen s, BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            s.settle();
        }
    }
}
