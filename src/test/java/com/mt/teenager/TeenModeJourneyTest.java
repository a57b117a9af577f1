package com.mt.teenager;

import static org.junit.Assert.*;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.mt.repository.model.LoginResponseModel;
import com.velbevio.crush.init.AppUtilInit;
import com.velbevio.crush.init.DebugMockInit;
import com.velbevio.crush.init.LuxToastInit;
import com.velbevio.crush.init.RouterInit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;
import apiserver.TestLogin;
import login2.LoginFlowUtils;
import start.Start;

/**
 * Teen mode from its route /teeny/status against the replacement server: a password set twice
 * turns it on, a wrong password leaves it on, the right one turns it off.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TeenModeJourneyTest {
    private static final String MOBILE = "13900139008";

    private static void await(Start.Screen screen, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            screen.settle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void passwordTurnsTeenModeOnAndOff() throws Exception {
        ApiServer server = ApiServer.start();
        Application app = RuntimeEnvironment.getApplication();
        new LuxToastInit().init(app);
        new AppUtilInit().init(app);
        new RouterInit().init(app);
        // ARouter starts once per test JVM and keeps the first test's application: give it this one.
        java.lang.reflect.Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, app);
        new DebugMockInit().postInit(app);
        Gson gson = new Gson();
        LoginResponseModel session = gson.fromJson(gson.toJsonTree(TestLogin.byCode(server, MOBILE)), LoginResponseModel.class);
        session.userInfoAbsence = false;
        LoginFlowUtils.onLoginSuccess(null, "test", session);
        TeenyModeManager2.fetchStartUpSetting();

        Start.Screen screen = new Start.Screen();
        ARouter.getInstance().build("/teeny/status").navigation(app);
        screen.settle();
        assertTrue(screen.activity instanceof TeenyModeActivity);
        assertTrue(screen.texts().contains("#stateTv \"青少年模式未开启\""));

        screen.perform("tap firstBtn");
        assertTrue(screen.activity instanceof TeenyPasswordActivity);
        screen.perform("type edit 123456");
        screen.perform("type edit 123456");
        await(screen, () -> server.login.user("86", MOBILE).teenMode);
        await(screen, TeenyModeManager2.INSTANCE::isTeenagerModeFlag);
        assertTrue(screen.texts().contains("#stateTv \"青少年模式已开启\""));

        screen.perform("tap firstBtn");
        assertTrue(screen.activity instanceof TeenyPasswordActivity);
        screen.perform("type edit 654321");
        Thread.sleep(500);
        screen.perform("wait 100");
        assertTrue(server.login.user("86", MOBILE).teenMode);
        assertTrue(TeenyModeManager2.INSTANCE.isTeenagerModeFlag());
        screen.perform("type edit 123456");
        await(screen, () -> !server.login.user("86", MOBILE).teenMode);
        await(screen, () -> !TeenyModeManager2.INSTANCE.isTeenagerModeFlag());
    }
}
