/*
 * Builds an in-memory album cursor from one MediaStore Files query. query() reads every matching
 * file newest first and groups the files by bucket_id in a LinkedHashMap, so folders keep the
 * order of their newest item and the first file seen in a folder becomes its cover. The "all" row
 * goes first, with the overall newest item as cover and the total count, and the folder rows
 * follow. imagesOnly narrows the selection to the image media type.
 */
package imagepicker.selection;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.velvatra.android.luxalbum.model.Album;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Lists the device's media folders from MediaStore: first the "all media" album, then one row per
 * folder holding images or videos, newest first, each with its cover (newest item) and count.
 * Rows: bucket_id, bucket_display_name, uri, count.
 */
public final class AlbumQuery {
    private static final Uri FILES = MediaStore.Files.getContentUri("external");
    private static final String[] PROJECTION = {
            MediaStore.Files.FileColumns._ID,
            "bucket_id",
            "bucket_display_name",
            MediaStore.Files.FileColumns.MEDIA_TYPE,
    };
    /**
     * Two placeholders filled from MEDIA_ARGS; SIZE>0 leaves out zero-byte entries.
     */
    static final String MEDIA_SELECTION = "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=? OR "
            + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?) AND " + MediaStore.MediaColumns.SIZE + ">0";
    static final String[] MEDIA_ARGS = {
            String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
            String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO),
    };
    static final String ORDER = MediaStore.MediaColumns.DATE_MODIFIED + " DESC";

    private final Context context;
    private final boolean imagesOnly;

    private AlbumQuery(Context context, boolean imagesOnly) {
        this.context = context;
        this.imagesOnly = imagesOnly;
    }

    /** @param imagesOnly leave out folders' videos */
    public static AlbumQuery create(Context context, boolean imagesOnly) {
        return new AlbumQuery(context, imagesOnly);
    }

    public Cursor query() {
        // The images-only selection keeps the size test and binds only MEDIA_ARGS[0], the image
        // type.
        String selection = imagesOnly ? MediaStore.Files.FileColumns.MEDIA_TYPE + "=? AND " + MediaStore.MediaColumns.SIZE + ">0" : MEDIA_SELECTION;
        String[] args = imagesOnly ? new String[]{MEDIA_ARGS[0]} : MEDIA_ARGS;
        // ContentResolver.query can return null, which the check below turns into an "all" row
        // with no folders.
        Cursor files = context.getContentResolver().query(FILES, PROJECTION, selection, args, ORDER);
        MatrixCursor albums = new MatrixCursor(new String[]{"bucket_id", "bucket_display_name", Album.COLUMN_URI, Album.COLUMN_COUNT});
        Map<String, Object[]> buckets = new LinkedHashMap<>();
        String allCover = null;
        long total = 0;
        if (files != null) {
            try {
                while (files.moveToNext()) {
                    long id = files.getLong(0);
                    String bucketId = files.getString(1);
                    // Picks the collection URI by media type, so a video with id 42 gets a cover
                    // under the video collection and anything else a cover under the images
                    // collection.
                    Uri base = files.getInt(3) == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO
                            ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    String cover = ContentUris.withAppendedId(base, id).toString();
                    // Rows come sorted by DATE_MODIFIED DESC, so the first one is the newest item
                    // overall.
                    if (allCover == null) allCover = cover;
                    total++;
                    Object[] row = buckets.get(bucketId);
                    if (row == null) {
                        // The array follows the MatrixCursor column order, and the count starts as
                        // 1L so that the line below can unbox it as Long.
                        buckets.put(bucketId, new Object[]{bucketId, files.getString(2), cover, 1L});
                    } else {
                        // The map holds this same array, so the count is incremented in place; for
                        // files A(x), B(y), C(x), newest first, the result is all(cover A, 3),
                        // x(cover A, 2), y(cover B, 1).
                        row[3] = (Long) row[3] + 1;
                    }
                }
            } finally {
                files.close();
            }
        }
        // Added even when nothing matched, in which case the cover is null and the count is 0.
        albums.addRow(new Object[]{Album.ALBUM_ID_ALL, Album.ALBUM_NAME_ALL, allCover, total});
        for (Object[] row : buckets.values()) {
            albums.addRow(row);
        }
        return albums;
    }
}
