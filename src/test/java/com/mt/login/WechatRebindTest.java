package com.mt.login;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bx.core.event.TextPairEvent;
import com.mt.login.bindphone.BindMobileActivity;
import com.mt.login.login.LoginHomeActivity;
import com.mt.login.perfetchinfo.PerfectUserInfoActivity;
import com.mt.login.verifycode.VerificationCodeActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import apiserver.ApiServer;
import start.Start;

/** 41309: binding a phone that another WeChat account holds asks first; confirmed, the new account takes it over. */
@RunWith(RobolectricTestRunner.class)
public class WechatRebindTest {
    private static final String MOBILE = "13900139309";

    @Test
    public void confirmTakesThePhoneOver() throws Exception {
        ApiServer server = ApiServer.start();
        Start.Screen s = new Start.Screen();
        s.launch();
        s.perform("tap 同意");
        waitFor(s, () -> s.activity instanceof LoginHomeActivity);
        long t0 = System.currentTimeMillis();
        try {
            server.login.setClock(() -> t0);
            bind(s, server, "wx-a", false);
            server.login.setClock(() -> t0 + 61_000L);
            bind(s, server, "wx-b", true);
            // wx-a lost the phone: its next login asks for a phone again.
            EventBus.getDefault().post(new TextPairEvent("", "wx-a"));
            waitFor(s, () -> s.activity instanceof BindMobileActivity);
        } finally {
            server.login.setClock(System::currentTimeMillis);
        }
    }

    private static void bind(Start.Screen s, ApiServer server, String wechat, boolean taken) throws Exception {
        EventBus.getDefault().post(new TextPairEvent("", wechat));
        waitFor(s, () -> s.activity instanceof BindMobileActivity);
        s.perform("type bind_phone_input " + MOBILE);
        s.perform("tap bind_phone_get_code");
        if (taken) {
            waitFor(s, () -> s.texts().contains("\"该手机号已绑定其他账号，继续将解除原绑定\""));
            s.perform("tap 确定");
        }
        waitFor(s, () -> s.activity instanceof VerificationCodeActivity);
        s.perform("type edit " + server.login.lastCode("86", MOBILE));
        waitFor(s, () -> s.activity instanceof PerfectUserInfoActivity);
    }

    private static void waitFor(Start.Screen s, BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            s.settle();
        }
    }
}
