/*
 * Creates Bob and names him, then signs up 13900139084 with gender "1" and has Bob follow that
 * user. The mine fragment, obtained from ARouter and hosted in a plain activity, must load the
 * header into the account while the ids and gender from sign-in stay. Tapping its fans entry opens
 * RelationActivity, which must list Bob with a count of 1. Following him back must be stored on
 * the server and mark the row as mutual.
 */
package com.mt.aboutme;

import static org.junit.Assert.*;

import android.app.Application;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mt.aboutme.activity.RelationActivity;
import com.mt.repository.model.LoginResponseModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import apiserver.ApiServer;
import apiserver.TestLogin;
import start.Start;

/** The mine page's fans entry opens the relation lists: the fan shows with its count, and following back marks the row. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RelationJourneyTest {
    @Test
    public void fanIsListedAndFollowedBack() throws Exception {
        ApiServer server = ApiServer.start();
        TestLogin.byCode(server, "13900139083");
        String bob = server.login.user("86", "13900139083").uid;
        server.login.byUid(bob).nickname = "Bob";
        TestLogin.byCode(server, "13900139084");
        // Gender is set before appSignedIn, so the signed-in session starts with "1".
        server.login.user("86", "13900139084").gender = "1";
        LoginResponseModel session = TestLogin.appSignedIn(server, "13900139084");
        server.timeline.addFollow(bob, session.uid);
        // Nickname and avatar are set only after sign-in, so the wait on Amy proves the mine
        // page's own fetch reached the account.
        server.login.byUid(session.uid).nickname = "Amy";
        server.login.byUid(session.uid).avatar = "http://127.0.0.1:18080/cos/a.jpg";

        Start.Screen screen = new Start.Screen();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment mine = (Fragment) ARouter.getInstance().build("/fragment/mine").navigation();
        // commitNow attaches the fragment synchronously, so its views exist before the screen
        // settles.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        screen.activity = host;
        screen.settle();
        // the mine page's header goes into the account; the user id, IM account and gender stay
        TestLogin.await(screen, () -> "Amy".equals(user.UserManager.getInstance().getNickname()));
        assertEquals(session.userId, com.velvatra.accountservice.AccountService.getInstance().getUserId());
        assertEquals(session.accId, user.UserManager.getInstance().getAccId());
        assertEquals("1", com.velvatra.accountservice.AccountService.getInstance().getService(com.mt.repository.model.BaseUserInfo.class).gender);
        screen.perform("tap 粉丝");
        assertTrue(screen.activity instanceof RelationActivity);
        screen.perform("wait 500");
        // Bob's single follow gives a fan count of 1.
        assertTrue(screen.texts().contains("#tvCount \"粉丝数(1)\""));
        assertTrue(screen.texts().contains("#tv_nickname \"Bob\""));
        // tv_follow on Bob's row follows him back.
        screen.perform("tap tv_follow");
        screen.perform("wait 500");
        assertTrue(server.timeline.follows(session.uid, bob));
        // Once the follow is stored, the row's button must read as mutual.
        assertTrue(screen.texts().contains("#tv_follow \"互相关注\""));
    }
}
