package com.mt.container.msgnotify.reddot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import apiserver.ApiServer;
import apiserver.TestLogin;
import apiserver.TimelineRoutes;
import com.mt.container.MainActivity;
import com.mt.repository.model.LoginResponseModel;
import com.velbevio.crush.init.ModuleInitManager;
import com.velvatra.lib.reddot.RedDotInfo;
import com.velvatra.lib.reddot.RedDotManager;
import com.velvatra.lib.reddot.view.BadgeView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import start.Start;

/**
 * A second user's comment on the user's post raises her red dot: the server sends the badge over the
 * long connection to the main screen's handler; hiding it reaches the server, which answers success
 * and counts only newer comments.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class RedDotTest {

    @Test
    public void aCommentOnHerPostRaisesARedDotThatSheHides() throws Exception {
        ApiServer server = ApiServer.start();
        Application app = RuntimeEnvironment.getApplication();
        LoginResponseModel session = TestLogin.appSignedIn(server, "13900000721");
        ModuleInitManager.INSTANCE.initModules(app); // as the start does once the agreement is accepted
        ShadowLooper.idleMainLooper();
        Robolectric.buildActivity(MainActivity.class).setup();
        TestLogin.await(() -> !server.mercury.links(session.accId).isEmpty());
        String post = server.timeline.addPost(session.uid, "me", "hello");
        String tag = TimelineRoutes.REPLY_BADGE;

        Start.Screen other = new Start.Screen();
        other.perform("other 13900000722 /content/v1/timeline/reply/add {\"timelineId\":\"" + post + "\",\"content\":\"nice\"}");
        TestLogin.await(() -> RedDotManager.getInstance().shouldShowRedDot(tag));
        RedDotInfo dot = RedDotManager.getInstance().getRedDotInfo(tag);
        assertTrue(dot.visible);
        assertEquals("1", dot.text);

        RedDotManager.getInstance().hideRedDot(tag); // as a badge view or a panel's script does on a tap
        TestLogin.await(() -> server.apm.hiddenVersion(session.uid, tag) != null);
        assertFalse(RedDotManager.getInstance().shouldShowRedDot(tag));

        other.perform("other 13900000722 /content/v1/timeline/reply/add {\"timelineId\":\"" + post + "\",\"content\":\"again\"}");
        TestLogin.await(() -> RedDotManager.getInstance().shouldShowRedDot(tag));
        assertEquals("1", RedDotManager.getInstance().getRedDotInfo(tag).text);
    }

    @Test
    public void aDotHiddenByTypeZeroShowsAgain() {
        BadgeView badge = new BadgeView(RuntimeEnvironment.getApplication());
        RedDotInfo info = new RedDotInfo();
        info.visible = true;
        for (int type : new int[] {4, 0, 4}) { // a dot, hidden by type 0, then a dot again
            info.type = type;
            badge.setRedDotInfo(info);
        }
        assertEquals(View.VISIBLE, badge.getChildAt(0).getVisibility());
    }
}
