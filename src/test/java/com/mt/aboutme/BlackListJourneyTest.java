/*
 * Creates Bob by a code login for 13900139074 and names him on the server. It then signs the app
 * in as 13900139073 with a session filled from that account's login map and blocks Bob on the
 * server. Next it opens BlackListActivity directly and removes him through the UI. Finally it
 * checks the server's block list and the page, and sends Bob's follow request to confirm it now
 * succeeds.
 */
package com.mt.aboutme;

import static org.junit.Assert.*;

import android.app.Application;
import android.view.View;

import com.google.gson.Gson;
import com.mt.aboutme.setting.BlackListActivity;
import com.mt.repository.model.LoginResponseModel;
import com.velbevio.crush.init.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import apiserver.ApiServer;
import apiserver.TestLogin;
import login2.LoginFlowUtils;
import start.Start;

/** The black list shows a blocked user; a long press and "确定" take them off it, and their follow is accepted again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BlackListJourneyTest {
    @Test
    public void blockedUserIsShownAndRemoved() throws Exception {
        ApiServer server = ApiServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // The plain Application runs none of the app's startup, so the toast, util, router and
        // debug-mock initialisers are called here.
        new LuxToastInit().init(app);
        new AppUtilInit().init(app);
        new RouterInit().init(app);
        new DebugMockInit().postInit(app);
        TestLogin.byCode(server, "13900139074");
        server.login.user("86", "13900139074").nickname = "Bob";
        Gson gson = new Gson();
        LoginResponseModel session = gson.fromJson(gson.toJsonTree(TestLogin.byCode(server, "13900139073")), LoginResponseModel.class);
        session.userInfoAbsence = false;
        LoginFlowUtils.onLoginSuccess(null, "test", session);
        String me = server.login.user("86", "13900139073").uid;
        String bob = server.login.user("86", "13900139074").uid;
        // The block exists only on the server, so the list page must fetch it to show Bob.
        server.mine.addBlocked(me, bob);

        Start.Screen screen = new Start.Screen();
        screen.activity = Robolectric.buildActivity(BlackListActivity.class).setup().get();
        screen.perform("wait 500");
        assertTrue(screen.texts().contains("#tv_nickname \"Bob\""));
        // find returns the view showing Bob's name; climbing parents reaches the first
        // long-clickable ancestor, the row that opens the removal prompt.
        View row = screen.find("Bob");
        while (!row.isLongClickable()) row = (View) row.getParent();
        row.performLongClick();
        screen.perform("tap 确定");
        screen.perform("wait 500");
        assertFalse(server.mine.isBlocked(me, bob));
        assertFalse(screen.texts().contains("#tv_nickname \"Bob\""));
        // Sends a follow with action 1 to me as the account of 13900139074, then checks on the
        // server that the follow was recorded.
        screen.perform("other 13900139074 /commonUser/relation/v1/follow {\"toUid\":\"" + me + "\",\"action\":1}");
        assertTrue(server.timeline.follows(bob, me));
    }
}
