/*
 * Reads the width, height and rotation of a local image or video into a new MediaInfo without
 * decoding pixels or frames. Images take their size from BitmapFactory's bounds-only decode and
 * their rotation from the EXIF orientation tag. Videos take all three values as metadata strings
 * from MediaMetadataRetriever, which parse turns into ints. Failures give zeros rather than
 * exceptions.
 */
package support;

import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;

import com.velvatra.fileupload.repository.model.MediaInfo;

/**
 * Size and rotation of a local image or video; zeros where the file tells nothing.
 */
public class MediaInfoReader {

    public static MediaInfo getImageInfo(String path) {
        MediaInfo info = new MediaInfo();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With bounds only, outWidth and outHeight are filled and no bitmap is allocated. An
        // unreadable file leaves them at -1, which is why max with 0 is taken.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        info.width = Math.max(options.outWidth, 0);
        info.height = Math.max(options.outHeight, 0);
        try {
            // Only the three pure rotations map to degrees. Flipped or transposed orientations,
            // and ORIENTATION_NORMAL, leave rotation at 0.
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    info.rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    info.rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    info.rotation = 270;
                    break;
            }
        } catch (Exception ignored) {
            // no EXIF: rotation stays 0
        }
        return info;
    }

    public static MediaInfo getVideoInfo(String path) {
        MediaInfo info = new MediaInfo();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            info.width = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            info.height = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            // The retriever gives rotation in degrees as text, so "90" becomes 90.
            info.rotation = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
        } catch (Exception ignored) {
            // not a readable video: zeros
        } finally {
            try {
                // release sits in finally, so the retriever is freed even when setDataSource
                // throws. A failure of release itself is ignored.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        return info;
    }

    private static int parse(String value) {
        try {
            // An absent key (null) and non-numeric text both give 0.
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
