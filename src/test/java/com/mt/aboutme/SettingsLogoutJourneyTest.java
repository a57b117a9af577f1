/*
 * Signs in a user on the test server and changes that user's nickname on the server. It then hosts
 * the fragment the router returns for /fragment/mine inside a bare FragmentActivity, so the mine
 * page is checked without the main screen. After the nickname and user id appear, the test taps
 * the settings entry and scrolls the settings list to its end. It then taps logout and the confirm
 * button, and checks that the account service reports logged out.
 */
package com.mt.aboutme;

import static org.junit.Assert.*;

import android.app.Application;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mt.aboutme.setting.SettingActivity;
import com.mt.repository.model.LoginResponseModel;
import com.velbevio.crush.init.*;
import com.velvatra.accountservice.AccountService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import apiserver.ApiServer;
import apiserver.TestLogin;
import start.Start;

/** The mine page (its route) shows the user's name and number from the server; from it the user opens the settings and logs out. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingsLogoutJourneyTest {
    @Test
    public void settingsOpenFromMinePageAndLogOut() throws Exception {
        ApiServer server = ApiServer.start();
        Application app = RuntimeEnvironment.getApplication();
        LoginResponseModel session = TestLogin.appSignedIn(server, "13900139071");
        assertTrue(AccountService.getInstance().isLoggedIn());

        // The nickname is changed after sign-in, so the expected name is the server's current
        // value, not the one in the login answer.
        server.login.user("86", "13900139071").nickname = "Ann";

        Start.Screen screen = new Start.Screen();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment mine = (Fragment) ARouter.getInstance().build("/fragment/mine").navigation();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        // The helper is pointed at the host by hand because that activity was built directly
        // rather than started through the app.
        screen.activity = host;
        screen.settle();
        // Gives asynchronous loading 500 ms before the texts are read.
        screen.perform("wait 500");
        assertTrue(screen.texts().contains("#tvNickname \"Ann\""));
        assertTrue(screen.texts().contains("#tvShowNumber \"" + server.login.user("86", "13900139071").userId + "\""));
        screen.perform("tap 设置");
        assertTrue(screen.activity instanceof SettingActivity);
        assertTrue(screen.texts().contains("\"账号与安全\""));
        androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) screen.find("listViewSetting");
        // Scrolling to the last item makes the RecyclerView bind that row, so a tap by its text
        // can find a view.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        screen.settle();
        screen.perform("tap 退出登录");
        screen.perform("tap 确定");
        screen.perform("wait 300");
        assertFalse(AccountService.getInstance().isLoggedIn());
    }
}
