package com.bx.timeline.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;
import apiserver.TestLogin;

/** The publish screen (its route): text and two photos picked in its album panel go out; the server holds the post. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class CreateTimelineTest {

    /** The phone's gallery: two photos in one album, their files served by id. */
    public static class Gallery extends ContentProvider {
        static File dir;
        private static final String[] COLUMNS = {"_id", "bucket_id", "bucket_display_name", "media_type",
                "_display_name", "mime_type", "_size", "duration", "width", "height", "_data"};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            List<String> columns = Arrays.asList(COLUMNS);
            for (int id = 1; id <= 2; id++) {
                Object[] row = {id, "b1", "Camera", 1, id + ".jpg", "image/jpeg", 100, 0, 8, 8, new File(dir, id + ".jpg").getPath()};
                Object[] out = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) out[i] = row[columns.indexOf(projection[i])];
                cursor.addRow(out);
            }
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            return ParcelFileDescriptor.open(new File(dir, uri.getLastPathSegment() + ".jpg"), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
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
        Gallery.dir = new File(app.getCacheDir(), "gallery");
        Gallery.dir.mkdirs();
        for (int id = 1; id <= 2; id++) {
            try (FileOutputStream out = new FileOutputStream(new File(Gallery.dir, id + ".jpg"))) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        Robolectric.setupContentProvider(Gallery.class, "media");
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");

        ARouter.getInstance().build("/dynamic/createTimeline").navigation();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        var page = Robolectric.buildActivity(CreateTimelineActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();

        // The album panel's first page lists the gallery; a tap on each check picks the photo.
        waitFor(() -> grids(page.getWindow().getDecorView()).size() >= 2);
        for (AlbumMediaGrid grid : grids(page.getWindow().getDecorView()).subList(0, 2)) {
            checkOf(grid).performClick();
        }
        ((EditText) page.findViewById(R.id.contentEdit)).setText("first post");
        page.findViewById(R.id.publishButton).performClick();
        waitFor(() -> !server.timeline.posts().isEmpty());
        assertEquals("first post", server.timeline.posts().get(0).content);
        assertEquals(2, server.timeline.posts().get(0).images.size());
        assertTrue(page.isFinishing());
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
    }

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

    private static CheckView checkOf(AlbumMediaGrid grid) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (grid.getChildAt(i) instanceof CheckView) return (CheckView) grid.getChildAt(i);
        }
        throw new AssertionError("no check in the cell");
    }
}
