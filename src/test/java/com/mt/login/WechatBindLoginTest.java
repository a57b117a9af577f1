/*
 * Drives WeChat login from the login home against the local ApiServer. A cancelled WeChat response
 * handed straight to the app's WeChat entry activity must open no bind page; then the "wechat
 * wx-307" action stands in for WeChat's answer for an account with no phone, which leads through
 * the bind page, the SMS code page and the profile page to a login. After logout the same answer
 * logs in directly, and the server still holds the nickname chosen on the first pass.
 * CreatedCounter, hooked into the application's lifecycle callbacks, counts bind pages so the test
 * can tell zero from one.
 */
package com.mt.login;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mt.login.bindphone.BindMobileActivity;
import com.mt.login.login.LoginHomeActivity;
import com.mt.login.login.NewLoginActivity;
import com.mt.login.perfetchinfo.PerfectUserInfoActivity;
import com.mt.login.verifycode.VerificationCodeActivity;
import com.velvatra.accountservice.AccountService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import apiserver.ApiServer;
import start.Start;

/**
 * WeChat login from the login home (after a phone login and back): WeChat's answer to the app's entry starts one
 * login; an unbound account (41307) binds a phone by code first; bound, it logs in at once.
 */
@RunWith(RobolectricTestRunner.class)
public class WechatBindLoginTest {
    @Test
    public void bindPhoneThenLogin() throws Exception {
        ApiServer server = ApiServer.start();
        Start.Screen s = new Start.Screen();
        s.launch();
        s.perform("tap 同意");
        waitFor(s, () -> s.activity instanceof LoginHomeActivity);
        // Phone login, then back: the one login home again.
        android.app.Activity home = s.activity;
        s.perform("tap checkbox");
        s.perform("tap flyt_login_oneplus");
        assertTrue(s.activity instanceof NewLoginActivity);
        s.perform("back");
        assertSame(home, s.activity);
        // WeChat's answer reaches the app's entry (at the application id) and starts one login.
        int[] binds = {0};
        // Registered before any WeChat answer, so every bind page created afterwards is counted.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new CreatedCounter(BindMobileActivity.class, binds));
        // A login the user cancelled in WeChat (error code -2) closes the entry and starts none.
        com.dalmetia.xiaoluscript.wxapi.WXEntryActivity entry = org.robolectric.Robolectric.buildActivity(com.dalmetia.xiaoluscript.wxapi.WXEntryActivity.class).create().get();
        com.tencent.mm.opensdk.modelmsg.SendAuth.Resp cancelled = new com.tencent.mm.opensdk.modelmsg.SendAuth.Resp();
        cancelled.errCode = -2;
        entry.onResp(cancelled);
        // Gives any login the cancelled answer might start time to open its page, so the zero
        // count below means something.
        s.perform("wait 500");
        assertTrue(entry.isFinishing());
        assertEquals(0, binds[0]);
        s.perform("wechat wx-307");
        waitFor(s, () -> s.activity instanceof BindMobileActivity);
        // Exactly one bind page: the answer started a single login.
        assertEquals(1, binds[0]);
        s.perform("type bind_phone_input 13900139307");
        s.perform("tap bind_phone_get_code");
        waitFor(s, () -> s.activity instanceof VerificationCodeActivity);
        // The code is read from the server's record for +86 13900139307 and typed into the code
        // field, which moves on to the profile page.
        s.perform("type edit " + server.login.lastCode("86", "13900139307"));
        waitFor(s, () -> s.activity instanceof PerfectUserInfoActivity);
        s.perform("tap viewMale");
        s.perform("type nickname_et 阿微");
        s.perform("tap perfect_submit");
        waitFor(s, () -> AccountService.getInstance().isLoggedIn());

        AccountService.getInstance().logout();
        // The page must also not be finishing, so the next WeChat answer reaches a live login
        // home.
        waitFor(s, () -> s.activity instanceof LoginHomeActivity && !s.activity.isFinishing());
        s.perform("wechat wx-307");
        waitFor(s, () -> AccountService.getInstance().isLoggedIn());
        // The nickname typed on the profile page is on the server's user for this phone, so the
        // second login found the account bound on the first pass.
        assertEquals("阿微", server.login.user("86", "13900139307").nickname);
    }

    /** Counts the activities of one class that are created. */
    private static final class CreatedCounter implements android.app.Application.ActivityLifecycleCallbacks {
        /**
         * Only instances of this class, subclasses included, are counted.
         */
        private final Class<?> type;
        /**
         * Shared with the test; slot 0 holds the count.
         */
        private final int[] count;

        CreatedCounter(Class<?> type, int[] count) {
            this.type = type;
            this.count = count;
        }

        /**
         * Counting at creation means one increment for each new activity, however often it later
         * starts or resumes.
         */
        @Override public void onActivityCreated(android.app.Activity a, android.os.Bundle b) { if (type.isInstance(a)) count[0]++; }
        @Override public void onActivityStarted(android.app.Activity a) {}
        @Override public void onActivityResumed(android.app.Activity a) {}
        @Override public void onActivityPaused(android.app.Activity a) {}
        @Override public void onActivityStopped(android.app.Activity a) {}
        @Override public void onActivitySaveInstanceState(android.app.Activity a, android.os.Bundle b) {}
        @Override public void onActivityDestroyed(android.app.Activity a) {}
    }

    /**
     * Checks the condition first; each failed pass fails the test after 10 s, runs the main
     * looper's pending tasks, settles the screen and sleeps 20 ms.
     */
    private static void waitFor(Start.Screen s, BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            s.settle();
        }
    }
}
