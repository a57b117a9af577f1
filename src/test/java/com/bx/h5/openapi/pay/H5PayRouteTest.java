/*
 * Signs in against the fake ApiServer, adds unpaid order g-1 for that user, and opens a web page
 * in MtH5Activity. It then sends payment calls through the page bridge. toPage is the list of
 * scripts the page's WebView received, read through its WebViewStandIn shadow, and the checks
 * count or search the answers there. The server's order state is read last to show the order
 * stayed CREATED.
 */
package com.bx.h5.openapi.pay;

import static org.junit.Assert.*;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.bx.h5.MtH5Activity;
import com.mt.repository.model.LoginResponseModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

import java.util.List;

import apiserver.ApiServer;
import apiserver.TestLogin;
import start.Start;
import start.WebViewStandIn;

/**
 * A web page's payment of an unpaid order is never answered paid: a quick payment (by WeChat, or from a balance of 0) answers false, and
 * pay_openPayment opens nothing (/order/iapay has no route, as in the first commit), so back gets no success.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class H5PayRouteTest {

    @Test
    public void unpaidOrderIsNotReportedPaid() throws Exception {
        ApiServer server = ApiServer.start();
        Start.Screen screen = new Start.Screen();
        screen.launch();
        // The agree label is tapped only when it is on screen, so the test runs whether or not the
        // app shows that dialog at start.
        if (screen.texts().toString().contains("\"同意\"")) screen.perform("tap 同意");
        LoginResponseModel session = TestLogin.handOver(TestLogin.byCode(server, "13900139091"));
        server.h5pay.addOrder(session.uid, "g-1", "6", "60 gold");
        screen.perform("wait 1500");
        screen.perform("route https://web.h5site.example/sedan");
        TestLogin.await(screen, () -> screen.activity instanceof MtH5Activity);
        MtH5Activity page = (MtH5Activity) screen.activity;
        // The page's WebView is found by searching the activity's decor view.
        List<String> toPage = ((WebViewStandIn) Shadow.extract(webView(page.getWindow().getDecorView()))).scripts;

        screen.perform("bridge bixin_pay_quickPayment {\"payId\":\"g-1\",\"payChannel\":\"WEIXIN\"}");
        TestLogin.await(screen, () -> toPage.toString().contains("\\\"success\\\":false"));
        screen.perform("bridge bixin_pay_quickPayment {\"payId\":\"g-1\",\"payChannel\":\"BALANCE\"}");
        // Waiting for a count of 2 makes sure the balance payment produced its own false answer,
        // rather than matching the earlier one.
        TestLogin.await(screen, () -> toPage.stream().filter(js -> js.contains("\\\"success\\\":false")).count() == 2);
        screen.perform("bridge pay_openPayment {\"payId\":\"g-1\",\"price\":\"6\"}");
        screen.settle();
        // The same activity still on top shows that the open-payment call started no new screen.
        assertSame(page, screen.activity);
        screen.perform("back");
        screen.perform("wait 500");
        // Back and a 500 ms wait give any late answer time to arrive before the check that no true
        // success reached the page.
        assertFalse(toPage.toString(), toPage.toString().contains("\\\"success\\\":true"));
        assertEquals("CREATED", server.h5pay.state("g-1"));
    }

    /**
     * Depth-first search of the view tree that returns the first WebView met, or null when none is
     * found.
     */
    private static WebView webView(View v) {
        if (v instanceof WebView) return (WebView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = webView(((ViewGroup) v).getChildAt(i));
            if (w != null) return w;
        }
        return null;
    }
}
