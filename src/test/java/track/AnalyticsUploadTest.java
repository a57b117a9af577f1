/*
 * A Robolectric test that starts the local ApiServer, runs the app's start tasks and then opens
 * two screens and sends one custom event. It then polls the server's analytic collector until both
 * a page view of the second screen and the share event show up, or until 20 seconds pass. Finally
 * it checks the page view's event id and that its referrer is the first screen.
 */
package track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.google.gson.JsonObject;
import com.velbevio.crush.init.AnalyticsInit;
import com.velbevio.crush.init.DebugMockInit;
import com.velbevio.crush.init.LuxToastInit;
import com.velbevio.crush.init.RouterInit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import apiserver.ApiServer;

/** The analytics init task tracks the screens a user opens and the events sent; they reach the collector. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class AnalyticsUploadTest {

    /**
     * An empty activity: only its canonical name matters, since the collected page params name
     * screens that way (for example track.AnalyticsUploadTest.FirstScreen).
     */
    public static class FirstScreen extends Activity {
    }

    public static class SecondScreen extends Activity {
    }

    @Test
    public void pageViewsAndEventsReachTheCollector() throws Exception {
        ApiServer server = ApiServer.start();
        server.analytic.reset();
        Application app = RuntimeEnvironment.getApplication();
        // the app's start tasks before it (context, routes, hosts), then the analytics task
        new LuxToastInit().init(app);
        new RouterInit().init(app);
        new DebugMockInit().postInit(app);
        new AnalyticsInit().init(app);
        // as Android does when one screen opens another: the first pauses, the second comes up
        Robolectric.buildActivity(FirstScreen.class).setup().pause();
        Robolectric.buildActivity(SecondScreen.class).setup();
        Map<String, String> custom = new HashMap<>();
        custom.put("event", "share");
        Tracker.trackCustomEvent(custom, true);

        String first = FirstScreen.class.getCanonicalName();
        String second = SecondScreen.class.getCanonicalName();
        JsonObject secondView = null;
        boolean customSeen = false;
        // Each pass rescans the whole event list, then sleeps 200 ms, so the first check comes at
        // once and there are at most about 100 passes before the deadline.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end && (secondView == null || !customSeen); Thread.sleep(200)) {
            List<JsonObject> events = server.analytic.events();
            for (JsonObject e : events) {
                JsonObject p = e.getAsJsonObject("params");
                // A later match overwrites an earlier one, so the asserts below see the last page
                // view of SecondScreen in the list.
                if (p.has("page") && second.equals(p.get("page").getAsString())) secondView = p;
                if (p.has("event") && "share".equals(p.get("event").getAsString())) customSeen = true;
            }
        }
        // Checked first so that a timeout fails here with a message, not with a
        // NullPointerException on the next line.
        assertTrue("page view of the second screen uploaded", secondView != null);
        // getAsString gives "19999" whether the collector stored the id as a string or as a
        // number.
        assertEquals("19999", secondView.get("event_id").getAsString());
        // the screen left behind is the referrer
        assertEquals(first, secondView.get("arg1").getAsString());
        assertTrue("custom event uploaded", customSeen);
    }
}
