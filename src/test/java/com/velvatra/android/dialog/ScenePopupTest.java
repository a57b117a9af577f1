package com.velvatra.android.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.elralix.net.ApiServiceManager;
import com.elralix.net.retrofit.ApiDefaultConfig;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mt.repository.model.BaseUserInfo;
import com.mt.repository.model.LoginResponseModel;
import com.velbevio.crush.init.RouterInit;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.LoginType;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;
import apiserver.TestLogin;
import lifecycle.AppLifecycleManager;
import org.junit.Before;
import org.junit.Ignore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Server-driven scene popups: when the app comes to the foreground logged in, the visible scene's
 * popups are fetched and shown one after another while that scene stays visible, each one
 * reported; the agreement popup's confirm reaches the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class ScenePopupTest {
    static final String SCENE = "bx_home_community";

    public static class HomeScreen extends AppCompatActivity implements SceneAware {
        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
        }

        @Override
        public String getSceneKey() {
            return SCENE;
        }
    }

    public static class OtherScreen extends AppCompatActivity {
        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
        }
    }

    static ApiServer server;
    static String token;

    /** The start pieces the popups rest on: lifecycle, routes, API host, the popup service, a login. */
    @Before
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // each test runs in a new Application
        AppLifecycleManager.getInstance().init(app);
        if (server != null) {
            return;
        }
        server = ApiServer.start();
        new RouterInit().init(app);
        ApiServiceManager.getInstance().init(new ApiDefaultConfig() {
            @Override
            public String getAccessToken(String defaultToken) {
                return user.UserManager.getInstance().getAccessToken();
            }
        });
        ApiServiceManager.getInstance().getApiDebugService().putHost("https://api.service.example", "http://127.0.0.1:" + server.port());
        new DialogServiceInit().init(app);

        Map<String, Object> login = TestLogin.byCode(server, "13900139000");
        LoginResponseModel model = new Gson().fromJson(new Gson().toJson(login), LoginResponseModel.class);
        user.UserManager.getInstance().setLoginResponse(model);
        user.UserManager.getInstance().setAccessToken(model.accessToken);
        AccountService.getInstance().login(AccountService.getInstance().getService(BaseUserInfo.class), LoginType.Login);
        token = model.accessToken;
    }

    private static Map<String, Object> popup(String id, String... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("popupContentId", id);
        for (int i = 0; i < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    private static DialogFragment shown(AppCompatActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null
                    && ((DialogFragment) f).getDialog().isShowing()) {
                return (DialogFragment) f;
            }
        }
        return null;
    }

    private static String reportedIds() {
        StringBuilder ids = new StringBuilder();
        for (JsonObject r : server.popup.reports()) {
            ids.append(r.get("popupContentId").getAsString()).append(' ');
        }
        return ids.toString().trim();
    }

    @Ignore("CommonDialogServiceImpl needs AgreementDialogFragment, which needs H5WebView (P09); passes once H5WebView compiles")
    @Test
    public void foregroundShowsTheScenePopupsInTurnWhileTheSceneIsVisible() throws Exception {
        server.popup.reset();
        server.popup.addPopup(SCENE, "activity", popup("act-1", "imageUrl", "", "showBottomClose", "1", "scheme", "demoapp://home"));
        server.popup.addPopup(SCENE, "agreement", popup("agr-1", "version", "7", "scheme", ""));
        server.popup.addPopup("bx_mine", "activity", popup("act-other", "imageUrl", ""));
        assertTrue(AccountService.getInstance().isLoggedIn());

        ActivityController<HomeScreen> home = Robolectric.buildActivity(HomeScreen.class).setup();
        waitFor(() -> shown(home.get()) != null && server.popup.reports().size() == 1);
        List<JsonObject> requests = server.popup.sceneRequests();
        assertEquals(SCENE, requests.get(0).get("scene").getAsString());
        assertTrue(shown(home.get()) instanceof com.velvatra.android.dialog.dialogs.ImageDialogFragment);
        assertEquals("act-1", reportedIds());

        shown(home.get()).getDialog().findViewById(DialogResources.ViewIds.closeIcon).performClick();
        waitFor(() -> server.popup.reports().size() == 2);
        DialogFragment agreement = shown(home.get());
        assertEquals("AgreementDialogFragment", agreement.getClass().getSimpleName());
        assertEquals("act-1 agr-1", reportedIds());

        agreement.getDialog().findViewById(DialogResources.ViewIds.confirmButton).performClick();
        waitFor(() -> "7".equals(server.popup.confirmedAgreement(token)));
        assertNull(shown(home.get()));

        // back from the background: the scene is asked again; the next popup waits while another
        // screen covers the scene
        server.popup.reset();
        server.popup.addPopup(SCENE, "activity", popup("first", "imageUrl", "", "showBottomClose", "1"));
        server.popup.addPopup(SCENE, "activity", popup("second", "imageUrl", "", "showBottomClose", "1"));
        home.pause().stop();
        home.start().resume();
        waitFor(() -> shown(home.get()) != null && server.popup.reports().size() == 1);
        assertEquals("first", reportedIds());

        // another screen comes on top; the first popup is closed there
        DialogFragment first = shown(home.get());
        ActivityController<OtherScreen> other = Robolectric.buildActivity(OtherScreen.class).setup();
        first.dismiss();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(300);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("first", reportedIds());
        assertNull(shown(home.get()));
        assertNotNull(other.get());
        other.pause().stop().destroy();
        home.pause().stop().destroy();
    }
}
