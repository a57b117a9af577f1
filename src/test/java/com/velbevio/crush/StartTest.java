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

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import com.google.gson.JsonObject;

import apiserver.ApiServer;
import login2.LoginFlowUtils;
import start.Start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start from the manifest: MTApplication, then the launcher SplashActivity. The first
 * start asks for the agreement; accepting it runs module init, fetches the config from the server
 * and goes on to the login screen; the second start asks no more. Each page shown once tracking
 * runs reaches the analytics collector as one page view.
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

        // tracking starts with module init; each page shown reaches the collector, and none twice in a row
        waitFor(() -> views(server).stream().anyMatch(v -> SplashActivity.class.getName().equals(v.get("page").getAsString())));
        Thread.sleep(6000);
        List<JsonObject> views = views(server);
        assertTrue(views.stream().anyMatch(v -> LoginHomeActivity.class.getName().equals(v.get("page").getAsString())));
        for (int i = 1; i < views.size(); i++) assertNotEquals("one view per page shown", views.get(i - 1), views.get(i));
    }

    /** The page views received, in order (their params: page, the page it came from, ...). */
    private static List<JsonObject> views(ApiServer server) {
        return server.analytic.events().stream().map(e -> e.getAsJsonObject("params"))
                .filter(p -> "19999".equals(p.get("event_id").getAsString()) && p.has("page")).collect(Collectors.toList());
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; !condition.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
