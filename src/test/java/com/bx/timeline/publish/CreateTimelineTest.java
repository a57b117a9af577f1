package com.bx.timeline.publish;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.timeline.R;
import com.velbevio.crush.init.DebugMockInit;
import com.velbevio.crush.init.RouterInit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import apiserver.ApiServer;
import apiserver.TestLogin;

/** The publish screen (its route): typed text, tapped publish, the server holds the post. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class CreateTimelineTest {
    @Test
    public void typedTextIsPublished() throws Exception {
        var server = ApiServer.start();
        server.timeline.reset();
        var app = RuntimeEnvironment.getApplication();
        new RouterInit().init(app);
        new DebugMockInit().postInit(app);
        TestLogin.signIn(server, "13900139078");
        ARouter.getInstance().build("/dynamic/createTimeline").navigation();
        var page = Robolectric.buildActivity(CreateTimelineActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ((EditText) page.findViewById(R.id.contentEdit)).setText("first post");
        page.findViewById(R.id.publishButton).performClick();
        for (int i = 0; i < 99 && server.timeline.posts().isEmpty(); i++, ShadowLooper.idleMainLooper()) Thread.sleep(50);
        assertEquals("first post", server.timeline.posts().get(0).content);
    }
}
