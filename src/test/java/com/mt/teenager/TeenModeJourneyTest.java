package com.mt.teenager;

import static apiserver.TestLogin.await;
import static org.junit.Assert.*;

import com.google.gson.Gson;
import com.mt.container.MainActivity;
import com.mt.repository.model.LoginResponseModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import apiserver.ApiServer;
import apiserver.TeenRoutes;
import apiserver.TestLogin;
import login2.LoginFlowUtils;
import start.Start;

/**
 * Teen mode from the app's start against the replacement server: its page's settings item opens
 * the settings; turned on from its page (two
 * passwords that differ are refused), it is still on at the next start, whose status page returns
 * to the app and starts the usage count; a wrong password leaves it on, the right one turns it off.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class TeenModeJourneyTest {
    private static final String MOBILE = "13900139008";


    @Test
    public void teenModeSurvivesAStartUntilTheRightPassword() throws Exception {
        ApiServer server = ApiServer.start();
        Start.Screen screen = new Start.Screen();
        screen.launch();
        screen.perform("tap 同意");
        Gson gson = new Gson();
        LoginResponseModel session = gson.fromJson(gson.toJsonTree(TestLogin.byCode(server, MOBILE)), LoginResponseModel.class);
        session.userInfoAbsence = false;
        LoginFlowUtils.onLoginSuccess(null, "test", session);
        await(screen, () -> screen.activity instanceof MainActivity);

        screen.perform("route /teeny/status");
        assertTrue(screen.activity instanceof TeenyModeActivity);
        assertTrue(screen.texts().contains("#stateTv \"青少年模式未开启\""));
        // The toolbar's settings item (shown while the mode is off) opens the app's settings.
        screen.perform("tap 设置");
        assertTrue(screen.activity instanceof com.mt.aboutme.setting.SettingActivity);
        screen.perform("back");
        screen.perform("tap firstBtn");
        assertTrue(screen.activity instanceof TeenyPasswordActivity);
        screen.perform("type edit 123456");
        screen.perform("type edit 654321");
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        screen.perform("type edit 123456");
        await(screen, () -> server.login.user("86", MOBILE).teenMode && TeenyModeStateManager.INSTANCE.isTeenagerModeFlag());

        // The next start opens the status page with the mode on; its button returns to the app.
        screen.launch();
        await(screen, () -> screen.activity instanceof TeenyModeActivity);
        assertTrue(screen.texts().contains("#stateTv \"青少年模式已开启\""));
        screen.perform("tap 进入应用");
        await(screen, () -> screen.activity instanceof MainActivity);
        // The usage count runs: once the day's allowance is used, the next report brings the page back.
        server.teen.setUsedToday(session.uid, TeenRoutes.DAILY_ALLOWANCE_SECONDS);
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        await(screen, () -> screen.activity instanceof TeenyModeActivity);

        screen.perform("tap firstBtn");
        assertTrue(screen.activity instanceof TeenyPasswordActivity);
        screen.perform("type edit 000000");
        screen.perform("wait 500");
        assertTrue(server.login.user("86", MOBILE).teenMode);
        assertTrue(TeenyModeStateManager.INSTANCE.isTeenagerModeFlag());
        screen.perform("type edit 123456");
        await(screen, () -> !server.login.user("86", MOBILE).teenMode && !TeenyModeStateManager.INSTANCE.isTeenagerModeFlag());
    }
}
