/*
 * Robolectric tests of publishing a post against the local ApiServer. Each test opens the publish
 * screen by its route, fills in text and media, taps publish, and checks what the server stores
 * and how the square or detail page shows it. Media come from the Gallery provider or
 * PhoneMediaStore, registered under the media authority, with storage permissions granted. Before
 * each test the PublishManager and PublishResultTipManager singletons are reset. Helpers poll the
 * main looper while waiting for async work, lay out lists so their children exist, and find album
 * cells and their checks in the view tree.
 */
package com.bx.timeline.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;


import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.imagepicker.imagepick.imagepicker.widget.AlbumMediaGrid;
import com.bx.timeline.R;
import com.velvatra.android.luxalbum.widget.CheckView;

import org.junit.Before;
import org.junit.Test;
import com.bx.basetimeline.publish.PublishResultTipManager;
import com.bx.basetimeline.publish.v2.PublishManager;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import androidx.recyclerview.widget.RecyclerView;
import com.bx.core.base.SmartRecycleView;
import com.bx.timeline.publish.visible.VisibilityConfigActivity;
import start.PhoneMediaStore;
import start.Start;
import com.bx.imagepicker.imagepick.video.VideoCoverActivity;
import com.bx.imagepicker.imagepick.video.VideoCropActivity;
import com.bx.imagepicker.imagepick.video.VideoEditActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;
import apiserver.TestLogin;

/** The publish screen (its route): text and two photos picked in its album panel go out; the server holds the post and the square shows it. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class CreateTimelineTest {

    /** The phone's gallery: two photos in one album, their files served by id. */
    public static class Gallery extends ContentProvider {
        /**
         * Folder holding the JPEG files the rows point at. The test sets it before the provider is
         * queried or opened.
         */
        static File dir;
        /**
         * Every column the provider can answer, in the same order as each row's values; query maps
         * the caller's projection onto this list.
         */
        private static final String[] COLUMNS = {"_id", "bucket_id", "bucket_display_name", "media_type",
                "_display_name", "mime_type", "_size", "duration", "width", "height", "_data"};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor takes the caller's projection as its columns, so only the columns asked
            // for appear, in the order asked.
            MatrixCursor cursor = new MatrixCursor(projection);
            List<String> columns = Arrays.asList(COLUMNS);
            // Builds two image rows, ids 1 and 2, both in bucket b1. Each is 8×8, and its _data is
            // the path of id.jpg in dir.
            for (int id = 1; id <= 2; id++) {
                Object[] row = {id, "b1", "Camera", 1, id + ".jpg", "image/jpeg", 100, 0, 8, 8, new File(dir, id + ".jpg").getPath()};
                Object[] out = new Object[projection.length];
                // Picks each projected column's value by its position in COLUMNS. A column missing
                // from the list gives indexOf -1, and reading row[-1] throws.
                for (int i = 0; i < projection.length; i++) out[i] = row[columns.indexOf(projection[i])];
                cursor.addRow(out);
            }
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // The URI's last segment is the row id, so a URI ending in 2 opens 2.jpg read-only; a
            // missing file throws FileNotFoundException.
            return ParcelFileDescriptor.open(new File(dir, uri.getLastPathSegment() + ".jpg"), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        /**
         * insert, delete and update change nothing and return null or 0.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void textAndTwoPickedPhotosArePublished() throws Exception {
        var server = ApiServer.start();
        server.timeline.reset();
        Application app = RuntimeEnvironment.getApplication();
        TestLogin.appSignedIn(server, "13900139078");
        // The files go in the app's cache directory under gallery, created before the provider is
        // registered.
        Gallery.dir = new File(app.getCacheDir(), "gallery");
        Gallery.dir.mkdirs();
        for (int id = 1; id <= 2; id++) {
            try (FileOutputStream out = new FileOutputStream(new File(Gallery.dir, id + ".jpg"))) {
                // Each file is a real 8×8 JPEG at quality 90, so it decodes as an image when the
                // album panel or the upload reads it.
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        // Registers Gallery under media, the authority that MediaStore content URIs use.
        Robolectric.setupContentProvider(Gallery.class, "media");
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");

        ARouter.getInstance().build("/dynamic/createTimeline").navigation();
        // Robolectric records the start instead of running the screen, so the recorded intent is
        // built into the activity by hand below.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        var page = Robolectric.buildActivity(CreateTimelineActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();

        // The album panel's first page lists the gallery; a tap on each check picks the photo.
        waitFor(() -> grids(page.getWindow().getDecorView()).size() >= 2);
        // subList(0, 2) takes the first two shown cells, the two gallery rows.
        for (AlbumMediaGrid grid : grids(page.getWindow().getDecorView()).subList(0, 2)) {
            checkOf(grid).performClick();
        }
        ((EditText) page.findViewById(R.id.contentEdit)).setText("first post");
        page.findViewById(R.id.publishButton).performClick();
        // The post reaches the server asynchronously. Once it arrives it has the text and both
        // images, and the publish screen is finishing.
        waitFor(() -> !server.timeline.posts().isEmpty());
        assertEquals("first post", server.timeline.posts().get(0).content);
        assertEquals(2, server.timeline.posts().get(0).images.size());
        assertTrue(page.isFinishing());
        // the square shows the photo from its server address
        android.widget.ImageView photo = square().getChildAt(0).findViewById(R.id.image);
        waitFor(() -> photo.getDrawable() instanceof android.graphics.drawable.TransitionDrawable);
        assertTrue(((android.graphics.drawable.TransitionDrawable) photo.getDrawable()).getDrawable(1) instanceof android.graphics.drawable.BitmapDrawable);
        // The stored image addresses start with the server's cos path, not the local file paths.
        assertTrue(server.timeline.posts().get(0).images.get(0).startsWith("http://127.0.0.1:18080/cos/"));
    }

    /** The publish state and its tip are the app's singletons: each test starts with none left by another. */
    @Before
    public void noPublishLeft() {
        PublishManager.getInstance().reset();
        PublishResultTipManager.getInstance().setPublishing(false);
        PublishResultTipManager.getInstance().setSnackBar(null);
    }

    /** Opens the publish screen by its route, signed in with the storage permissions given. */
    private static ApiServer openSignedIn(Start.Screen screen, String phone) throws Exception {
        // Each call starts the server and clears its timeline before signing in, so a test begins
        // with no posts unless it adds them after.
        var server = ApiServer.start();
        server.timeline.reset();
        TestLogin.appSignedIn(server, phone);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        ARouter.getInstance().build("/dynamic/createTimeline").navigation(app);
        // After settling, screen.activity is the publish screen, as the callers' find and tap
        // commands assume.
        screen.settle();
        return server;
    }

    @Test
    public void typedAtMentionsAFriendAndTheChosenVisibilityGoesOut() throws Exception {
        Start.Screen screen = new Start.Screen();
        var server = openSignedIn(screen, "13900139079");
        server.timeline.addPost("20001", "Alice", "hello");
        Activity page = screen.activity;
        EditText text = (EditText) screen.find("contentEdit");
        // The caret is set after "hi ", so inserting @ at position 3 gives "hi @", and that opens
        // the friend picker.
        text.setText("hi ");
        text.setSelection(3);
        text.getText().insert(3, "@");
        screen.settle();
        assertTrue(screen.activity instanceof mention.SelectLatestActivity);
        SmartRecycleView people = screen.activity.findViewById(R.id.latestList);
        // The picker lists one person, the author of the post added above, once the server has
        // answered.
        waitFor(() -> people.getAdapter().getDataSize() == 1);
        // Laying out creates the row so it can be clicked.
        layout(people.getRecyclerView());
        people.getRecyclerView().getChildAt(0).performClick();
        screen.settle();
        assertTrue(screen.activity == page);
        // The picked name replaces the @ with @Alice plus a trailing space, and the publish screen
        // is in front again.
        assertEquals("hi @Alice ", text.getText().toString());

        // the pre-check offers the visibility choices; "hide from" lists the people the server knows, Alice is picked
        waitFor(() -> page.findViewById(R.id.visibilityItem).isShown());
        screen.perform("tap 谁可以看");
        screen.settle();
        assertTrue(screen.activity instanceof VisibilityConfigActivity);
        layout(screen.activity.findViewById(R.id.recyclerView));
        screen.perform("tap 不给谁看");
        screen.settle();
        SmartRecycleView hidden = screen.activity.findViewById(R.id.smartRecycleView);
        waitFor(() -> hidden.getAdapter().getDataSize() == 1);
        layout(hidden.getRecyclerView());
        screen.perform("tap Alice");
        screen.perform("tap 完成");
        screen.settle();
        screen.perform("tapin luxToolbar 2");
        screen.settle();
        screen.perform("tap publishButton");
        // Two posts on the server: the one added earlier and this one, which is at index 0 because
        // the newest comes first.
        waitFor(() -> server.timeline.posts().size() == 2);
        var post = server.timeline.posts().get(0);
        // The trailing space after the mention is trimmed from the stored content.
        assertEquals("hi @Alice", post.content);
        // mentions holds the friend's uid, and visibility type 1 goes with an invisible-uid list
        // holding that same uid.
        assertEquals("20001", post.mentions.getAsJsonArray().get(0).getAsJsonObject().get("uid").getAsString());
        assertEquals(1, post.visibilityType);
        assertEquals(List.of("20001"), post.invisibleUids);
    }

    @Test
    public void aSecondPostGoesOutAndAnEmptyOneIsRefused() throws Exception {
        Start.Screen screen = new Start.Screen();
        var server = openSignedIn(screen, "13900139080");
        ((EditText) screen.find("contentEdit")).setText("one");
        screen.perform("tap publishButton");
        // Waits for both the stored post and the tip manager leaving its publishing state before
        // moving on.
        waitFor(() -> server.timeline.posts().size() == 1 && !PublishResultTipManager.getInstance().isPublishing());
        // a result tip would show over the screen below, then go
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        screen.settle();

        ARouter.getInstance().build("/dynamic/createTimeline").navigation(RuntimeEnvironment.getApplication());
        screen.settle();
        EditText text = (EditText) screen.find("contentEdit");
        // A new publish screen starts empty with the button disabled, so the tap below must not
        // post.
        assertEquals("", text.getText().toString());
        assertFalse(screen.find("publishButton").isEnabled());
        screen.perform("tap publishButton");
        // Half a second of real time lets a post, if one were sent, reach the server before the
        // count is checked.
        Thread.sleep(500);
        screen.settle();
        assertEquals(1, server.timeline.posts().size());
        // The screen stays open after the refused tap. Typing text then lets a publish through,
        // which stores a second post at index 0.
        assertFalse(screen.activity.isFinishing());
        text.setText("two");
        screen.perform("tap publishButton");
        waitFor(() -> server.timeline.posts().size() == 2);
        assertEquals("two", server.timeline.posts().get(0).content);
    }

    @Test
    public void aPickedVideoIsTrimmedGivenACoverAndPublished() throws Exception {
        Start.Screen screen = new Start.Screen();
        // The provider is registered and filled before the screen opens, so the album panel lists
        // the media on its first load.
        Robolectric.setupContentProvider(PhoneMediaStore.class, "media");
        PhoneMediaStore.takePhotosAndVideo(RuntimeEnvironment.getApplication());
        var server = openSignedIn(screen, "13900139081");
        Activity page = screen.activity;
        // the album panel's video cell opens the trim screen; its crop screen confirms the range
        waitFor(() -> page.findViewById(R.id.media_thumbnail) != null);
        // The fourth thumbnail is tapped; the assertions below show it opens the video editor.
        screen.perform("tapnth media_thumbnail 4");
        // settle runs on each poll so screen.activity follows the newly started editor before the
        // check.
        waitFor(() -> { screen.settle(); return screen.activity instanceof VideoEditActivity; });
        assertTrue(screen.activity instanceof VideoEditActivity);
        screen.perform("tap crop");
        screen.settle();
        assertTrue(screen.activity instanceof VideoCropActivity);
        screen.perform("tap confirm");
        screen.settle();
        screen.perform("tap 完成");
        waitFor(() -> { screen.settle(); return screen.activity == page; });
        assertTrue(screen.activity == page);
        // the post's video cell: its cover
        screen.perform("tap 选封面");
        screen.settle();
        assertTrue(screen.activity instanceof VideoCoverActivity);
        screen.perform("tap 完成");
        waitFor(() -> { screen.settle(); return screen.activity == page; });
        screen.perform("tap publishButton");
        waitFor(() -> server.timeline.posts().size() == 1);
        // The stored post carries a video address.
        assertTrue(server.timeline.posts().get(0).videoUrl != null);
        // it plays in its row of the square (the cover goes once the first frame shows) and on its detail page
        View cover = square().getChildAt(0).findViewById(R.id.cover_image_view);
        waitFor(() -> cover.getVisibility() == View.GONE);
        assertEquals(View.GONE, cover.getVisibility());
        // The detail page is opened by the post's timelineId, and its own cover view is polled the
        // same way.
        ARouter.getInstance().build("/timeline/detail").withString("timeLineId", server.timeline.posts().get(0).timelineId)
                .navigation(RuntimeEnvironment.getApplication());
        screen.settle();
        waitFor(() -> screen.activity.findViewById(R.id.img_cover).getVisibility() == View.GONE);
        assertEquals(View.GONE, screen.activity.findViewById(R.id.img_cover).getVisibility());
    }

    @Test
    public void aPublishedPostsDraftIsRestoredByItsId() throws Exception {
        Start.Screen screen = new Start.Screen();
        Robolectric.setupContentProvider(PhoneMediaStore.class, "media");
        PhoneMediaStore.takePhotosAndVideo(RuntimeEnvironment.getApplication());
        var server = openSignedIn(screen, "13900139082");
        // check_view cells exist once the album panel has loaded; the first two are checked so the
        // post carries two photos.
        waitFor(() -> screen.activity.findViewById(R.id.check_view) != null);
        ((EditText) screen.find("contentEdit")).setText("kept");
        screen.perform("tapnth check_view 1");
        screen.perform("tapnth check_view 2");
        screen.perform("tap publishButton");
        waitFor(() -> server.timeline.posts().size() == 1 && !PublishResultTipManager.getInstance().isPublishing());
        Thread.sleep(500);
        // a second post's draft goes onto the same stack
        screen.perform("route /dynamic/createTimeline");
        screen.settle();
        ((EditText) screen.find("contentEdit")).setText("two");
        screen.perform("tap publishButton");
        waitFor(() -> server.timeline.posts().size() == 2 && !PublishResultTipManager.getInstance().isPublishing());
        Thread.sleep(500);

        // posts().get(1) is the first post, because the newest is at index 0. Its id brings back
        // its draft text and photos.
        screen.perform("route /dynamic/createTimeline windControlTimelineId=" + server.timeline.posts().get(1).timelineId);
        waitFor(() -> { screen.settle(); return "kept".equals(((EditText) screen.find("contentEdit")).getText().toString()); });
        assertEquals("kept", ((EditText) screen.find("contentEdit")).getText().toString());
        RecyclerView media = (RecyclerView) screen.find("mediaRecycler");
        layout(media);
        assertEquals(3, media.getChildCount()); // the two photos and the add cell
        // An id with no draft, t99, opens an empty screen.
        screen.perform("route /dynamic/createTimeline windControlTimelineId=t99");
        screen.settle();
        assertEquals("", ((EditText) screen.find("contentEdit")).getText().toString());
    }

    @Test
    public void aProgressTipLeftForAnotherScreenIsTakenOffAndNotDoubledOnReturn() {
        // the app's tracker of the screen in front, on this test's application
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(lifecycle.AppLifecycleManager.getInstance());
        var square = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup();
        String target = androidx.fragment.app.FragmentActivity.class.getName();
        // The tip is aimed at an activity class name. While that activity is resumed, one view
        // tagged bxProgress is added to its content.
        PublishResultTipManager.getInstance().showProgress(target);
        ViewGroup content = square.get().findViewById(android.R.id.content);
        assertEquals(1, progressViews(content));
        // the user is on another screen when the progress comes, then goes back
        square.pause();
        var other = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup();
        square.stop();
        PublishResultTipManager.getInstance().showProgress(target);
        // With the square stopped behind another screen, the progress call leaves the square's
        // content with no tip.
        assertEquals(0, progressViews(content));
        other.pause();
        // Restarted and resumed, the square is in front again; the next progress call leaves
        // exactly one tip.
        square.restart().resume();
        other.stop().destroy();
        PublishResultTipManager.getInstance().showProgress(target);
        assertEquals(1, progressViews(content));
    }

    /**
     * Counts only direct children tagged bxProgress, so tips nested deeper are not counted.
     */
    private static int progressViews(ViewGroup group) {
        int count = 0;
        for (int i = 0; i < group.getChildCount(); i++) {
            if ("bxProgress".equals(group.getChildAt(i).getTag())) count++;
        }
        return count;
    }

    /** The square (its fragment route) on a screen of its own, its rows laid out once the server's answer is in. */
    private static RecyclerView square() throws InterruptedException {
        // A fresh host activity on each call; the fragment from the route is committed right away,
        // so its list can be found at once.
        androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content,
                (androidx.fragment.app.Fragment) ARouter.getInstance().build("/fragment/dynamic").navigation()).commitNow();
        RecyclerView feed = host.findViewById(R.id.timeline_recycler);
        // Waits until the server's posts fill the adapter, then lays the list out so rows can be
        // read by index.
        waitFor(() -> feed.getAdapter().getItemCount() > 0);
        layout(feed);
        return feed;
    }

    private static void layout(View list) {
        // 999 and 1999 as measure specs have zero mode bits, which means UNSPECIFIED, so the
        // children take the size they ask for.
        list.measure(999, 1999);
        list.layout(0, 0, 999, 1999);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 200 rounds of idling and a 50 ms sleep, about 10 seconds. It returns without
        // failing if the condition never holds, leaving the assertions after it to fail.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // A final idle runs whatever the last poll or the condition itself queued.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Walks the tree depth-first and keeps only grid cells that are shown, so cells in hidden
     * panels don't count. A grid's own children are not searched.
     */
    private static List<AlbumMediaGrid> grids(View view) {
        List<AlbumMediaGrid> found = new ArrayList<>();
        if (view instanceof AlbumMediaGrid) {
            if (view.isShown()) found.add((AlbumMediaGrid) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) found.addAll(grids(group.getChildAt(i)));
        }
        return found;
    }

    /**
     * Returns the first direct child that is a CheckView; a cell without one fails the test.
     */
    private static CheckView checkOf(AlbumMediaGrid grid) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (grid.getChildAt(i) instanceof CheckView) return (CheckView) grid.getChildAt(i);
        }
        throw new AssertionError("no check in the cell");
    }
}
