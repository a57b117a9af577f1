// Stand-in for the phone's media store (Android's MediaProvider, authority "media"), which Robolectric lacks:
// one files table in SQLite, as MediaStore.Files / Images / Video / Audio URIs of any volume read it; files
// are kept where _data says, and the camera of the start command's `gallery` step adds photos and a video.
package start;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

/**
 * Each operation works on the one files table; the URI only narrows rows by media type and an
 * optional trailing id, so an image inserted through Images also shows through Files.
 */
public class PhoneMediaStore extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // An in-memory database: the rows last only as long as this provider instance.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT, title TEXT,"
                + " mime_type TEXT, _size INTEGER DEFAULT 0, width INTEGER, height INTEGER, duration INTEGER, orientation INTEGER DEFAULT 0,"
                + " date_added INTEGER, date_modified INTEGER, datetaken INTEGER, media_type INTEGER DEFAULT 0,"
                + " bucket_id TEXT, bucket_display_name TEXT, relative_path TEXT, is_pending INTEGER DEFAULT 0)");
        return true;
    }

    /** content://media/VOLUME/(file | images/media | video/media | audio/media)[/ID]: the media type the URI holds, -1 for all. */
    private static int mediaType(Uri uri) {
        String kind = uri.getPathSegments().size() > 1 ? uri.getPathSegments().get(1) : "file";
        return "images".equals(kind) ? MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
                : "video".equals(kind) ? MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO
                : "audio".equals(kind) ? MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO : -1;
    }

    /**
     * "1" matches every row when the URI names no media type. The caller's selection goes in
     * parentheses so its ORs stay inside, e.g. video/media/7 with "duration>0" gives "media_type=3
     * AND _id=7 AND (duration>0)".
     */
    private static String where(Uri uri, String selection) {
        String last = uri.getLastPathSegment();
        String where = mediaType(uri) < 0 ? "1" : "media_type=" + mediaType(uri);
        if (last != null && last.matches("\\d+")) where += " AND _id=" + last;
        return selection == null || selection.isEmpty() ? where : where + " AND (" + selection + ")";
    }

    /** Sizes as the files now are (a file is written after its row is made), as the media scanner keeps them. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // Thumbnail URIs get an empty cursor with the asked-for columns.
        if (uri.getPathSegments().contains("thumbnails")) return new android.database.MatrixCursor(projection); // none made yet: readers decode the file
        // Before every read each row's _size is set from its file's current length, so bytes
        // written after insert count; a missing file reads as 0.
        try (Cursor c = db.query("files", new String[]{"_id", "_data"}, null, null, null, null, null)) {
            while (c.moveToNext()) db.execSQL("UPDATE files SET _size=? WHERE _id=?", new Object[]{new File(c.getString(1)).length(), c.getLong(0)});
        }
        // The args bind only to ? in the caller's selection, since the built part has none.
        return db.query("files", projection, where(uri, selection), args, null, null, order);
    }

    @Override
    public String getType(Uri uri) {
        // The mime type of the first matching row, or null when no row matches.
        try (Cursor c = query(uri, new String[]{"mime_type"}, null, null, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /** A new item: its file goes under RELATIVE_PATH of the shared storage unless _data names it. */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Works on a copy so the caller's values are left as they were.
        ContentValues row = new ContentValues(values);
        if (!row.containsKey("_data")) {
            // Without _data the path is external storage / relative_path (Pictures when absent) /
            // _display_name, so _display_name must then be given.
            String folder = row.containsKey("relative_path") ? row.getAsString("relative_path") : Environment.DIRECTORY_PICTURES;
            row.put("_data", new File(new File(Environment.getExternalStorageDirectory(), folder), row.getAsString("_display_name")).getPath());
        }
        File file = new File(row.getAsString("_data"));
        // Parent folders are made here so the caller can write the file after the insert.
        file.getParentFile().mkdirs();
        long now = System.currentTimeMillis() / 1000;
        // A typed collection sets media_type over any given value; the file collection keeps the
        // row's own or the default 0.
        if (mediaType(uri) > 0) row.put("media_type", mediaType(uri));
        if (!row.containsKey("_display_name")) row.put("_display_name", file.getName());
        if (!row.containsKey("date_added")) row.put("date_added", now);
        if (!row.containsKey("date_modified")) row.put("date_modified", now);
        // Files in one folder share a bucket: the hash of the lowercased parent path, so folders
        // differing only in case share one too.
        row.put("bucket_id", String.valueOf(file.getParent().toLowerCase().hashCode()));
        row.put("bucket_display_name", file.getParentFile().getName());
        // The new row id is appended to the collection URI, e.g. images/media becomes
        // images/media/4.
        return ContentUris.withAppendedId(uri, db.insert("files", null, row));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update("files", values, where(uri, selection), args);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return db.delete("files", where(uri, selection), args);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Goes through query, so the URI's id and media type choose the row.
        try (Cursor c = query(uri, new String[]{"_data"}, null, null, null)) {
            if (!c.moveToFirst()) throw new FileNotFoundException(uri.toString());
            return ParcelFileDescriptor.open(new File(c.getString(0)), ParcelFileDescriptor.parseMode(mode));
        }
    }

    /** What the phone's camera leaves in DCIM/Camera (files it writes, then the media store indexes): three photos (each its own colour) and a three-second video. */
    public static void takePhotosAndVideo(Context context) throws IOException {
        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        camera.mkdirs();
        int[] colours = {Color.rgb(230, 90, 60), Color.rgb(60, 150, 230), Color.rgb(90, 190, 90)};
        for (int i = 0; i < colours.length; i++) {
            Bitmap photo = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(photo);
            canvas.drawColor(colours[i]);
            Paint paint = new Paint();
            paint.setColor(Color.WHITE);
            // The circle radius is 60, 100 and 140 for the three photos.
            canvas.drawCircle(320, 240, 60 + 40 * i, paint);
            File file = new File(camera, "IMG_000" + (i + 1) + ".jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // A duration of 0 leaves the duration column unset for photos.
            index(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, file, "image/jpeg", 0);
        }
        File video = new File(camera, "VID_0001.mp4");
        try (OutputStream out = new FileOutputStream(video)) {
            out.write(movie(12000));
        }
        index(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, video, "video/mp4", 12000);
    }

    /**
     * Inserts through the app's resolver, so the row reaches the provider registered under "media"
     * and gets its display name, dates and bucket from insert.
     */
    private static void index(Context context, Uri collection, File file, String mime, int durationMs) {
        ContentValues row = new ContentValues();
        row.put("_data", file.getPath());
        row.put("mime_type", mime);
        row.put("width", 640);
        row.put("height", 480);
        // datetaken is in milliseconds, while insert stores date_added in seconds.
        row.put("datetaken", System.currentTimeMillis());
        if (durationMs > 0) row.put("duration", durationMs);
        context.getContentResolver().insert(collection, row);
    }

    /** An MP4 file (ISO base media: ftyp and a movie header of the given length, no samples). */
    private static byte[] movie(int durationMs) {
        // The ftyp box is 20 bytes, the moov header 8 and mvhd 108, 136 in all; moov's size is 116
        // = 8 + 108.
        ByteBuffer b = ByteBuffer.allocate(20 + 8 + 108);
        b.putInt(20).put("ftypisom".getBytes()).putInt(0x200).put("isom".getBytes());
        // mvhd version and flags 0, then creation and modification times 0.
        b.putInt(116).put("moov".getBytes()).putInt(108).put("mvhd".getBytes()).putInt(0).putInt(0).putInt(0);
        // A timescale of 1000 units a second makes the duration field milliseconds (12000 is 12
        // s); the rate is 1.0 in 16.16 and the volume 1.0 in 8.8, then 10 reserved bytes.
        b.putInt(1000).putInt(durationMs).putInt(0x00010000).putShort((short) 0x0100).put(new byte[10]);
        // The identity matrix, 16.16 fixed point except the last entry in 2.30.
        int[] matrix = {0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000};
        for (int m : matrix) b.putInt(m);
        // 24 pre-defined zero bytes, then next track id 1, ending mvhd at 108 bytes.
        b.put(new byte[24]).putInt(1);
        return b.array();
    }
}
