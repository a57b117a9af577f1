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
 * the main screen; a tap opens the debug menu, whose request list holds the requests the app made,
 * also those made while it is open; a script vibrates the phone.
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

        // it stays open while the app makes more requests (a screen opened and closed): they show in it
        screen.perform("tap debugClearButton");
        screen.perform("route /mine/wallet");
        TestLogin.await(screen, () -> screen.texts().contains("#wallet_asset_name \"余额\""));
        screen.perform("back");
        TestLogin.await(screen, () -> screen.texts().contains("#debugItemUrl \"/wallet/home\""));
        // a script's vibrate call vibrates the phone
        screen.perform("script vibrate vibrate {\"milliseconds\":300}");
        assertTrue(shadowOf(screen.activity.getSystemService(android.os.Vibrator.class)).isVibrating());
    }
}
