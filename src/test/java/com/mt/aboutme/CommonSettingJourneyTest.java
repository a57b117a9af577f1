/*
 * Each test signs in a fresh number, routes to /about/setting through ARouter, taps one row by its
 * label, and checks both the page that opens and the server state it changes. settings() settles
 * and then waits 300 ms so the page's rows exist before any tap. switchOf searches a settings
 * cell's views depth-first for its toggle.
 */
package com.mt.aboutme;

import static org.junit.Assert.*;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mt.aboutme.activity.AboutUsActivity;
import com.mt.aboutme.setting.AccountActivity;
import com.mt.aboutme.setting.CommonSettingActivity;
import com.mt.repository.model.LoginResponseModel;
import com.velvatra.lux.widget.cell.LuxBaseCell;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import apiserver.ApiServer;
import apiserver.TestLogin;
import start.Start;

/** The settings rows open their pages with the server's items: a privacy switch is stored, about us lists the server's items, the binding page unbinds. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CommonSettingJourneyTest {
    private Start.Screen settings(ApiServer server, String mobile) throws Exception {
        TestLogin.appSignedIn(server, mobile);
        Start.Screen screen = new Start.Screen();
        // The route is opened with the application context, and settle brings the started settings
        // activity up as the screen's activity.
        ARouter.getInstance().build("/about/setting").navigation(RuntimeEnvironment.getApplication());
        screen.settle();
        screen.perform("wait 300");
        return screen;
    }

    @Test
    public void privacySwitchIsStored() throws Exception {
        ApiServer server = ApiServer.start();
        Start.Screen screen = settings(server, "13900139085");
        screen.perform("tap 隐私设置");
        assertTrue(screen.activity instanceof CommonSettingActivity);
        screen.perform("wait 500");
        assertTrue(screen.texts().contains("\"黑名单\""));
        // find returns the label's own view; the loop climbs to the enclosing LuxBaseCell, whose
        // switch is the one clicked.
        View cell = screen.find("位置信息");
        while (!(cell instanceof LuxBaseCell)) cell = (View) cell.getParent();
        switchOf((ViewGroup) cell).performClick();
        screen.perform("wait 500");
        String uid = server.login.user("86", "13900139085").uid;
        // The one click must leave the location setting stored as "0" for this user on the server.
        assertEquals("0", server.mine.setting(uid, "location"));
    }

    @Test
    public void aboutUsListsServerItems() throws Exception {
        ApiServer server = ApiServer.start();
        Start.Screen screen = settings(server, "13900139086");
        screen.perform("tap 关于我们");
        assertTrue(screen.activity instanceof AboutUsActivity);
        screen.perform("wait 500");
        assertTrue(screen.texts().contains("\"隐私政策\""));
    }

    @Test
    public void bindingPageUnbindsWechat() throws Exception {
        ApiServer server = ApiServer.start();
        Start.Screen screen = settings(server, "13900139087");
        String uid = server.login.user("86", "13900139087").uid;
        // The union binding is added on the server after the settings page loaded, so the binding
        // page must fetch it when opened.
        server.mine.bindUnion(uid, "1", "wx-open-id");
        ((androidx.recyclerview.widget.RecyclerView) screen.find("listViewSetting")).scrollToPosition(0);
        screen.settle();
        screen.perform("tap 绑定管理");
        assertTrue(screen.activity instanceof AccountActivity);
        screen.perform("wait 500");
        assertTrue(screen.texts().contains("#tv_user_name \"已绑定\""));
        // Tapping the bound WeChat row asks for confirmation, and 确定 performs the unbind.
        screen.perform("tap 微信");
        screen.perform("tap 确定");
        screen.perform("wait 500");
        assertTrue(server.mine.bindings(uid).isEmpty());
        assertFalse(screen.texts().contains("#tv_user_name \"已绑定\""));
    }

    /**
     * Searches depth-first in child order and returns the first CompoundButton, or null if there
     * is none. A subgroup that holds a switch is searched a second time to return it.
     */
    private static CompoundButton switchOf(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof CompoundButton) return (CompoundButton) child;
            if (child instanceof ViewGroup && switchOf((ViewGroup) child) != null) return switchOf((ViewGroup) child);
        }
        return null;
    }
}
