/*
 * Drives the phone login through the real screens against the local ApiServer: a short mobile
 * number draws the server's refusal as a toast, a valid one opens the code page, and a second
 * request inside the server's wait window opens a new code page whose countdown starts from the
 * time the server says is left, with no new code issued. The server's clock is pinned with
 * setClock so the elapsed time is exact, and waitFor pumps the main looper and settles the screen
 * between checks, because the answers arrive off the main thread.
 */
package com.mt.login;

import static org.junit.Assert.*;

import android.os.Looper;
import android.widget.TextView;

import com.mt.login.login.LoginHomeActivity;
import com.mt.login.verifycode.VerificationCodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import apiserver.ApiServer;
import loginbase.R;
import start.Start;

import static org.robolectric.Shadows.shadowOf;

/** Sending the SMS code from the phone login: the server's refusals as the screens show them. */
@RunWith(RobolectricTestRunner.class)
public class SendCodeRulesTest {
    @Test
    public void wrongMobileThenEarlyResend() throws Exception {
        ApiServer server = ApiServer.start();
        Start.Screen s = new Start.Screen();
        s.launch();
        s.perform("tap 同意");
        waitFor(s, () -> s.activity instanceof LoginHomeActivity);
        s.perform("tap checkbox");
        s.perform("tap flyt_login_oneplus");

        // 41301: a malformed mobile is refused; the screen shows the server's message.
        s.perform("type phone_et 1390013");
        s.perform("tap login_commit");
        waitFor(s, () -> "请输入正确的手机号".equals(ShadowToast.getTextOfLatestToast()));

        // The server's clock now always returns t0, so setting it to t0 + 20_000 later means
        // exactly 20 s have passed, however long the test really takes.
        long t0 = System.currentTimeMillis();
        server.login.setClock(() -> t0);
        try {
            s.perform("type phone_et 13900139301");
            s.perform("tap login_commit");
            waitFor(s, () -> s.activity instanceof VerificationCodeActivity);
            // The code sent to +86 13900139301 is kept here, so the second request can be shown to
            // leave it unchanged.
            String code = server.login.lastCode("86", "13900139301");
            assertNotNull(code);

            // 41206: asked again 20 s later, the code page opens counting the server's 40 s left.
            server.login.setClock(() -> t0 + 20_000);
            VerificationCodeActivity first = (VerificationCodeActivity) s.activity;
            // Back closes the first code page and returns to the phone entry with the number still
            // typed, so the next commit asks the server again.
            s.perform("back");
            s.perform("tap login_commit");
            // The page must be a different instance than first; a plain instanceof check would
            // already pass on the old page.
            waitFor(s, () -> s.activity != first && s.activity instanceof VerificationCodeActivity);
            // With 20 s gone the page shows 40 s left, which points to a 60 s window on the
            // server.
            assertEquals("40秒后重新获取验证码", ((TextView) s.activity.findViewById(R.id.resendTv)).getText().toString());
            assertEquals("验证码已发送，请稍后再试", ShadowToast.getTextOfLatestToast());
            assertEquals(code, server.login.lastCode("86", "13900139301"));
        } finally {
            // Restored in finally, so the pinned clock does not outlast this test when an
            // assertion fails.
            server.login.setClock(System::currentTimeMillis);
        }
    }

    /**
     * Checks the condition first and returns at once if it already holds; otherwise each pass
     * fails after 10 s, runs the main looper's pending tasks, settles the screen and sleeps 20 ms.
     */
    private static void waitFor(Start.Screen s, BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            s.settle();
        }
    }
}
