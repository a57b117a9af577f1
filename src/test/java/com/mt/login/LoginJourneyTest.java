package com.mt.login;

import static apiserver.TestLogin.await;
import static org.junit.Assert.*;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.velbevio.crush.init.AppUtilInit;
import com.velbevio.crush.init.DebugMockInit;
import com.velbevio.crush.init.LuxToastInit;
import com.velbevio.crush.init.RouterInit;
import com.velvatra.accountservice.AccountService;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import apiserver.ApiServer;
import event.EventCenter;
import start.Start;
import storage.KeyValueStore;
import user.UserManager;

/**
 * Phone login with an SMS code from the login home (the screen a user who is not logged in gets),
 * against the replacement server: expired code, resent code, wrong code, right code, new user's info, logged in; then a password
 * set, logged out, wrong password, right password.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginJourneyTest {
    private static final String MOBILE = "13900139004";
    static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ApiServer.start();
    }

    @AfterClass
    public static void resetClock() {
        server.login.setClock(System::currentTimeMillis);
    }

    /** Runs the main looper (and opens started screens) while the app waits for the server. */

    private static String screenName(Start.Screen screen) {
        return screen.activity == null ? "" : screen.activity.getClass().getSimpleName();
    }

    @Test
    public void codeLoginOfANewUser() throws Exception {
        // The start tasks that compile so far, router first (MTApplication is not in the build yet).
        Application app = RuntimeEnvironment.getApplication();
        new LuxToastInit().init(app);
        new AppUtilInit().init(app);
        new RouterInit().init(app);
        // ARouter starts once per test JVM and keeps the first test's application: give it this one.
        java.lang.reflect.Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, app);
        new DebugMockInit().postInit(app);
        // A user who is not logged in (singletons outlive the test classes before this one).
        AccountService.getInstance().logout();
        // The agreement popup's accept: stored and broadcast.
        KeyValueStore.getInstance().put("is_agreement_accept", true);
        EventCenter.Companion.post("is_agreement_accept", null);
        Start.Screen screen = new Start.Screen();
        ARouter.getInstance().build("/login/home").navigation(app);
        screen.settle();
        assertEquals("LoginHomeActivity", screenName(screen));

        screen.perform("tap checkbox");
        screen.perform("tap flyt_login_oneplus");
        assertEquals("NewLoginActivity", screenName(screen));
        screen.perform("type phone_et " + MOBILE);
        screen.perform("tap login_commit");
        await(screen, () -> screenName(screen).equals("VerificationCodeActivity"));
        String first = server.login.lastCode("86", MOBILE);
        assertNotNull(first);

        // Six minutes later the code has expired; after the countdown the user asks for a new one.
        long sixMinutes = 6 * 60_000L;
        server.login.setClock(() -> System.currentTimeMillis() + sixMinutes);
        screen.perform("type edit " + first);
        await(screen, () -> "验证码已过期，请重新获取".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        screen.perform("tap resendTv");
        await(screen, () -> server.login.lastCode("86", MOBILE) != null);
        String code = server.login.lastCode("86", MOBILE);

        String wrong = code.equals("000000") ? "111111" : "000000";
        screen.perform("type edit " + wrong);
        await(screen, () -> "验证码错误，请重新输入".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(AccountService.getInstance().isLoggedIn());

        screen.perform("type edit " + code);
        await(screen, () -> screenName(screen).equals("PerfectUserInfoActivity"));
        assertFalse(UserManager.getInstance().getAccessToken().isEmpty());

        screen.perform("tap viewFemale");
        screen.perform("type nickname_et 小明");
        screen.perform("tap perfect_submit");
        await(screen, () -> "小明".equals(server.login.user("86", MOBILE).nickname));
        await(screen, () -> AccountService.getInstance().isLoggedIn());
        assertEquals(server.login.user("86", MOBILE).userId, AccountService.getInstance().getUserId());
        assertEquals(UserManager.getInstance().getAccessToken(), AccountService.getInstance().getToken());

        // Sets a password (seven characters first: the rule's message), stays logged in, logs out, logs in with it: first a wrong one.
        ARouter.getInstance().build("/login/setPassword").navigation(app);
        screen.settle();
        screen.perform("type password_edit secret1");
        screen.perform("type set_confirm_password_edit secret1");
        screen.perform("tap set_password_submit");
        assertEquals("密码长度至少为8位", String.valueOf(ShadowToast.getTextOfLatestToast()));
        screen.perform("type password_edit secret123");
        screen.perform("type set_confirm_password_edit secret123");
        screen.perform("tap set_password_submit");
        await(screen, () -> "secret123".equals(server.login.user("86", MOBILE).password));
        await(screen, () -> screen.activity.isFinishing() || !screenName(screen).equals("SetLoginPasswrodActivity"));
        assertTrue(AccountService.getInstance().isLoggedIn());
        AccountService.getInstance().logout();
        ARouter.getInstance().build("/login/entry").navigation(app);
        screen.settle();
        screen.perform("tap switchControl");
        screen.perform("type phone_et " + MOBILE);
        screen.perform("type password_et secret000");
        screen.perform("tap login_commit");
        await(screen, () -> "手机号或密码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(AccountService.getInstance().isLoggedIn());
        screen.perform("type password_et secret123");
        screen.perform("tap login_commit");
        await(screen, () -> AccountService.getInstance().isLoggedIn());

        // Forgot the password while logged in: the page shows the masked number, the code goes to the user's own.
        ARouter.getInstance().build("/login/forgetPassword").navigation(app);
        screen.settle();
        assertTrue(((android.widget.TextView) screen.find("phone_edit")).getText().toString().contains("****"));
        screen.perform("tap next_button");
        await(screen, () -> screenName(screen).equals("VerificationCodeActivity"));
        screen.perform("type edit " + server.login.lastCode("86", MOBILE));
        await(screen, () -> screenName(screen).equals("NewForgetPasswordActivity"));
        screen.perform("type forget_new_password_edit secret456");
        screen.perform("tap password_next_button");
        await(screen, () -> "secret456".equals(server.login.user("86", MOBILE).password));
    }
}
