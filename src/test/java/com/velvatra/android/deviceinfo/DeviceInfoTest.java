/*
 * Runs the toast, router and debug network init tasks, then DeviceInfoInit, which must start
 * AddDeviceInfoIntentService with the cold flag set. The test handles that intent itself, polls
 * KeyValueStore for the upload flag, and checks that the server holds a report under the
 * SmAntiFraud device id with eventType "1" and that the flag is set.
 */
package com.velvatra.android.deviceinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.ishumei.smantifraud.SmAntiFraud;
import com.velbevio.crush.init.DebugMockInit;
import com.velbevio.crush.init.LuxToastInit;
import com.velbevio.crush.init.RouterInit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import apiserver.ApiServer;
import storage.KeyValueStore;

/** After start the device report goes to the server once (a cold start upload) and is remembered. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class DeviceInfoTest {

    @Test
    public void coldStartReportsTheDevice() throws Exception {
        ApiServer server = ApiServer.start();
        Application app = RuntimeEnvironment.getApplication();
        new LuxToastInit().init(app);
        new RouterInit().init(app);
        new DebugMockInit().postInit(app);

        new DeviceInfoInit().postInit(app);
        // Robolectric records started services without running them, so the intent is taken from
        // the shadow application here.
        Intent started = shadowOf(app).getNextStartedService();
        assertTrue("cold upload", started.getBooleanExtra("key_is_cold", false));
        // The service is built and its onHandleIntent called directly with the same intent, so the
        // upload runs in this test.
        Robolectric.buildIntentService(AddDeviceInfoIntentService.class, started).get().onHandleIntent(started);

        String deviceId = SmAntiFraud.getDeviceId();
        // Ends on the upload flag or after 10 s without failing; a missing upload is caught by the
        // checks below.
        for (long end = System.currentTimeMillis() + 10000; !Boolean.TRUE.equals(KeyValueStore.getInstance().get("is_device_info_upload_success", false))
                && System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The server's devices are keyed by device id, so the report is looked up under the id
        // SmAntiFraud gives.
        JsonObject report = server.device.devices().get(deviceId);
        assertTrue("device reported", report != null);
        assertEquals("1", report.get("eventType").getAsString());
        assertTrue(KeyValueStore.getInstance().get("is_device_info_upload_success", false));
    }
}
