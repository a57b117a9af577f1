package com.bx.timelinedetail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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

import java.util.function.BooleanSupplier;

import apiserver.ApiServer;
import apiserver.TestLogin;

/** A post's detail (its route) lists its comments; a tap answers one. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class TimelineDetailTest {
    static void await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 99 && !done.getAsBoolean(); i++, ShadowLooper.idleMainLooper()) Thread.sleep(50);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void detailShowsCommentsAndReplies() throws Exception {
        var server = ApiServer.start();
        server.timeline.reset();
        var app = RuntimeEnvironment.getApplication();
        new RouterInit().init(app);
        new DebugMockInit().postInit(app);
        TestLogin.signIn(server, "13900139077");
        String id = server.timeline.addPost("20001", "Alice", "hello");
        String first = server.timeline.addComment(id, "20002", "Bob", "nice");
        ARouter.getInstance().build("/timeline/detail").withString("timeLineId", id).navigation();
        var detail = Robolectric.buildActivity(NewTimeLineDetailActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView list = detail.findViewById(R.id.recyclerView);
        await(() -> list.getAdapter().getItemCount() == 2);
        list.measure(999, 999);
        list.layout(0, 0, 999, 999);
        assertEquals("hello", text(list.getChildAt(0), R.id.timeline_detail_content));
        assertEquals("nice", text(list.getChildAt(1), R.id.commentContent));
        list.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        View box = detail.getSupportFragmentManager().findFragmentByTag("android:switcher:"
                + R.id.vp_timeline_detail_container + ":0").getChildFragmentManager().getFragments().get(0).requireView();
        ((TextView) box.findViewById(R.id.write_comment)).setText("thanks");
        box.findViewById(R.id.send_comment).performClick();
        await(() -> server.timeline.comments(id).size() == 2);
        assertEquals(first, server.timeline.comments(id).get(1).commentId);
        assertEquals("thanks", server.timeline.comments(id).get(1).content);
    }
}
