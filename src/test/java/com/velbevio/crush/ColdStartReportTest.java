/*
 * Launches the app through Start.Screen against the local ApiServer, accepts the agreement, waits
 * for the login home and then sends the app to the background. It then polls the server's APM
 * reports for the one whose typeName is AppColdLaunch and checks its type, that its cost is
 * positive, and that exactly one such report arrived.
 */
package com.velbevio.crush;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.mt.login.login.LoginHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.function.Supplier;

import apiserver.ApiServer;
import start.Start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A cold start is timed from the process start to the first window that comes up once tracing
 * runs, and the timing reaches the APM collector when the app goes to the background.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ColdStartReportTest {

    @Test
    public void coldStartTimingReachesTheServer() throws Exception {
        ApiServer server = ApiServer.start();
        Start.Screen screen = new Start.Screen();
        screen.launch();
        screen.perform("tap 同意");
        // This waitFor does not settle the screen itself, so the supplier does; it returns the
        // activity or null because waitFor stops at the first non-null value.
        waitFor(() -> { screen.settle(); return screen.activity instanceof LoginHomeActivity ? screen.activity : null; });
        // Going to the background is what sends the timing to the collector.
        screen.perform("home");

        JsonObject cold = waitFor(() -> server.apm.reports().stream()
                .filter(r -> "AppColdLaunch".equals(r.get("typeName").getAsString())).findFirst().orElse(null));
        assertEquals("APPLAUNCH", cold.get("type").getAsString());
        assertTrue("cost " + cold.get("cost"), cold.get("cost").getAsLong() > 0);
        // Exactly one cold launch report: the start is not reported twice.
        assertEquals(1, server.apm.reports().stream().filter(r -> "AppColdLaunch".equals(r.get("typeName").getAsString())).count());
    }

    /**
     * Returns the first non-null value of condition; each miss fails after 15 s, runs the main
     * looper's pending tasks and sleeps 20 ms.
     */
    private static <T> T waitFor(Supplier<T> condition) throws InterruptedException {
        T value;
        for (long end = System.currentTimeMillis() + 15000; (value = condition.get()) == null; Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return value;
    }
}
