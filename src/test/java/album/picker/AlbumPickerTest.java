/*
 * Checks the publish page's picker in two tests: one reads albums and media from a fake MediaStore
 * provider, and one walks a SelectionManager through its limits and its media-type rule. Rx io
 * work is swapped for the trampoline scheduler, so loading runs on the calling thread and the test
 * only has to idle the main looper before reading the LiveData values. The nested provider serves
 * three fixed rows for any projection.
 */
package album.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;

import com.bx.imagepicker.imagepick.imagepicker.helper.ImageSelector;
import com.velvatra.android.luxalbum.helper.MimeType;
import com.velvatra.android.luxalbum.model.Album;
import com.velvatra.android.luxalbum.model.AlbumItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import imagepicker.selection.SelectionManager;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/** The publish page's picker: albums and media read from MediaStore, and the selection rules. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class AlbumPickerTest {

    @Before
    public void setUp() {
        // With the trampoline, work the view model puts on the io scheduler runs at once on the
        // calling thread.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        // Puts the real schedulers back so later tests in the same process are not affected.
        RxJavaPlugins.reset();
    }

    @Test
    public void loadsAlbumsAndMediaFromMediaStore() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(MediaProvider.class, "media");

        AlbumViewModel viewModel = new AlbumViewModel(app);
        viewModel.loadAlbums();
        // Runs the LiveData updates that were posted to the main looper; without this, the values
        // read below would still be unset.
        shadowOf(Looper.getMainLooper()).idle();

        List<Album> albums = viewModel.albums.getValue();
        // The provider gives two buckets: b1 Camera with rows 7 and 8, and b2 Screenshots with row
        // 9. That makes the "all" album plus Camera and Screenshots, and the "all" count is 2 + 1
        // = 3.
        assertEquals(3, albums.size());
        assertTrue(albums.get(0).isAll());
        assertEquals(3, albums.get(0).getCount());
        assertEquals("Camera", albums.get(1).getDisplayName(app));
        assertEquals(2, albums.get(1).getCount());
        assertTrue(viewModel.selectedAlbum.getValue().isAll());

        Cursor media = viewModel.allMediaCursor.getValue();
        assertTrue(media.moveToFirst());
        AlbumItem first = AlbumItem.valueOf(media);
        // Row 7 comes first because the provider ignores the sort order. Its media_type of 1 reads
        // as an image, so its uri is built under images/media with id 7.
        assertEquals(7, first.id);
        assertTrue(first.isImage());
        assertEquals("content://media/external/images/media/7", first.uri.toString());
    }

    @Test
    public void selectionKeepsLimitsAndMediaTypesApart() {
        Application app = RuntimeEnvironment.getApplication();
        // Sets all mime types and a limit of two before the manager is created; the "at most 2"
        // message checked below comes from this limit.
        ImageSelector.from(null).setMimeTypes(MimeType.ofAllType(), true).maxSelectable(2);
        SelectionManager selection = new SelectionManager(app);
        // A null state starts with an empty selection.
        selection.restoreState(null);

        AlbumItem a = item(1, "image/jpeg"), b = item(2, "image/png"), c = item(3, "image/jpeg"), v = item(4, "video/mp4");
        assertNull(selection.checkSelectable(a));
        selection.add(a);
        assertEquals(1, selection.getCollectionType());
        // Once an image is in, the video is refused with the mixed-type message, while the
        // collection type stays 1.
        assertEquals("不能同时选择图片和视频", selection.checkSelectable(v).getMessage());
        selection.add(b);
        assertTrue(selection.isFull());
        assertEquals("最多只能选择2张图片", selection.checkSelectable(c).getMessage());
        // Positions count from 1 in the order items were added, so b, added second, is 2.
        assertEquals(2, selection.getPosition(b));

        selection.remove(a);
        selection.remove(b);
        // Emptying the selection takes the type back to 0, which lets a video be picked again.
        assertEquals(0, selection.getCollectionType());
        assertNull(selection.checkSelectable(v));
        selection.add(v);
        // A single video already fills the selection, although the image limit is two.
        assertTrue(selection.isFull());
        assertFalse(selection.contains(a));
    }

    /** MediaStore's files table with two photos and a video, answering any projection. */
    public static class MediaProvider extends ContentProvider {
        private static final String[] COLUMNS = {"_id", "bucket_id", "bucket_display_name", "media_type",
                "_display_name", "mime_type", "_size", "duration", "width", "height", "_data"};
        private static final Object[][] ROWS = {
                {7, "b1", "Camera", 1, "a.jpg", "image/jpeg", 100, 0, 4, 3, "/sdcard/DCIM/a.jpg"},
                {8, "b1", "Camera", 3, "v.mp4", "video/mp4", 900, 5000, 4, 3, "/sdcard/DCIM/v.mp4"},
                {9, "b2", "Screenshots", 1, "s.png", "image/png", 50, 0, 4, 3, "/sdcard/Pictures/s.png"}};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor's columns follow the caller's projection, and each one must appear in
            // COLUMNS. Selection, arguments and order are ignored, so every query returns all
            // three rows in ROWS order.
            MatrixCursor cursor = new MatrixCursor(projection);
            List<String> columns = Arrays.asList(COLUMNS);
            for (Object[] row : ROWS) {
                Object[] out = new Object[projection.length];
                // Copies each requested column by its index in COLUMNS; asking for "_id" and
                // "mime_type" on row 7 gives {7, "image/jpeg"}.
                for (int i = 0; i < projection.length; i++) out[i] = row[columns.indexOf(projection[i])];
                cursor.addRow(out);
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Only id and mime type are set, which is all the selection checks here need.
     */
    private static AlbumItem item(long id, String mimeType) {
        AlbumItem item = new AlbumItem();
        item.id = id;
        item.mimeType = mimeType;
        return item;
    }
}
