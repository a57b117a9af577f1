package com.mt.login;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.mt.login.login.LoginHomeActivity;
import com.mt.login.verifycode.VerificationCodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import apiserver.ApiServer;
import apiserver.TestLogin;
import loginbase.R;
import start.Start;

/** Asking the code page for a new SMS code while the server can't be reached: the code page stays. */
@RunWith(RobolectricTestRunner.class)
public class SendCodeNoAnswerTest {
    @Test
    public void resendWithoutServerKeepsTheCodePage() throws Exception {
        ApiServer server = ApiServer.start();
        Start.Screen s = new Start.Screen();
        s.launch();
        s.perform("tap 同意");
        TestLogin.await(s, () -> s.activity instanceof LoginHomeActivity);
        s.perform("tap checkbox");
        s.perform("tap flyt_login_oneplus");
        s.perform("type phone_et 13900139400");

        long t0 = System.currentTimeMillis();
        server.login.setClock(() -> t0);
        s.perform("tap login_commit");
        TestLogin.await(s, () -> s.activity instanceof VerificationCodeActivity);
        VerificationCodeActivity first = (VerificationCodeActivity) s.activity;
        s.perform("back");
        // Asked again 58 s later: the code page opens counting the server's last 2 s.
        server.login.setClock(() -> t0 + 58_000);
        s.perform("tap login_commit");
        TestLogin.await(s, () -> s.activity != first && s.activity instanceof VerificationCodeActivity);
        VerificationCodeActivity page = (VerificationCodeActivity) s.activity;
        TextView resend = page.findViewById(R.id.resendTv);
        TestLogin.await(s, resend::isEnabled);

        // The server is gone: the new code's request gets no answer at all. An exception that
        // escapes to the main thread ends the app on a phone (Android's default handler); here it is kept.
        List<Throwable> uncaught = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread main = Looper.getMainLooper().getThread();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> { if (t == main) uncaught.add(e); });
        try {
            ApiServer.stop();
            s.perform("tap resendTv");
            s.perform("wait 2000");
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }

        assertEquals("app crashed: " + uncaught, 0, uncaught.size());
        assertSame(page, s.activity);
        assertFalse(page.isFinishing());
        assertEquals("重新获取短信验证码", resend.getText().toString());
        assertTrue(resend.isEnabled());
        assertFalse("the loading dialog is left up", s.texts().contains("#progress "));
    }
}
