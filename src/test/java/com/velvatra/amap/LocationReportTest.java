package com.velvatra.amap;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.velvatra.locationservice.LocationServiceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.function.BooleanSupplier;

import apiserver.ApiServer;
import apiserver.TestLogin;
import start.Start;

/**
 * Location from the app's start: with location allowed, a request of the app's location service
 * gets the phone's fix; the app names its place through the server, reports it, and the analytics
 * events sent after it carry the coordinates.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class LocationReportTest {
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void fixIsReportedAndCarriedByAnalytics() throws Exception {
        ApiServer server = ApiServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Start.Screen screen = new Start.Screen();
        screen.launch();
        screen.perform("tap 同意");
        com.google.gson.Gson gson = new com.google.gson.Gson();
        com.mt.repository.model.LoginResponseModel session = gson.fromJson(gson.toJsonTree(TestLogin.byCode(server, "13900139078")), com.mt.repository.model.LoginResponseModel.class);
        session.userInfoAbsence = false;
        login2.LoginFlowUtils.onLoginSuccess(null, "test", session);
        String uid = session.uid;
        // the user allows location; a fix given before it has nothing to answer
        screen.perform("fix 31.2304 121.4737");
        assertNull(server.location.lastReport(uid));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);

        // the location the app's events and scripts ask for: none yet, so a request starts
        assertEquals(0.0, LocationServiceHelper.getLocationService().getLocation().getLatitude(), 0);
        screen.perform("fix 31.2304 121.4737");
        await(() -> server.location.lastReport(uid) != null);
        assertEquals(31.2304, server.location.lastReport(uid)[0], 1e-6);
        assertEquals(121.4737, server.location.lastReport(uid)[1], 1e-6);
        assertEquals("上海市", LocationServiceHelper.getLocationService().getLocation().getCity());

        server.analytic.reset();
        screen.perform("route /mine/wallet");
        await(() -> server.analytic.events().stream().anyMatch(e -> "31.2304".equals(str(e, "latitude"))));
        assertTrue(server.analytic.events().stream().anyMatch(e -> "121.4737".equals(str(e, "longitude"))));
    }

    private static String str(JsonObject event, String key) {
        JsonObject params = event.getAsJsonObject("params");
        JsonObject at = params != null && params.has(key) ? params : event;
        return at.has(key) && !at.get(key).isJsonNull() ? at.get(key).getAsString() : null;
    }
}
