/*
 * Exercises the community features through their view models and helpers instead of screens, with
 * the local ApiServer behind them. Before each test, the server is started and its timeline
 * cleared, and the toast, router and debug-mock setup runs. The test then logs in by code and
 * passes the answered ids and tokens to LoginFlowUtils.onLoginSuccess, so every test runs as that
 * user, whose uid is kept in a field. Each test calls one job, then waits with TestLogin.await
 * until live data, a callback list or a server record shows the outcome.
 */
package com.bx.timeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;

import com.bx.attention.repository.model.FollowSource;
import com.bx.basetimeline.publish.PublishStatus;
import com.bx.basetimeline.publish.v2.PublishManager;
import com.bx.basetimeline.repository.model.SubReplies;
import com.bx.suqare.latest.LatestModel;
import com.bx.suqare.latest.LatestViewModel;
import com.bx.timeline.publish.PublishViewModel;
import com.bx.timeline.useralbumbrowse.PraiseViewModel;
import com.bx.timelinedetail.CommentViewModel;
import com.mt.repository.model.LoginResponseModel;
import com.velbevio.crush.init.DebugMockInit;
import com.velbevio.crush.init.LuxToastInit;
import com.velbevio.crush.init.RouterInit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import apiserver.ApiServer;
import apiserver.TestLogin;
import community.CommunityHomeFragment;
import follow.FollowCallback;
import follow.FollowHelper;
import follow.FollowResult;
import login2.LoginFlowUtils;
import track.TrackHelper;

/**
 * The community jobs through the app's own view models and helpers against the replacement server:
 * the feed, praise, comment, follow, publish and report.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class TimelineJobsTest {
    /**
     * Started again for each test by signIn; the tests read posts, praisers, follows, comments and
     * reports from it.
     */
    private ApiServer server;
    private Application app;
    /**
     * The signed-in user's uid, compared with the uid the server stores as praiser, follower and
     * author.
     */
    private String uid;

    @Before
    public void signIn() throws Exception {
        server = ApiServer.start();
        server.timeline.reset();
        app = RuntimeEnvironment.getApplication();
        new LuxToastInit().init(app);
        new RouterInit().init(app);
        new DebugMockInit().postInit(app);
        Map<String, Object> answer = TestLogin.byCode(server, "13900139055");
        LoginResponseModel session = new LoginResponseModel();
        session.uid = uid = (String) answer.get("uid");
        session.userId = (String) answer.get("userId");
        session.accId = (String) answer.get("accId");
        session.token = (String) answer.get("token");
        session.accessToken = (String) answer.get("accessToken");
        // Runs the app's post-login step with the session built from the server's answer, passing
        // null as its first argument.
        LoginFlowUtils.onLoginSuccess(null, "test", session);
    }

    @Test
    public void communityTabOpensFromItsRoute() {
        // The router resolves the community route to a fragment instance. Committing it into a
        // live activity lets the test check that it is resumed and read its scene key.
        Object tab = ARouter.getInstance().build("/fragment/dynamic").navigation();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, (Fragment) tab).commitNow();
        assertTrue(tab instanceof CommunityHomeFragment);
        assertTrue(((Fragment) tab).isResumed());
        assertEquals("bx_home_community", ((CommunityHomeFragment) tab).getSceneKey());
    }

    @Test
    public void feedLoadsFromServer() throws Exception {
        server.timeline.addPost("20001", "Alice", "first");
        server.timeline.addPost("20002", "Bob", "second");
        LatestViewModel feed = new LatestViewModel(app);
        feed.loadData(true);
        TestLogin.await(() -> feed.getLatestLiveData().getValue() != null);
        List<LatestModel> items = feed.getLatestLiveData().getValue();
        assertEquals(2, items.size());
        // The post added last (second, by 20002) is item 0, so the feed lists the newest post
        // first.
        assertEquals("second", items.get(0).getTimeline().dynamicResponse.getTextContent());
        assertEquals("Bob", items.get(0).getTimeline().userInfoResponse.getNickname());
        // After this single load the view model reports the end of the feed.
        assertTrue(feed.isEnd());
    }

    @Test
    public void praiseIsStored() throws Exception {
        String id = server.timeline.addPost("20001", "Alice", "hi");
        // Only the post id matters to this test; it checks that the signed-in uid lands in the
        // post's praisers.
        new PraiseViewModel(app).submitPraise(id, false, 0);
        TestLogin.await(() -> !server.timeline.post(id).praisers.isEmpty());
        assertTrue(server.timeline.post(id).praisers.contains(uid));
    }

    @Test
    public void commentIsSentAndDeleted() throws Exception {
        String id = server.timeline.addPost("20001", "Alice", "hi");
        CommentViewModel comments = new CommentViewModel(app);
        // The content is sent padded with spaces and comes back as nice, trimmed. The empty lists
        // and nulls fill the call's other arguments.
        comments.postReply("", "  nice  ", id, null, null, new ArrayList<>(), new ArrayList<>());
        TestLogin.await(() -> comments.newReplyData().getValue() != null);
        SubReplies reply = comments.newReplyData().getValue();
        assertEquals("nice", reply.content);
        assertEquals(Boolean.TRUE, comments.getSendResult().getValue());

        // Empty content is refused. The send result turns from its earlier TRUE to FALSE, which is
        // the change the await watches for.
        comments.postReply("", "", id, null, null, new ArrayList<>(), new ArrayList<>());
        TestLogin.await(() -> Boolean.FALSE.equals(comments.getSendResult().getValue()));
        assertEquals(Boolean.FALSE, comments.getSendResult().getValue());

        // The replyId of the first reply deletes it, after which the server holds no comments for
        // the post.
        comments.deleteReply(null, id, reply.replyId);
        TestLogin.await(() -> comments.deleteResultData().getValue() != null);
        assertTrue(server.timeline.comments(id).isEmpty());
    }

    @Test
    public void followFromTheFeed() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<FollowResult> results = new ArrayList<>();
        List<Throwable> errors = new ArrayList<>();
        // The callback collects successes and failures into lists, and the awaits below poll those
        // lists.
        FollowHelper helper = new FollowHelper(activity, new FollowCallback() {
            @Override
            public void onSuccess(FollowResult result) {
                results.add(result);
            }

            @Override
            public void onFailure(Throwable throwable) {
                errors.add(throwable);
            }
        });
        helper.follow("20001", null, FollowSource.SOURCE_DYNAMIC);
        TestLogin.await(() -> !results.isEmpty());
        assertTrue(server.timeline.follows(uid, "20001"));

        // Following one's own uid ends in onFailure, and a toast with the refusal text is the
        // latest shown.
        helper.follow(uid, null, FollowSource.SOURCE_DYNAMIC);
        TestLogin.await(() -> !errors.isEmpty());
        assertEquals("不能关注自己", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void publishGoesOutAndShowsInTheFeed() throws Exception {
        PublishManager.getInstance().reset();
        PublishViewModel publish = new PublishViewModel(app);
        // Right after the submit, while the publish is still running, the manager reports that no
        // new publish can start.
        publish.submitTimeline("my first post", null, "main");
        assertFalse(PublishManager.getInstance().checkCanPublish());
        TestLogin.await(publish::isPublishDone);
        assertEquals(PublishStatus.SUCCESS, PublishManager.getInstance().getStatus());
        // Index 0 is the new post. It carries the text sent and the signed-in uid as author.
        assertEquals("my first post", server.timeline.posts().get(0).content);
        assertEquals(uid, server.timeline.posts().get(0).uid);

        LatestViewModel feed = new LatestViewModel(app);
        feed.loadData(true);
        TestLogin.await(() -> feed.getLatestLiveData().getValue() != null);
        // A fresh feed load lists the signed-in user's new post first.
        assertEquals(uid, feed.getLatestLiveData().getValue().get(0).getTimeline().getUId());
    }

    @Test
    public void reportOfAComment() throws Exception {
        // A comment report for target r9 is stored by the server, and some toast follows; its text
        // is not checked here.
        TrackHelper.report("dongtaiComment", "r9", "", "20001");
        TestLogin.await(() -> !server.timeline.reports().isEmpty());
        assertEquals("r9", server.timeline.reports().get(0).targetId);
        TestLogin.await(() -> ShadowToast.getTextOfLatestToast() != null);

        // Sending the same report again brings the repeat-report toast, and the server still holds
        // only one report.
        TrackHelper.report("dongtaiComment", "r9", "", "20001");
        TestLogin.await(() -> "已举报，请勿重复提交".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已举报，请勿重复提交", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.timeline.reports().size());
    }
}
