/*
 * Keeps each Badge as a Java-serialized file named after its URL-encoded tag id, in a folder built
 * from the bucket and suffix under the app's files dir. save writes the whole object and get reads
 * it back. Both are synchronized on the store instance, so two threads using one store never read
 * and write the same file at once. Failures are logged and swallowed, and get then answers null.
 */
package store;

import android.content.Context;
import android.util.Log;

import com.velvatra.lib.reddot.repo.Badge;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URLEncoder;

/**
 * Badges kept as files: one folder per bucket and suffix under the app's files, one file per tag.
 */
public class FileBadgeStore implements BadgeStore {
    private static final String TAG = "FileBadgeStore";
    private final File dir;

    /**
     * The folder is only named here and is created on the first save.
     */
    public FileBadgeStore(Context context, String bucket, String suffix) {
        dir = new File(new File(context.getFilesDir(), "badges"), bucket + suffix);
    }

    @Override
    public synchronized void save(Badge badge) {
        if (badge == null || badge.tagId == null) {
            return;
        }
        // mkdirs runs on every save, so a deleted folder is made again. It returns false when the
        // folder already exists, and that result is not needed.
        dir.mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(badge.tagId)))) {
            out.writeObject(badge);
        } catch (Exception e) {
            Log.w(TAG, "save " + badge.tagId, e);
        }
    }

    @Override
    public synchronized Badge get(String tagId) {
        // A missing file, an unreadable file and an object of the wrong class all end in null, the
        // same answer as a tag that was never saved.
        File file = file(tagId);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return (Badge) in.readObject();
        } catch (Exception e) {
            Log.w(TAG, "read " + tagId, e);
            return null;
        }
    }

    private File file(String tagId) {
        try {
            // URL-encoding turns any tag id into one file name. For example, "a/b c" becomes
            // "a%2Fb+c", so slashes and spaces in the id do not split the path.
            return new File(dir, URLEncoder.encode(tagId, "UTF-8"));
        } catch (java.io.UnsupportedEncodingException e) {
            // UTF-8 is always present on the JVM, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
