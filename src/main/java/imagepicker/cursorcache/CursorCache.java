/*
 * Process-wide map of media cursors keyed by album id joined to a type suffix, so a new cursor for
 * the same album and type replaces the earlier entry. The holder class creates the single instance
 * on the first getInstance call.
 */
package imagepicker.cursorcache;

import android.database.Cursor;

import com.velvatra.android.luxalbum.model.Album;

import java.util.HashMap;
import java.util.Map;

public class CursorCache {

    private Map<String, Cursor> cursors;

    private CursorCache() {
        cursors = new HashMap<>();
    }

    public static CursorCache getInstance() {
        return CursorCacheHolder.INSTANCE;
    }


    public void putCursor(Album album, Cursor cursor, String suffix) {
        String key = album.getId() + suffix;
        cursors.put(key, cursor);
    }



    private static class CursorCacheHolder {
        private static final CursorCache INSTANCE = new CursorCache();
    }
}
