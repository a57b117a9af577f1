/*
 * Drives the remark screen end to end against the in-process test server. It starts the server,
 * runs the app's start-up initialisers, logs in a second user only to get a friend's uid, then
 * signs in the real session and opens RemarkActivity for that friend. The screen helper types a
 * remark and taps save. Two polling loops then wait, first for the activity to finish while
 * pumping the main looper, then for the alias row in the local remark table. The typed text is
 * compared with both the server's stored alias and that row.
 */
package com.mt.aboutme;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;

import com.google.gson.Gson;
import com.mt.aboutme.database.BXDatabase;
import com.mt.aboutme.remark.RemarkActivity;
import com.mt.repository.model.LoginResponseModel;
import com.velbevio.crush.init.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import apiserver.ApiServer;
import apiserver.TestLogin;
import login2.LoginFlowUtils;
import start.Start;

/** A remark given on the remark screen reaches the server and the local remark table. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RemarkJourneyTest {
    @Test
    public void remarkIsSavedOnServerAndInTheTable() throws Exception {
        ApiServer server = ApiServer.start();
        Application app = RuntimeEnvironment.getApplication();
        new LuxToastInit().init(app);
        new AppUtilInit().init(app);
        new RouterInit().init(app);
        // The router's internal launcher class keeps its context in a static field; setting it by
        // reflection to this test's application makes routed navigation start from the current
        // application.
        java.lang.reflect.Field f = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        f.setAccessible(true);
        f.set(null, app);
        new DebugMockInit().postInit(app);
        // This login exists only to obtain the friend's uid from the server's answer; the session
        // used by the app is the later login.
        String friend = (String) TestLogin.byCode(server, "13900139048").get("uid");
        Gson gson = new Gson();
        // Round-trips the login answer through a Gson tree to turn whatever TestLogin.byCode
        // returns into a LoginResponseModel by field names. userInfoAbsence is then set false
        // before the model goes to onLoginSuccess.
        LoginResponseModel session = gson.fromJson(gson.toJsonTree(TestLogin.byCode(server, "13900139058")), LoginResponseModel.class);
        session.userInfoAbsence = false;
        LoginFlowUtils.onLoginSuccess(null, "test", session);

        Start.Screen screen = new Start.Screen();
        app.startActivity(new Intent(app, RemarkActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("title", "remark").putExtra("toUid", friend).putExtra("nickname", "Ann"));
        screen.settle();
        // The input is pre-filled from the nickname extra; texts() lists views as "#id \"text\"".
        assertTrue(screen.texts().contains("#remark_input \"Ann\""));
        screen.perform("type remark_input 老同学");
        screen.perform("tap save_text");
        // Saving goes through the server, so the loop pumps the main looper every 50 ms, up to 100
        // rounds (about five seconds), until the activity finishes; the assertion after it fails
        // if it never did.
        for (int i = 0; i < 100 && !screen.activity.isFinishing(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(screen.activity.isFinishing());
        assertEquals("老同学", server.mine.alias(session.uid, friend));
        String alias = null;
        // The table row may be written after the activity finishes, so the query is retried up to
        // 100 times at 50 ms. Each cursor is closed by try-with-resources, and alias stays null
        // while no row matches the friend's uid.
        for (int i = 0; i < 100 && alias == null; i++) {
            Thread.sleep(50);
            try (Cursor c = BXDatabase.getInstance().query("SELECT alias FROM remark WHERE uid = ?", new Object[]{friend})) {
                alias = c.moveToFirst() ? c.getString(0) : null;
            }
        }
        assertEquals("老同学", alias);
    }
}
