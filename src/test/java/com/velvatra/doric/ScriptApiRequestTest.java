/*
 * Calls DoricMApiPlugin.get directly with a bare DoricContext and a DoricPromise, asking for
 * "config/client/appconfig" with host 0. It then idles the main looper for up to 20 seconds until
 * the promise is resolved or rejected. The first resolved value must parse as JSON whose code is
 * "8000". The fake server and the toast, router and debug-mock initializers are set up first, in
 * that order.
 */
package com.velvatra.doric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.github.midatix.jscore.JSNumber;
import com.github.midatix.jscore.JSObject;
import com.github.midatix.jscore.JSString;
import com.github.midatix.jscore.JavaValue;
import com.velbevio.crush.init.DebugMockInit;
import com.velbevio.crush.init.LuxToastInit;
import com.velbevio.crush.init.RouterInit;
import com.velvatra.doric.common.DoricMApiPlugin;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import apiserver.ApiServer;
import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricPromise;

/** A script page's "mapi" GET goes to the chosen API host and hands the answer back to the script. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class ScriptApiRequestTest {

    @Test
    public void scriptGetReachesServerAndResolves() throws Exception {
        ApiServer.start();
        Application app = RuntimeEnvironment.getApplication();
        new LuxToastInit().init(app);
        new RouterInit().init(app);
        new DebugMockInit().postInit(app);

        DoricContext context = new DoricContext(app, "", "test", "");
        JSObject params = new JSObject();
        params.setProperty("path", new JSString("config/client/appconfig"));
        params.setProperty("host", new JSNumber(0));
        DoricPromise promise = new DoricPromise(context, "1");
        new DoricMApiPlugin(context).get(params, promise);

        // Stops on either outcome or at the deadline. Idling the main looper each round lets work
        // posted there settle the promise.
        for (long end = System.currentTimeMillis() + 20000;
             promise.getResolved() == null && promise.getRejected() == null && System.currentTimeMillis() < end;
             Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        JavaValue[] resolved = promise.getResolved();
        // On failure, the message shows the first rejection argument, or "timeout" if the promise
        // was never rejected.
        assertNotNull("rejected: " + (promise.getRejected() == null ? "timeout" : promise.getRejected()[0]), resolved);
        assertEquals("8000", new JSONObject(resolved[0].getValue()).getString("code"));
    }
}
