/*
 * Checks how DebugService derives its debug mode, log switch and network-debug flag from two
 * inputs: the API environment stored under "key_api_env" and the application's FLAG_DEBUGGABLE
 * bit. Before each test the fake API server is started and the toast, router and debug-mock
 * initializers run on the Robolectric application. The test then sets the debuggable bit and
 * switches the stored environment between "dev", "uat" and "pro", reading the flags after each
 * change.
 */
package com.velvatra.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.view.ViewGroup;

import com.velbevio.crush.init.DebugMockInit;
import com.velbevio.crush.init.LuxToastInit;
import com.velbevio.crush.init.RouterInit;
import com.velvatra.debug.online.menu.floatwindow.floatingview.EnFloatingView;
import com.velvatra.debugservice.DebugService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import apiserver.ApiServer;
import debugprefs.PrefsStore;
import user.UserManager;

/** The online debug tools: the chosen API environment sets the modes (the grant and float window: DebugFloatWindowTest). */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class DebugServiceTest {
    private ApiServer server;
    private Application app;

    /**
     * Runs before each test. It starts the server first and then the initializers in the order
     * toast, router, debug mock.
     */
    @Before
    public void start() throws Exception {
        server = ApiServer.start();
        app = RuntimeEnvironment.getApplication();
        new LuxToastInit().init(app);
        new RouterInit().init(app);
        new DebugMockInit().postInit(app);
    }

    @Test
    public void chosenEnvironmentSetsTheModesInTheTestEnvironment() {
        DebugService debug = DebugService.getInstance();
        PrefsStore.put("key_api_env", "dev");
        // Without the debuggable bit, debug mode stays off even though "dev" is chosen.
        assertFalse("release build: never debug", debug.isDebugMode());

        // Sets the bit on the shared application info, so every later read in this test sees a
        // debuggable build.
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        assertTrue(debug.isDebugMode());
        assertFalse(debug.isLogEnabled());
        // Each environment gives its own mix: "dev" turns debug on and logging off, "uat" turns
        // debug off and logging on, "pro" turns network debug on and logging off.
        PrefsStore.put("key_api_env", "uat");
        assertEquals(false, debug.isDebugMode());
        assertTrue(debug.isLogEnabled());
        PrefsStore.put("key_api_env", "pro");
        assertTrue(debug.isNetworkDebug());
        assertFalse(debug.isLogEnabled());
    }
}
