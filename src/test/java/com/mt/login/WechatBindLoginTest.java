package com.mt.login;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bx.core.event.TextPairEvent;
import com.mt.login.bindphone.BindMobileActivity;
import com.mt.login.login.LoginHomeActivity;
import com.mt.login.perfetchinfo.PerfectUserInfoActivity;
import com.mt.login.verifycode.VerificationCodeActivity;
import com.velvatra.accountservice.AccountService;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import apiserver.ApiServer;
import start.Start;

/** WeChat login from the login home: an unbound account (41307) binds a phone by code first; bound, it logs in at once. */
@RunWith(RobolectricTestRunner.class)
public class WechatBindLoginTest {
    @Test
    public void bindPhoneThenLogin() throws Exception {
        ApiServer server = ApiServer.start();
        Start.Screen s = new Start.Screen();
        s.launch();
        s.perform("tap 同意");
        waitFor(s, () -> s.activity instanceof LoginHomeActivity);
        // WeChat's answer, as its entry activity posts it.
        EventBus.getDefault().post(new TextPairEvent("", "wx-307"));
        waitFor(s, () -> s.activity instanceof BindMobileActivity);
        s.perform("type bind_phone_input 13900139307");
        s.perform("tap bind_phone_get_code");
        waitFor(s, () -> s.activity instanceof VerificationCodeActivity);
        s.perform("type edit " + server.login.lastCode("86", "13900139307"));
        waitFor(s, () -> s.activity instanceof PerfectUserInfoActivity);
        s.perform("tap viewMale");
        s.perform("type nickname_et 阿微");
        s.perform("tap perfect_submit");
        waitFor(s, () -> AccountService.getInstance().isLoggedIn());

        AccountService.getInstance().logout();
        waitFor(s, () -> s.activity instanceof LoginHomeActivity && !s.activity.isFinishing());
        EventBus.getDefault().post(new TextPairEvent("", "wx-307"));
        waitFor(s, () -> AccountService.getInstance().isLoggedIn());
        assertEquals("阿微", server.login.user("86", "13900139307").nickname);
    }

    private static void waitFor(Start.Screen s, BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            s.settle();
        }
    }
}
