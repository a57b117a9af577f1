/*
 * Checks that after Logan is initialized, a written line followed by an upload request for today's
 * log ends up in the fake server's file storage. It also checks that a log report names that
 * upload. The test polls the server's reports every 100 ms for up to 20 seconds, idling the main
 * looper each round. The report with traceId "trace-7" must carry today's date as logDate, and the
 * object stored under its fileKey must contain the written text.
 */
package com.velvatra.logan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dianping.logan.Logan;
import com.dianping.logan.LoganUploadRequest;
import com.google.gson.JsonObject;
import com.velbevio.crush.init.DebugMockInit;
import com.velbevio.crush.init.LoganInit;
import com.velbevio.crush.init.LuxToastInit;
import com.velbevio.crush.init.RouterInit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import apiserver.ApiServer;

/** A day's client log asked for goes to file storage, and the server is told its key. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class LogUploadTest {

    @Test
    public void requestedLogIsStoredAndReported() throws Exception {
        ApiServer server = ApiServer.start();
        Application app = RuntimeEnvironment.getApplication();
        new LuxToastInit().init(app);
        new RouterInit().init(app);
        new DebugMockInit().postInit(app);
        new LoganInit().init(app);

        Logan.w("order 42 paid", 1);
        LoganUploadRequest request = new LoganUploadRequest();
        // Formats today's date as yyyy-MM-dd, so the request covers the day the line above was
        // written.
        request.date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        request.traceId = "trace-7";
        Logan.upload(Collections.singletonList(request));

        JsonObject report = null;
        for (long end = System.currentTimeMillis() + 20000; report == null && System.currentTimeMillis() < end; Thread.sleep(100)) {
            shadowOf(Looper.getMainLooper()).idle();
            List<JsonObject> reports = server.upload.logReports();
            // Picks the report whose traceId is "trace-7"; reports for other requests are skipped.
            for (JsonObject r : reports) {
                if ("trace-7".equals(r.get("traceId").getAsString())) report = r;
            }
        }
        assertTrue("log report sent", report != null);
        assertEquals(request.date, report.get("logDate").getAsString());
        // Fetches the uploaded bytes from the server's store by the key the report names, and
        // decodes them as UTF-8.
        String stored = new String(server.upload.object(report.get("fileKey").getAsString()), StandardCharsets.UTF_8);
        assertTrue(stored, stored.contains("order 42 paid"));
    }
}
