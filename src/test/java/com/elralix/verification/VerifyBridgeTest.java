/*
 * Robolectric tests that drive the verification bridge the way a web page would. pageBridge starts
 * the local API server, launches the app through Start.Screen, accepts the first-start agreement
 * and signs in with a code login. It then wraps a plain FragmentActivity in a WebBridgeContext
 * whose onMessage appends every script meant for the page to toPage. Each test sends one JSON
 * action through bridge.call and polls with waitFor, which settles the screen between checks and
 * fails after ten seconds.
 */
package com.elralix.verification;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import androidx.fragment.app.FragmentActivity;

import com.elralix.verification.ui.VerifyResultActivity;
import com.elralix.verification.video.VideoPlayActivity;
import com.google.gson.Gson;
import com.mt.repository.model.LoginResponseModel;
import com.velvatra.android.h5container.core.H5Context;
import com.velvatra.android.h5container.web.WebBridgeContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import apiserver.ApiServer;
import apiserver.TestLogin;
import login2.LoginFlowUtils;
import start.Start;

/**
 * Checks a web page starts through its bridge (the app's plugins, registered at the app's start):
 * the video check records, plays and uploads its clip; the ID-card tail check of a user without a
 * real name shows one failure page.
 */
@RunWith(RobolectricTestRunner.class)
public class VerifyBridgeTest {
    /**
     * Each script the bridge posts back to the page, in arrival order; waitFor conditions and the
     * videoKey match read it joined through toString, so a callback id or key anywhere in any
     * script counts.
     */
    private final List<String> toPage = new CopyOnWriteArrayList<>();

    /** The app started and signed in; a page's bridge as the web container makes it (the page's JS receives the callbacks). */
    private WebBridgeContext pageBridge(Start.Screen screen, String mobile) throws Exception {
        ApiServer server = ApiServer.start();
        screen.launch();
        // The agreement popup of the first start (a later test in this JVM finds it accepted).
        if (screen.texts().toString().contains("\"同意\"")) screen.perform("tap 同意");
        Gson gson = new Gson();
        // The code-login map is round-tripped through a Gson JSON tree so its keys fill the
        // LoginResponseModel fields of the same names.
        LoginResponseModel session = gson.fromJson(gson.toJsonTree(TestLogin.byCode(server, mobile)), LoginResponseModel.class);
        session.userInfoAbsence = false;
        LoginFlowUtils.onLoginSuccess(null, "test", session);
        // Lets the work posted by the login run before the host page is built.
        screen.settle();
        // setup() creates, starts and resumes the host page, so the bridge gets a live activity.
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Overriding onMessage captures each script as a string instead of running it.
        return new WebBridgeContext(new H5Context(page) {
            @Override
            public void onMessage(String javascript) {
                toPage.add(javascript);
            }
        });
    }

    @Test
    public void videoCheckUploadsTheRecordedClip() throws Exception {
        Start.Screen screen = new Start.Screen();
        WebBridgeContext bridge = pageBridge(screen, "13800003333");
        // Camera and microphone are granted before the action is sent, so the recording screen
        // finds both already held.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // The action allows clips from 1 to 10 seconds, and its callbackId v1 is the text that the
        // reply awaited below must contain.
        bridge.call("{\"action\":\"app_videoVerifyIdentity\",\"callbackId\":\"v1\",\"params\":{\"scene\":\"real_name\",\"videoCode\":\"1234\",\"minVideoDuration\":1,\"maxVideoDuration\":10}}");
        waitFor(screen, () -> screen.activity instanceof com.elralix.verification.video.RecordVideoActivity);
        // The first tap starts recording. After 1200 ms, the second tap stops it, so the clip runs
        // longer than the 1-second minimum.
        screen.perform("tap recordBtn");
        screen.perform("wait 1200");
        screen.perform("tap recordBtn");
        // A stopped recording of valid length must land on the playback screen; the failure
        // message names whichever activity is showing.
        assertTrue(String.valueOf(screen.activity), screen.activity instanceof VideoPlayActivity);
        screen.perform("tap 确认");
        waitFor(screen, () -> toPage.toString().contains("v1"));
        // The optional backslashes let the pattern match the key both plainly and inside an
        // escaped JSON string. For example, videoKey\":\"abc\" gives group 1 as abc, which stops
        // at the next quote or backslash.
        Matcher key = Pattern.compile("videoKey\\\\?\":\\\\?\"([^\"\\\\]+)").matcher(toPage.toString());
        assertTrue(toPage.toString(), key.find());
        // The key the page received must name an object held in the API server's upload store.
        assertNotNull(ApiServer.start().upload.object(key.group(1)));
    }

    @Test
    public void idCardTailFailureShowsOnePage() throws Exception {
        Start.Screen screen = new Start.Screen();
        WebBridgeContext bridge = pageBridge(screen, "13800004444");
        // The counter sits in a one-element array so the anonymous callback class can increment
        // it.
        int[] pages = {0};
        // Registered before the action is sent, so every VerifyResultActivity created from then on
        // is counted.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(android.app.Activity a, android.os.Bundle b) { if (a instanceof VerifyResultActivity) pages[0]++; }
            @Override public void onActivityStarted(android.app.Activity a) {}
            @Override public void onActivityResumed(android.app.Activity a) {}
            @Override public void onActivityPaused(android.app.Activity a) {}
            @Override public void onActivityStopped(android.app.Activity a) {}
            @Override public void onActivitySaveInstanceState(android.app.Activity a, android.os.Bundle b) {}
            @Override public void onActivityDestroyed(android.app.Activity a) {}
        });
        // Sends the action the class comment calls the ID-card tail check, with callback id c1.
        bridge.call("{\"action\":\"app_verifyIdentity\",\"callbackId\":\"c1\",\"params\":{\"scene\":3,\"verifyType\":109}}");
        waitFor(screen, () -> screen.activity instanceof VerifyResultActivity);
        // The extra 500 ms gives a second result page time to appear, so a count of exactly 1
        // rules out a duplicate.
        screen.perform("wait 500");
        assertEquals(1, pages[0]);
    }

    /**
     * Checks the condition first and then asserts that the deadline has not passed. It then
     * settles the screen and sleeps 20 ms. A condition already true returns at once, and the
     * timeout message shows the current activity and its texts.
     */
    private static void waitFor(Start.Screen s, BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out on " + s.activity + " " + s.texts(), System.currentTimeMillis() < end);
            s.settle();
        }
    }
}
