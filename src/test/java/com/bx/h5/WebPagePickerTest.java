/*
 * Opens the system permissions web page from settings after a code login against the fake
 * ApiServer. It then asks the page bridge for a custom single picker with an empty items list. The
 * picker's confirm control must appear and must close the picker on tap while the web activity
 * stays. No script sent to the page may carry the call's answer.
 */
package com.bx.h5;

import static org.junit.Assert.*;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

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
        TestLogin.await(screen, () -> screen.texts().contains("\"系统权限管理\""));
        WebView web = Start.Screen.webView(screen.activity.getWindow().getDecorView());

        screen.perform("bridge ui_showCustomSinglePicker {\"items\":[]}");
        screen.settle();
        // The screen texts are passed as the failure message, so a missing picker shows what was
        // on screen instead.
        assertTrue(screen.texts().toString(), screen.texts().stream().anyMatch(t -> t.startsWith("#h5_picker_confirm")));
        screen.perform("tap h5_picker_confirm");
        assertTrue(screen.activity instanceof MtH5Activity);
        assertFalse(screen.texts().stream().anyMatch(t -> t.startsWith("#h5_picker_confirm")));
        assertFalse(answered(web, "start"));
    }

    private static boolean answered(WebView web, String callbackId) {
        List<String> scripts = ((start.WebViewStandIn) org.robolectric.shadow.api.Shadow.extract(web)).scripts;
        // Bridge answers reach the page as JSON escaped inside a script string, so the id is
        // matched in its escaped form, with a backslash before each quote around callbackId and
        // its value.
        return scripts.stream().anyMatch(s -> s.contains("\\\"callbackId\\\":\\\"" + callbackId + "\\\""));
    }
}
