package com.app.imagemonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.alibaba.android.arouter.launcher.ARouter;
import com.velbevio.crush.init.AppUtilInit;
import com.velbevio.crush.init.RouterInit;
import com.velvatra.environment.EnvironmentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.ByteBuffer;

import start.Start;

/** /monitor/register turns the image-quality log of a test build on; loaded images are then measured. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class MonitorRegisterTest {

    /** A 1x1 GIF. */
    private static final byte[] GIF = {71, 73, 70, 56, 57, 97, 1, 0, 1, 0, -128, 0, 0, -1, -1, -1, 0, 0, 0, 33, -7, 4, 1, 0, 0, 0, 0, 44, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 68, 1, 0, 59};

    @Test
    public void registerRouteMeasuresLoadedImages() {
        Application app = RuntimeEnvironment.getApplication();
        new AppUtilInit().init(app);
        new RouterInit().init(app);
        // A debuggable (test) build: only there may the route turn the log on.
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        assertTrue(EnvironmentService.getInstance().isTestEnvironment());

        Start.Screen screen = new Start.Screen();
        ARouter.getInstance().build("/monitor/register").withBoolean("isRegister", true).navigation(app);
        screen.settle();
        assertTrue(ImageMonitor.isRegisteredAndAllowed());

        String url = "https://img.example/a.gif";
        ImageMonitor.reportImageLoad(ByteBuffer.wrap(GIF), 100, 350, GIF.length, url, true, "");
        ImageInfo info = MonitorReporter.getInstance().getImageInfo(url);
        assertNotNull(info);
        assertEquals(1, info.width);
        assertEquals(1, info.height);
        assertEquals(250, info.period);
        assertTrue(info.decodable);

        ARouter.getInstance().build("/monitor/register").withBoolean("isRegister", false).navigation(app);
        screen.settle();
        ImageMonitor.reportImageLoad(ByteBuffer.wrap(GIF), 100, 350, GIF.length, "https://img.example/b.gif", true, "");
        assertNull(MonitorReporter.getInstance().getImageInfo("https://img.example/b.gif"));
    }
}
