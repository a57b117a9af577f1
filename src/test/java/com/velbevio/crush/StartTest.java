package com.velbevio.crush;

import android.os.Looper;

import com.mt.container.splash.SplashActivity;
import com.mt.mtui.common.refresh.BxRefreshHeader;
import com.mt.login.login.LoginHomeActivity;
import com.velvatra.configservice.ConfigService;
import com.velvatra.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.function.BooleanSupplier;

import apiserver.ApiServer;
import login2.LoginFlowUtils;
import start.Start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start from the manifest: MTApplication, then the launcher SplashActivity. The first
 * start asks for the agreement; accepting it runs module init, fetches the config from the server
 * and goes on to the login screen; the second start asks no more.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class StartTest {

    @Test
    public void agreementThenConfigThenLogin() throws Exception {
        ApiServer server = ApiServer.start();
        server.config.set("minActionTimeInterval", 321);
        assertTrue(RuntimeEnvironment.getApplication() instanceof MTApplication);

        Start.Screen screen = new Start.Screen();
        screen.launch();
        assertEquals(SplashActivity.class, screen.activity.getClass());
        assertTrue("agreement shown", screen.texts().contains("#agreement_accept \"同意\""));
        assertFalse(LoginFlowUtils.isAgreementAccepted());

        screen.perform("tap 同意");
        assertTrue(LoginFlowUtils.isAgreementAccepted());
        waitFor(() -> ConfigService.getInstance().getInt("minActionTimeInterval", 0) == 321);
        // Module init ran on the agreement event: the device report reached the server.
        waitFor(() -> !server.device.devices().isEmpty());
        waitFor(() -> { screen.settle(); return screen.activity instanceof LoginHomeActivity; });
        // FastModuleInit made the app's refresh header the default of new refresh layouts.
        SmartRefreshLayout refresh = new SmartRefreshLayout(screen.activity);
        screen.activity.setContentView(refresh);
        assertTrue(refresh.getChildAt(0) instanceof BxRefreshHeader);

        screen.launch();
        assertFalse("no agreement on the second start", screen.texts().contains("#agreement_accept \"同意\""));
        waitFor(() -> { screen.settle(); return screen.activity instanceof LoginHomeActivity; });
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
