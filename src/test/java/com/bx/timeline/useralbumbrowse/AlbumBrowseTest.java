/*
 * Drives the user album gallery in Robolectric against the replacement server. It seeds posts,
 * opens the album through the router and waits for the pager to fill, then works through
 * long-press save, a like toggle, the page indicator, opening a post and page teardown. Each step
 * finds its page among the pager's current children by the AlbumDetailModel tag on the page's
 * detailEntry view. Later checks rely on the server's timeline store, the fake media provider and
 * the gallery's PraiseViewModel as left by the earlier steps, so the order matters.
 */
package com.bx.timeline.useralbumbrowse;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bx.basetimeline.repository.model.AlbumDetailModel;
import com.bx.core.ui.DragViewPager;
import com.bx.timeline.R;
import com.bx.timelinedetail.NewTimeLineDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;


@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class AlbumBrowseTest {

    /**
     * The user's album entry (route /user/album with the uid) loads that user's photo posts from the
     * server and pages through them: the photo shows and a long press saves it (保存图片) into the
     * phone's gallery; a photo's entry opens its post.
     */
    @Test
    public void albumEntryPagesTheUsersPhotosAndOpensThePost() throws Exception {
        apiserver.ApiServer server = apiserver.ApiServer.start();
        // Starting from a reset store means the album can only hold the posts added below.
        server.timeline.reset();
        Application app = RuntimeEnvironment.getApplication();
        String uid = apiserver.TestLogin.appSignedIn(server, "13900139075").uid;
        // Two of the three posts belong to user 20001, the uid the album is opened for, so the
        // pager is expected to end with 2 pages and the post by 20002 must be left out.
        String first = server.timeline.addPost("20001", "Alice", "one", "http://127.0.0.1:18080/a.png");
        server.timeline.addPost("20002", "Bob", "other", "http://127.0.0.1:18080/b.png");
        String last = server.timeline.addPost("20001", "Alice", "two", "http://127.0.0.1:18080/photos/sea.png");
        // Registers the fake media store under the "media" authority, so the saved photo lands in
        // a provider the test can count rows in.
        Robolectric.setupContentProvider(start.PhoneMediaStore.class, "media");
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");

        // Robolectric only records the started intent, so the gallery is built from
        // getNextStartedActivity on the next line.
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/user/album").withString("uid", "20001").navigation(app);
        AlbumImageGalleryActivity gallery = Robolectric.buildActivity(AlbumImageGalleryActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        DragViewPager pager = gallery.findViewById(R.id.mViewPager);
        // Polls at most 99 times, sleeping 50 ms and then idling the main looper each round (the
        // increment clause does the idling), until the asynchronous load gives the adapter 2
        // pages.
        for (int i = 0; i < 99 && pager.getAdapter().getCount() < 2; i++, ShadowLooper.idleMainLooper()) Thread.sleep(50);
        assertEquals(2, pager.getAdapter().getCount());
        // The post added last sits at index 0, so the album lists newest first.
        assertEquals(last, gallery.picUrlModels.get(0).timeLineId);
        View more = gallery.findViewById(R.id.tvRightTitle);
        start.Start.Screen screen = new start.Start.Screen();
        apiserver.TestLogin.await(screen, () -> more.getVisibility() == View.VISIBLE);
        // Only pages the pager has attached are children, so the long press is sent only if the
        // page for the last post is among them.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (last.equals(((AlbumDetailModel) page.findViewById(R.id.detailEntry).getTag()).timeLineId)) {
                page.findViewById(R.id.photoView).performLongClick();
            }
        }
        // Settling lets the long-press menu show before the label tap.
        screen.settle();
        screen.perform("tap 保存图片");
        android.net.Uri photos = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // A fresh cursor is queried on every poll; exactly one row means one saved image.
        apiserver.TestLogin.await(() -> app.getContentResolver().query(photos, null, null, null, null).getCount() == 1);
        assertEquals(1, app.getContentResolver().query(photos, null, null, null, null).getCount());
        // The like on a photo's post is taken back by a second tap.
        View like = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (last.equals(((AlbumDetailModel) page.findViewById(R.id.detailEntry).getTag()).timeLineId)) {
                like = page.findViewById(R.id.llLike);
            }
        }
        // Each tap is checked against the server's praisers set, not the view, so both the add and
        // the removal must reach the server.
        like.performClick();
        apiserver.TestLogin.await(screen, () -> server.timeline.post(last).praisers.contains(uid));
        like.performClick();
        apiserver.TestLogin.await(screen, () -> server.timeline.post(last).praisers.isEmpty());
        assertEquals(java.util.Set.of(), server.timeline.post(last).praisers);
        // Moving to index 1 and idling updates the title, whose expected text is the indicator
        // format filled with 2 and 2.
        pager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        assertEquals(gallery.getString(R.string.timeline_page_indicator, 2, 2),
                ((TextView) gallery.findViewById(R.id.tvTitle)).getText().toString());

        // The first post is at index 1, the page just selected. Tapping its entry must start the
        // post detail with that post's id as the timeLineId extra.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View entry = pager.getChildAt(i).findViewById(R.id.detailEntry);
            if (first.equals(((AlbumDetailModel) entry.getTag()).timeLineId)) {
                entry.performClick();
            }
        }
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(NewTimeLineDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(first, next.getStringExtra("timeLineId"));

        // Pages the pager lets go of stop listening to the gallery's praise results.
        java.util.List<View> pages = new java.util.ArrayList<>();
        // The children are copied first because destroyItem may detach them, which would shift
        // getChildAt indices mid-loop.
        for (int i = 0; i < pager.getChildCount(); i++) pages.add(pager.getChildAt(i));
        for (View page : pages) pager.getAdapter().destroyItem(pager, 0, page);
        // ViewModelProvider on the gallery yields the activity-scoped PraiseViewModel the pages
        // observed, so no observers may remain.
        assertEquals(false, new androidx.lifecycle.ViewModelProvider(gallery).get(PraiseViewModel.class).countLiveData.hasObservers());
    }
}
