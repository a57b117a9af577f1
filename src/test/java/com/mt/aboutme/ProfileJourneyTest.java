/*
 * Creates Bob by code login and names him, signs the app in as 13900139082, and has Bob follow
 * that user on the server. It opens Bob's profile from a ypp link with his uid in the query and
 * checks the page took that uid and shows his name. It then follows him, blocks him from the more
 * menu, and checks on the server that the block holds, both follows are gone, and Bob's new follow
 * is refused.
 */
package com.mt.aboutme;

import static org.junit.Assert.*;

import android.app.Application;
import android.net.Uri;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mt.aboutme.activity.UserInfoActivity;
import com.mt.repository.model.LoginResponseModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import apiserver.ApiServer;
import apiserver.TestLogin;
import start.Start;

/**
 * Another user's profile opened by its link shows the server's profile; follow, then block from the
 * more menu: both follows end and the blocked user's follow is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProfileJourneyTest {
    @Test
    public void profileByLinkFollowThenBlock() throws Exception {
        ApiServer server = ApiServer.start();
        Application app = RuntimeEnvironment.getApplication();
        String bob = (String) TestLogin.byCode(server, "13900139081").get("uid");
        server.login.byUid(bob).nickname = "Bob";
        LoginResponseModel session = TestLogin.appSignedIn(server, "13900139082");
        // addFollow(a, b) records a following b here, matching follows(a, b) below, so Bob follows
        // the signed-in user.
        server.timeline.addFollow(bob, session.uid);

        Start.Screen screen = new Start.Screen();
        ARouter.getInstance().build(Uri.parse("ypp://npage/about/userinfo?uid=" + bob)).navigation(app);
        screen.settle();
        assertTrue(screen.activity instanceof UserInfoActivity);
        // The uid field must come from the link's query parameter.
        assertEquals(bob, ((UserInfoActivity) screen.activity).uid);
        screen.perform("wait 500");
        assertTrue(screen.texts().contains("#tvNickname \"Bob\""));

        screen.perform("tap 关注");
        screen.perform("wait 500");
        assertTrue(server.timeline.follows(session.uid, bob));

        screen.perform("tap 更多");
        android.view.View row = screen.find("拉黑");
        android.widget.ListView menu = (android.widget.ListView) row.getParent();
        // performItemClick goes through the ListView, so the list's item listener handles the 拉黑
        // row.
        menu.performItemClick(row, menu.getPositionForView(row), 0);
        screen.settle();
        screen.perform("tap 确定");
        screen.perform("wait 500");
        assertTrue(server.mine.isBlocked(session.uid, bob));
        assertFalse(server.timeline.follows(session.uid, bob));
        assertFalse(server.timeline.follows(bob, session.uid));
        // Sends Bob's follow back as 13900139081; the assert after it requires the server to
        // refuse it while the block stands.
        screen.perform("other 13900139081 /commonUser/relation/v1/follow {\"toUid\":\"" + session.uid + "\",\"action\":1}");
        assertFalse(server.timeline.follows(bob, session.uid));
    }
}
