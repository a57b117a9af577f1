package com.bx.h5;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.velvatra.android.h5container.web.H5BridgeContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;
import apiserver.TestLogin;
import start.Start;

/**
 * Web pages from the app's start: a settings row opens its https page in the web container, loaded
 * from the replacement server (the app's host setting); the page's bridge calls are answered; a page
 * with an offline package listed by the server is served from the downloaded package.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class WebPageTest {
    private final Start.Screen screen = new Start.Screen();

    @Test
    public void webPagesFromTheStart() throws Exception {
        ApiServer server = ApiServer.start();
        screen.launch();
        screen.perform("tap 同意");
        // After the login the main screen fetches the offline list; its packages download at once.
        TestLogin.handOver(TestLogin.byCode(server, "13900139071"));
        screen.perform("wait 1500");

        // A settings row opens its https page, loaded from the replacement server.
        screen.perform("route /about/setting");
        screen.perform("tap 系统权限");
        assertTrue(screen.activity instanceof MtH5Activity);
        await(() -> screen.texts().contains("\"系统权限管理\""));
        WebView web = webView();
        assertEquals("http://127.0.0.1:18080/pandora/2673", web.getOriginalUrl());
        // The page's user agent, sent with every page request, names the app and device, not the account.
        String agent = web.getSettings().getUserAgentString();
        assertFalse(agent, agent.contains(user.UserManager.getInstance().getAccessToken()));
        assertFalse(agent, agent.contains("/" + com.velvatra.accountservice.AccountService.getInstance().getUserId() + " "));

        // The page's bridge calls: answered, an unknown action with its error, the address picker.
        H5BridgeContext bridge = (H5BridgeContext) shadowOf(web).getJavascriptInterface("YppJsBridge");
        bridge.call("{\"action\":\"device_getDeviceInfo\",\"callbackId\":\"c1\",\"params\":{}}");
        await(() -> answered(web, "c1"));
        assertTrue(answer(web, "c1").contains("\\\"code\\\":0"));
        bridge.call("{\"action\":\"no_suchAction\",\"callbackId\":\"c2\",\"params\":{}}");
        await(() -> answered(web, "c2"));
        assertTrue(answer(web, "c2").contains("-10001"));
        bridge.call("{\"action\":\"ui_showAddressPicker\",\"callbackId\":\"c3\",\"params\":{\"province\":\"浙江省\",\"city\":\"宁波\"}}");
        screen.settle();
        screen.perform("tap h5_picker_confirm");
        await(() -> answered(web, "c3"));
        assertTrue(answer(web, "c3"), answer(web, "c3").contains("浙江") && answer(web, "c3").contains("宁波"));
        // The page asks the app's name.
        bridge.call("{\"action\":\"app_getAppInfo\",\"callbackId\":\"c10\",\"params\":{}}");
        await(() -> answered(web, "c10"));
        assertTrue(answer(web, "c10"), answer(web, "c10").contains("\\\"appName\\\":\\\"Crush\\\""));

        // The page's share action opens the share panel with the share service's channels; QQ is
        // not on this phone, so the share ends unsuccessful.
        bridge.call("{\"action\":\"share_openSharePicker\",\"callbackId\":\"c4\",\"params\":{\"title\":\"帮助\",\"url\":\"https://h5.example/pandora/2673\"}}");
        screen.settle();
        assertTrue(screen.texts().containsAll(java.util.List.of("#tv_name \"微信好友\"", "#tv_name \"朋友圈\"", "#tv_name \"QQ好友\"", "#tv_name \"QQ空间\"")));
        screen.perform("tap QQ好友");
        await(() -> answered(web, "c4"));
        assertTrue(answer(web, "c4"), answer(web, "c4").contains("\\\"success\\\":false,\\\"channel\\\":\\\"qqFriends\\\""));

        // The page subscribes to the server's pushes and hears a push's text.
        bridge.call("{\"action\":\"mercury_receive_server_push\",\"callbackId\":\"c5\",\"params\":{}}");
        screen.settle();
        screen.perform("im 13900139071 push {\"type\":\"pageNotice\"}");
        await(() -> answered(web, "c5"));
        assertTrue(answer(web, "c5"), answer(web, "c5").contains("pageNotice"));

        // The page's native request goes to an API host of the app's; an address on none of them is
        // not requested and answers as a failed request does.
        bridge.call("{\"action\":\"issueNativeRequest\",\"callbackId\":\"c6\",\"params\":{\"url\":\"https://api.service.example/config/client/appconfig\",\"method\":\"post\"}}");
        await(() -> answered(web, "c6"));
        assertTrue(answer(web, "c6"), answer(web, "c6").contains("oneKeyLoginSwitch"));
        bridge.call("{\"action\":\"issueNativeRequest\",\"callbackId\":\"c7\",\"params\":{\"url\":\"http://127.0.0.1:" + server.port() + "/config/client/appconfig\",\"method\":\"post\"}}");
        await(() -> answered(web, "c7"));
        assertFalse(answer(web, "c7"), answer(web, "c7").contains("oneKeyLoginSwitch"));

        // An unbind still running when the page asks for the bind list answers its own call.
        server.mine.bindUnion(server.login.user("86", "13900139071").uid, "1", "wx-web");
        bridge.call("{\"action\":\"account_unbindSocial\",\"callbackId\":\"c8\",\"params\":{\"platform\":\"wechat\"}}");
        bridge.call("{\"action\":\"account_getSocialBindList\",\"callbackId\":\"c9\",\"params\":{}}");
        await(() -> ((start.WebViewStandIn) org.robolectric.shadow.api.Shadow.extract(web)).scripts.stream()
                .anyMatch(script -> script.contains("\\\"callbackId\\\":\\\"c8\\\"") && script.contains("\\\"success\\\":true")));

        // A page of a listed offline package is served from the package (the server has no such page online).
        screen.perform("route https://h5.app.example/activity/index.html?localload=activity");
        await(() -> screen.texts().contains("\"活动（离线包）\""));

        // A page whose loading args carry a rate that is not a number opens all the same.
        screen.perform("route https://web.h5site.example/help?_loadingArgs_=rate%3Dfast");
        await(() -> screen.texts().contains("\"帮助中心\""));
    }

    private void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(30);
            screen.settle();
        }
        assertTrue(done.getAsBoolean());
    }

    private WebView webView() {
        return find(screen.activity.getWindow().getDecorView());
    }

    private static WebView find(View v) {
        if (v instanceof WebView) return (WebView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = find(((ViewGroup) v).getChildAt(i));
            if (w != null) return w;
        }
        return null;
    }

    /** The page's answer to the bridge call callbackId (the page may hear other events after it). */
    private static String answer(WebView web, String callbackId) {
        List<String> scripts = ((start.WebViewStandIn) org.robolectric.shadow.api.Shadow.extract(web)).scripts;
        for (int i = scripts.size() - 1; i >= 0; i--) {
            if (scripts.get(i).contains("\\\"callbackId\\\":\\\"" + callbackId + "\\\"")) return scripts.get(i);
        }
        return "";
    }

    private static boolean answered(WebView web, String callbackId) {
        return !answer(web, callbackId).isEmpty();
    }
}
