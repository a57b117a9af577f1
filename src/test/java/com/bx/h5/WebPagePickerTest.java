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
 * Beside WebPageTest (the app starts once a class): a web page's custom single picker with an empty
 * list closes on confirm and sends the page no pick.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class WebPagePickerTest {
    private final Start.Screen screen = new Start.Screen();

    @Test
    public void emptyCustomPickerConfirmsWithoutPick() throws Exception {
        ApiServer server = ApiServer.start();
        screen.launch();
        screen.perform("tap 同意");
        TestLogin.handOver(TestLogin.byCode(server, "13900139072"));
        screen.perform("wait 1500");
        screen.perform("route /about/setting");
        screen.perform("tap 系统权限");
        await(() -> screen.texts().contains("\"系统权限管理\""));
        WebView web = webView(screen.activity.getWindow().getDecorView());

        H5BridgeContext bridge = (H5BridgeContext) shadowOf(web).getJavascriptInterface("YppJsBridge");
        bridge.call("{\"action\":\"ui_showCustomSinglePicker\",\"callbackId\":\"s1\",\"params\":{\"items\":[]}}");
        screen.settle();
        assertTrue(screen.texts().toString(), screen.texts().stream().anyMatch(t -> t.startsWith("#h5_picker_confirm")));
        screen.perform("tap h5_picker_confirm");
        assertTrue(screen.activity instanceof MtH5Activity);
        assertFalse(screen.texts().stream().anyMatch(t -> t.startsWith("#h5_picker_confirm")));
        assertFalse(answered(web, "s1"));
    }

    private void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(30);
            screen.settle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static WebView webView(View v) {
        if (v instanceof WebView) return (WebView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = webView(((ViewGroup) v).getChildAt(i));
            if (w != null) return w;
        }
        return null;
    }

    private static boolean answered(WebView web, String callbackId) {
        List<String> scripts = ((start.WebViewStandIn) org.robolectric.shadow.api.Shadow.extract(web)).scripts;
        return scripts.stream().anyMatch(s -> s.contains("\\\"callbackId\\\":\\\"" + callbackId + "\\\""));
    }
}
