package com.mt.container.external;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.google.gson.Gson;
import com.mt.aboutme.setting.SettingActivity;
import com.mt.login.login.LoginHomeActivity;
import com.mt.repository.model.LoginResponseModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import apiserver.ApiServer;
import apiserver.TestLogin;
import login2.LoginFlowUtils;
import start.Start;

/** A link opened while logged out shows the login home; once the user logs in, the link's screen opens. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PendingLinkTest {
    @Test
    public void linkOpensAfterLogin() throws Exception {
        ApiServer server = ApiServer.start();
        Start.Screen screen = new Start.Screen();
        screen.launch();
        screen.perform("tap 同意");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        screen.perform("link ypp://npage/about/setting");
        assertTrue(String.valueOf(screen.activity), screen.activity instanceof LoginHomeActivity);
        Gson gson = new Gson();
        LoginResponseModel session = gson.fromJson(gson.toJsonTree(TestLogin.byCode(server, "13900139012")), LoginResponseModel.class);
        session.userInfoAbsence = false;
        LoginFlowUtils.onLoginSuccess(null, "test", session);
        for (long end = System.currentTimeMillis() + 10000; !(screen.activity instanceof SettingActivity); Thread.sleep(20)) {
            assertTrue("settings never opened: " + screen.activity, System.currentTimeMillis() < end);
            screen.settle();
        }
    }
}
