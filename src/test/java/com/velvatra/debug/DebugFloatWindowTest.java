package com.velvatra.debug;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mt.container.MainActivity;
import com.velvatra.debug.menu.DebugMenuActivity;
import com.velvatra.debug.menu.request.RequestListActivity;
import com.velvatra.debug.online.menu.floatwindow.floatingview.EnFloatingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import apiserver.ApiServer;
import apiserver.TestLogin;
import start.Start;

/**
 * From the app's start: a user the server grants the online debug tools gets their float window on
 * the main screen; a tap opens the debug menu, whose request list holds the requests the app made.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DebugFloatWindowTest {
    @Test
    public void grantedUserGetsTheFloatWindowAndTheRequestList() throws Exception {
        ApiServer server = ApiServer.start();
        Start.Screen screen = new Start.Screen();
        screen.launch();
        screen.perform("tap 同意");
        java.util.Map<String, Object> answer = TestLogin.byCode(server, "13900139088");
        server.device.grantDebug((String) answer.get("accessToken"));
        TestLogin.handOver(answer);
        View window = null;
        for (long end = System.currentTimeMillis() + 10000; window == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
            screen.settle();
            ViewGroup content = screen.activity.findViewById(android.R.id.content);
            for (int i = 0; i < content.getChildCount(); i++) {
                if (content.getChildAt(i) instanceof EnFloatingView) window = content.getChildAt(i);
            }
        }
        assertTrue("float window shown on " + screen.activity, window != null);
        assertTrue(screen.activity instanceof MainActivity);

        window.performClick();
        screen.settle();
        assertTrue(screen.activity instanceof DebugMenuActivity);
        ListView menu = screen.activity.findViewById(debugres.R.id.debugMenuList);
        int requests = 0;
        while (!String.valueOf(menu.getItemAtPosition(requests)).startsWith("请求记录")) requests++;
        shadowOf(menu).performItemClick(requests);
        screen.settle();
        assertTrue(String.valueOf(screen.activity), screen.activity instanceof RequestListActivity);
        // the newest requests the app sent to the server, with its answers' codes
        assertTrue(screen.texts().toString(), screen.texts().stream().anyMatch(t -> t.startsWith("#debugItemUrl \"/")));
        assertTrue(screen.texts().contains("#debugItemCode \"200\""));
    }
}
