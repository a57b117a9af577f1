package com.velbevio.crush.init;

import apiserver.TestLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import apiserver.ApiServer;
import com.bx.core.utils.ActionThrottle;
import com.elralix.net.lift.ResultSubscriber;
import com.mt.repository.model.LoginResponseModel;
import com.mt.teenager.TeenyApi;
import com.velvatra.accountservice.AccountService;
import com.velvatra.configservice.ConfigService;
import com.velvatra.environment.EnvironmentService;


import login2.LoginFlowUtils;
import user.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The network set up by the start's init tasks (RouterInit, DebugMockInit: ApiConfig and the
 * LOCAL_API_HOST setting) against the replacement server: the config fetched at start is what the
 * app then uses, requests carry the app's channel, and a 41001 answer logs the user out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class ServerConfigAndLogoutTest {
    static ApiServer server;

    @Before
    public void start() throws Exception {
        server = ApiServer.start();
        Application app = RuntimeEnvironment.getApplication();
        new RouterInit().init(app);
        new DebugMockInit().postInit(app);
    }

    @Test
    public void configFromServerSetsTheTapInterval() throws Exception {
        server.config.set("minActionTimeInterval", 2_000);
        try {
            // as SplashActivity does once the agreement is accepted
            ConfigService.getInstance().refresh();
            TestLogin.await(() -> ConfigService.getInstance().getInt("minActionTimeInterval", -1) == 2_000);

            assertFalse(ActionThrottle.isRepeatAction());
            Thread.sleep(700); // past the built-in 500 ms, within the server's 2 s
            assertTrue(ActionThrottle.isRepeatAction());
        } finally {
            server.config.reset();
            ConfigService.getInstance().refresh();
            TestLogin.await(() -> ConfigService.getInstance().getInt("minActionTimeInterval", -1) == -1);
            // the throttle keeps its interval and last tap in statics: leave none for other tests
            for (String name : new String[]{"minIntervalMs", "lastActionTime"}) {
                java.lang.reflect.Field f = ActionThrottle.class.getDeclaredField(name);
                f.setAccessible(true);
                f.set(null, f.getType() == int.class ? (Object) 0 : (Object) 0L);
            }
        }
    }

    @Test
    public void requestsCarryTheAppsChannel() {
        // ApiServiceManager sends this as every request's Channel header.
        assertEquals(EnvironmentService.getInstance().getChannel(), new ApiConfig().getChannel());
    }

    @Test
    public void code41001FromServerLogsOut() throws Exception {
        LoginResponseModel session = new LoginResponseModel();
        session.uid = session.userId = session.accId = "u-1";
        session.token = "t-1";
        session.accessToken = "token-the-server-never-gave";
        LoginFlowUtils.onLoginSuccess(null, "test", session);
        assertTrue(AccountService.getInstance().isLoggedIn());

        try {
            TeenyApi.getUserConfig().subscribe(new ResultSubscriber<>());
            TestLogin.await(() -> !AccountService.getInstance().isLoggedIn());
            assertFalse(AccountService.getInstance().isLoggedIn());
            ShadowLooper.idleMainLooper(); // the logout listeners
            assertTrue(UserManager.getInstance().getAccessToken().isEmpty());
        } finally {
            // the app keeps its "is_login" flag after a logout, in a store that outlives this test
            UserManager.getInstance().setLoggedIn(false);
        }
    }
}
