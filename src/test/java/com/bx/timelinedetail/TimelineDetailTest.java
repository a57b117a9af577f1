/*
 * Exercises a post's detail screen through Start.Screen, which tracks the activity in front and
 * drives it with text commands such as tap, type and back. The replacement server holds the posts,
 * comments, praisers and reports. Before each test the timeline store is reset and a fixed number
 * signs in. openDetail routes to the detail and waits for a given row count. step performs one
 * command and then runs the main looper for a second. Because UI actions reach the server
 * asynchronously, assertions wait on server state or on views in turn.
 */
package com.bx.timelinedetail;

import static apiserver.TestLogin.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.core.base.SmartRecycleView;
import com.bx.timeline.R;
import com.bx.timelinedetail.comment.TimelineCommentListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import apiserver.ApiServer;
import apiserver.TestLogin;
import start.Start;

/**
 * A post's detail (its route): comments and their replies, the reply list a comment opens, a comment
 * with a photo from the phone's gallery, a reply's @mention (it opens the user's profile), the star,
 * and "more" (report another's post, delete one's own), against the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class TimelineDetailTest {
    private ApiServer server;
    private String uid;
    /**
     * A fresh Screen is made for each test instance, since JUnit builds a new instance per test.
     */
    private final Start.Screen screen = new Start.Screen();


    /**
     * Casts the found view, so the id must name a TextView inside root.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Before
    public void signIn() throws Exception {
        server = ApiServer.start();
        server.timeline.reset();
        // The signed-in uid is later checked in praisers and used as the owner of a post that can
        // be deleted.
        uid = TestLogin.appSignedIn(server, "13900139077").uid;
    }

    /**
     * rows counts the post row plus one row per top-level comment; the wait ends only at that
     * exact count.
     */
    private RecyclerView openDetail(String id, int rows) throws Exception {
        // Navigation only starts the activity; settle brings it up so that screen.activity is the
        // detail.
        ARouter.getInstance().build("/timeline/detail").withString("timeLineId", id).navigation(RuntimeEnvironment.getApplication());
        screen.settle();
        RecyclerView list = screen.activity.findViewById(R.id.recyclerView);
        await(() -> list.getAdapter().getItemCount() == rows);
        // The list is laid out so its rows exist as children for getChildAt.
        layout(list);
        return list;
    }

    private static void layout(View list) {
        list.measure(999, 1999);
        list.layout(0, 0, 999, 1999);
    }

    private void step(String step) throws Exception {
        screen.perform(step);
        // Idling for one second also runs main-looper tasks posted with delays inside that window.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void replyShowsAndTheReplyListPraisesAndDeletes() throws Exception {
        String id = server.timeline.addPost("20001", "Alice", "hello");
        String first = server.timeline.addComment(id, "20002", "Bob", "nice");
        RecyclerView list = openDetail(id, 2);
        assertEquals("hello", text(list.getChildAt(0), R.id.timeline_detail_content));
        assertEquals("nice", text(list.getChildAt(1).findViewById(R.id.commentContent), R.id.CONTENT_TV));

        list.getChildAt(1).findViewById(R.id.commentReply).performClick();
        screen.settle();
        ((TextView) screen.find("write_comment")).setText("   ");
        assertFalse(screen.find("write_comment").getRootView().findViewById(R.id.send_comment).isShown());
        step("type write_comment thanks");
        step("tap send_comment");
        // The reply is stored as the second comment record, and its commentId equals the first
        // comment's id, tying it to that comment.
        await(() -> server.timeline.comments(id).size() == 2);
        assertEquals(first, server.timeline.comments(id).get(1).commentId);
        await(() -> list.getChildAt(1).findViewById(R.id.commentReplies).getVisibility() == View.VISIBLE);
        assertTrue(text(list.getChildAt(1).findViewById(R.id.commentReplies), R.id.CONTENT_TV).endsWith(": thanks"));

        // The detail activity is kept so that back can be shown to return to this same instance.
        Activity detail = screen.activity;
        list.getChildAt(1).performClick();
        screen.settle();
        assertTrue(screen.activity instanceof TimelineCommentListActivity);
        SmartRecycleView replies = screen.activity.findViewById(R.id.recyclerView);
        // The reply list holds 2 items: the comment itself and then the reply, which is why child
        // 1 reads "thanks".
        await(() -> replies.getAdapter().getDataSize() == 2);
        layout(replies.getRecyclerView());
        View mine = replies.getRecyclerView().getChildAt(1);
        assertEquals("thanks", text(mine, R.id.tvContent));
        mine.findViewById(R.id.layoutLike).performClick();
        // The reply's id is read before deletion so its absence can be checked afterwards.
        String reply = server.timeline.comments(id).get(1).replyId;
        await(() -> !server.timeline.comments(id).get(1).praisers.isEmpty());
        assertEquals("1", text(mine, R.id.tvLikeCount));

        // The long press opens the menu whose 删除评论 entry deletes the reply on the server.
        mine.performLongClick();
        screen.settle();
        step("tap 删除评论");
        await(() -> server.timeline.comments(id).size() == 1);
        assertFalse(server.timeline.comments(id).stream().anyMatch(c -> c.replyId.equals(reply)));
        await(() -> replies.getAdapter().getDataSize() == 1);
        step("back");
        assertTrue(screen.activity == detail);
        // The list is laid out again after returning, and the comment row must now hide its
        // replies since its only reply is gone.
        layout(list);
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.commentReplies).getVisibility());
    }

    @Test
    public void aCommentPhotoFromTheGalleryIsStoredWithItsPicture() throws Exception {
        // The fake media store backs the gallery picker that the steps below open.
        org.robolectric.Robolectric.setupContentProvider(start.PhoneMediaStore.class, "media");
        com.velvatra.configservice.ConfigService.getInstance().refresh(); // as the splash does: the picture button's switch
        await(() -> com.velvatra.configservice.ConfigService.getInstance().getBoolean("isShowCommentPicBtn", false));
        String id = server.timeline.addPost("20001", "Alice", "hello");
        openDetail(id, 1);
        // Opens the gallery command, the comment box and the image picker in turn, accepting the
        // two "allow" prompts.
        for (String s : new String[]{"gallery", "tap writeComment", "tap select_image", "allow", "allow"}) step(s);
        await(() -> screen.texts().contains("(content://media/external/images/media/2)"));
        step("tap content://media/external/images/media/2");
        // The photo is confirmed only after the crop view has a bitmap, so 确定 is not tapped on an
        // empty crop.
        await(() -> screen.activity instanceof com.velvatra.android.luxalbum.ui.crop.CropActivity // the user confirms once the photo shows
                && ((com.velvatra.android.luxalbum.crop.PhotoCropView) screen.activity.findViewById(com.velvatra.android.luxalbum.R.id.photoCropView)).getBitmap() != null);
        step("tap 确定");
        await(() -> ((android.widget.ImageView) screen.find("select_comment_pic")).getDrawable() != null); // the picked photo shows
        assertTrue(((android.widget.ImageView) screen.find("select_comment_pic")).getDrawable() != null);
        for (String s : new String[]{"type write_comment look", "tap send_comment"}) step(s);
        await(() -> server.timeline.comments(id).size() == 1);
        apiserver.TimelineRoutes.Comment comment = server.timeline.comments(id).get(0);
        assertEquals("look", comment.content);
        // The first image object's imageUrl is the upload key. The server's upload store must hold
        // bytes under it that decode to an image with positive width, and the key serves as the
        // failure message.
        String key = comment.images.getAsJsonArray().get(0).getAsJsonObject().get("imageUrl").getAsString();
        byte[] picture = server.upload.object(key);
        assertTrue(key, picture != null && android.graphics.BitmapFactory.decodeByteArray(picture, 0, picture.length).getWidth() > 0);
    }

    /** A reply's @ picks a friend; the mention in the sent reply's line opens that user's profile. */
    @Test
    public void typedAtPicksAFriendWhoseMentionOpensTheProfile() throws Exception {
        // A second user is created by code login and given a nickname, so the mention and the
        // profile show that name.
        String bob = (String) TestLogin.byCode(server, "13900139078").get("uid");
        server.login.byUid(bob).nickname = "Bob";
        String id = server.timeline.addPost("20001", "Alice", "hello");
        server.timeline.addComment(id, bob, "Bob", "nice");
        RecyclerView list = openDetail(id, 2);
        Activity detail = screen.activity;
        list.getChildAt(1).findViewById(R.id.commentReply).performClick();
        screen.settle();
        EditText box = (EditText) screen.find("write_comment");
        // "@" is inserted at the cursor like a typed character, and this must open the friend
        // picker.
        box.getText().insert(box.getSelectionEnd(), "@");
        screen.settle();
        assertTrue(screen.activity instanceof mention.SelectLatestActivity);
        Activity picker = screen.activity;
        SmartRecycleView people = picker.findViewById(R.id.latestList);
        // The picker first lists two candidates; typing "Bo" into the search filters them to one.
        await(() -> people.getAdapter().getDataSize() == 2);
        step("type latestSearch Bo");
        await(() -> people.getAdapter().getDataSize() == 1);
        layout(people.getRecyclerView());
        people.getRecyclerView().getChildAt(0).performClick();
        // Picking a friend finishes the picker, and settling returns to the same detail with "@Bob
        // " and a trailing space in the box.
        assertTrue(picker.isFinishing());
        screen.settle();
        assertTrue(screen.activity == detail);
        assertEquals("@Bob ", ((TextView) screen.find("write_comment")).getText().toString());
        step("tap send_comment");
        await(() -> list.getChildAt(1).findViewById(R.id.commentReplies).getVisibility() == View.VISIBLE);
        // Tapping the mention text in the sent reply line must open UserInfoActivity showing that
        // user's nickname.
        step("tap @Bob");
        assertTrue(screen.activity instanceof com.mt.aboutme.activity.UserInfoActivity);
        await(screen, () -> screen.texts().contains("#tvNickname \"Bob\""));
    }

    @Test
    public void starPraisesAndMoreReportsOrDeletes() throws Exception {
        String other = server.timeline.addPost("20001", "Alice", "hello");
        openDetail(other, 1);
        // The star tap must add this uid to the post's praisers on the server, and the counter
        // then shows "1".
        step("tap iv_star");
        await(() -> !server.timeline.post(other).praisers.isEmpty());
        assertTrue(server.timeline.post(other).praisers.contains(uid));
        await(() -> "1".equals(((TextView) screen.find("tv_star")).getText().toString()));
        step("tap 更多");
        // Reporting from the 更多 menu records a report whose targetId is this post.
        step("tap 举报");
        await(() -> !server.timeline.reports().isEmpty());
        assertEquals(other, server.timeline.reports().get(0).targetId);

        // This post is owned by the signed-in uid, so its 更多 menu offers 删除动态 instead.
        String mine = server.timeline.addPost(uid, "me", "my post");
        openDetail(mine, 1);
        step("tap 更多");
        step("tap 删除动态");
        await(() -> server.timeline.post(mine) == null);
        await(() -> screen.activity.isFinishing()); // the answer reaches the app after the server's state changes
        assertTrue(screen.activity.isFinishing());
    }
}
