/*
 * Runs one content-resolver query over the external files table, using the album, type set and
 * capture flag that create stores, and returns the resulting cursor. query builds the WHERE text
 * and its bound arguments side by side, so each ? added to the text gets exactly one argument, in
 * the same order. When capture is on and the album is null or the all-media album, a one-row
 * cursor with the same columns is put in front of the results through a MergeCursor.
 */
package imagepicker.selection;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.velvatra.android.luxalbum.helper.MimeType;
import com.velvatra.android.luxalbum.model.Album;
import com.velvatra.android.luxalbum.model.AlbumItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The media of one album from MediaStore, newest first, limited to the given types; rows read by
 * AlbumItem.valueOf. With capture the list leads with the camera cell (id AlbumItem.ITEM_ID_CAPTURE).
 */
public final class MediaQuery {
    private static final Uri FILES = MediaStore.Files.getContentUri("external");
    private static final String[] PROJECTION = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.SIZE,
            "duration",
            MediaStore.MediaColumns.WIDTH,
            MediaStore.MediaColumns.HEIGHT,
            MediaStore.MediaColumns.DATA,
    };

    private final Context context;
    private final Album album;
    private final boolean capture;
    private final Set<MimeType> mimeTypes;

    private MediaQuery(Context context, Album album, boolean capture, Set<MimeType> mimeTypes) {
        this.context = context;
        this.album = album;
        this.capture = capture;
        this.mimeTypes = mimeTypes;
    }

    public static MediaQuery create(Context context, Album album, boolean capture, Set<MimeType> mimeTypes) {
        return new MediaQuery(context, album, capture, mimeTypes);
    }

    public Cursor query() {
        // Rows with a size of zero or less are always left out. Every later clause is joined to
        // this one with AND.
        StringBuilder selection = new StringBuilder(MediaStore.MediaColumns.SIZE + ">0");
        List<String> args = new ArrayList<>();
        if (mimeTypes != null && !mimeTypes.isEmpty()) {
            selection.append(" AND ").append(MediaStore.MediaColumns.MIME_TYPE).append(" IN (");
            int i = 0;
            for (MimeType type : mimeTypes) {
                // The first type gets a bare ? and each later one gets ,? so the list has no stray
                // comma. With two types the text becomes mime_type IN (?,?) and args holds both
                // names in iteration order.
                selection.append(i++ == 0 ? "?" : ",?");
                args.add(type.toString());
            }
            selection.append(")");
        }
        if (album != null && !album.isAll()) {
            selection.append(" AND bucket_id=?");
            args.add(album.getId());
        }
        Cursor media = context.getContentResolver().query(FILES, PROJECTION, selection.toString(),
                args.toArray(new String[0]), AlbumQuery.ORDER);
        // A specific album returns the plain media cursor even when capture is on. The camera cell
        // only appears in the all-media view or when no album is given.
        if (!capture || (album != null && !album.isAll())) {
            return media;
        }
        MatrixCursor camera = new MatrixCursor(PROJECTION);
        // The values follow PROJECTION column by column (id, name, mime type, size, duration,
        // width, height, path), so both cursors line up when merged.
        camera.addRow(new Object[]{AlbumItem.ITEM_ID_CAPTURE, "Capture", "", 0, 0, 0, 0, null});
        // A null cursor from the resolver still yields the camera cell on its own.
        return media == null ? camera : new MergeCursor(new Cursor[]{camera, media});
    }
}
