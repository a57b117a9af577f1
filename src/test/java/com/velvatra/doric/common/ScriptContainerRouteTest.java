/*
 * Checks that navigating to the container URI with bundle=demo_home opens
 * YPPDoricContainerActivity and shows that bundle in a page. The test writes a one-line script
 * file, registers it in CacheManager under "demo_home" and points the router at the application.
 * It waits until the page fragment's panel has a context, then checks the script, the source, that
 * the navigator is the fragment, and that hideNavBar=1 hides the nav bar. Finally it recreates an
 * activity from the same intent and checks the bar is still hidden.
 */
package com.velvatra.doric.common;

import static org.junit.Assert.*;

import android.app.Application;
import android.net.Uri;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.velbevio.crush.init.AppUtilInit;
import com.velbevio.crush.init.RouterInit;
import com.velvatra.android.doricdownload.utils.CacheManager;
import com.velvatra.android.doricdownload.utils.ComponentCacheData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

import pub.doric.DoricContext;
import start.Start;

/** The app's URI of /briralio/container opens a cached script component as a page of the container. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class ScriptContainerRouteTest {

    @Test
    public void routeOpensCachedComponentPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new AppUtilInit().init(app);
        new RouterInit().init(app);
        // Sets the static mContext field of ARouter's internal class to the application by
        // reflection, so the router holds a context before navigating.
        java.lang.reflect.Field f = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        f.setAccessible(true);
        f.set(null, app);
        new YPPCommonLibrary(); // the script library adds the bundle:// loader, as module init does
        File js = new File(app.getFilesDir(), "demo_home.js");
        Files.write(js.toPath(), "Entry(Home)".getBytes());
        // Describes the cached component: its name, its version and cachePath, which points at the
        // file just written.
        ComponentCacheData data = new ComponentCacheData();
        data.jsName = "demo_home";
        data.version = "3";
        data.cachePath = js.getPath();
        CacheManager.putComponentData("demo_home", data);

        Start.Screen screen = new Start.Screen();
        // The bundle parameter names the cache key and hideNavBar=1 asks for the nav bar to be
        // hidden.
        ARouter.getInstance().build(Uri.parse("ypp://npage/briralio/container?bundle=demo_home&hideNavBar=1")).navigation(app);
        screen.settle();
        assertTrue(screen.activity instanceof YPPDoricContainerActivity);
        // The fragment sitting in the container view is expected to be the YPPDoricFragment page.
        YPPDoricFragment page = (YPPDoricFragment) ((YPPDoricContainerActivity) screen.activity)
                .getSupportFragmentManager().findFragmentById(R.id.container);
        pub.doric.DoricPanel panel = (pub.doric.DoricPanel) ((android.view.ViewGroup) page.getView()).getChildAt(0);
        // Tries up to 100 times, 30 ms apart, settling the screen until the panel gets its
        // context.
        for (int i = 0; i < 100 && panel.getDoricContext() == null; i++) {
            Thread.sleep(30);
            screen.settle();
        }
        DoricContext context = panel.getDoricContext();
        assertEquals("Entry(Home)", context.getScript());
        assertEquals("home;demo_home", context.getSource());
        assertSame(page, context.getDoricNavigator());
        assertEquals(View.GONE, screen.activity.findViewById(R.id.briralio_nav_bar).getVisibility());
        // recreated from saved state (e.g. after process death), the page is set up again: nav bar still hidden
        android.app.Activity again = org.robolectric.Robolectric.buildActivity(YPPDoricContainerActivity.class, screen.activity.getIntent()).setup().recreate().get();
        assertEquals(View.GONE, again.findViewById(R.id.briralio_nav_bar).getVisibility());
    }
}
