/*
 * Reads and writes bookmark rows in the book_mark table through a RoomDatabase. Four statement
 * adapters are built once in the constructor and share one binder, bindAll. Entity writes go
 * through insertWith or handleWith, which run a whole batch in one transaction, so a failure part
 * way leaves none of its rows changed. count and deleteByType compile their own SQL. The two
 * queries acquire a pooled query and hand it to readAll, which maps each cursor row to a new
 * HBookmarkEntity and then returns the query to the pool.
 */
package app.dao.api;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.velvatra.hermes.db.entity.HBookmarkEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the book_mark table, written the way Room generates it for BookmarkDao. As in
 * the other DAOs of this database, insert replaces on conflict and replace keeps the stored row.
 */
public final class BookmarkDaoImpl implements BookmarkDao {
    /**
     * Database that every statement here is compiled against and every transaction is opened on.
     */
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<HBookmarkEntity> insertOrReplaceAdapter;
    private final EntityInsertionAdapter<HBookmarkEntity> insertOrIgnoreAdapter;
    private final EntityDeletionOrUpdateAdapter<HBookmarkEntity> deleteAdapter;
    private final EntityDeletionOrUpdateAdapter<HBookmarkEntity> updateAdapter;

    public BookmarkDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.insertOrReplaceAdapter = new EntityInsertionAdapter<HBookmarkEntity>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `book_mark` (`bookmarkId`,`beginSyncTime`,`endSyncTime`,`type`,`sessionId`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, HBookmarkEntity value) {
                bindAll(stmt, value);
            }
        };
        this.insertOrIgnoreAdapter = new EntityInsertionAdapter<HBookmarkEntity>(__db) {
            @Override
            public String createQuery() {
                // Same columns and binding as the adapter above, but a conflicting item is skipped
                // and the stored row keeps its values; the id returned for a skipped item is -1.
                return "INSERT OR IGNORE INTO `book_mark` (`bookmarkId`,`beginSyncTime`,`endSyncTime`,`type`,`sessionId`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, HBookmarkEntity value) {
                bindAll(stmt, value);
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<HBookmarkEntity>(__db) {
            @Override
            public String createQuery() {
                // Deletes by key alone; the entity's other fields are not looked at.
                return "DELETE FROM `book_mark` WHERE `bookmarkId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, HBookmarkEntity value) {
                stmt.bindLong(1, value.getBookmarkId());
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<HBookmarkEntity>(__db) {
            @Override
            public String createQuery() {
                // The first five placeholders are the new values and the sixth is the key to find.
                // Both ids come from the same getBookmarkId, so this statement never changes a
                // row's key. OR REPLACE settles a uniqueness conflict by removing the other row.
                return "UPDATE OR REPLACE `book_mark` SET `bookmarkId` = ?,`beginSyncTime` = ?,`endSyncTime` = ?,`type` = ?,`sessionId` = ? WHERE `bookmarkId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, HBookmarkEntity value) {
                bindAll(stmt, value);
                // Index 6 is the WHERE key, bound after bindAll has filled indexes 1 to 5.
                stmt.bindLong(6, value.getBookmarkId());
            }
        };
    }

    /**
     * Binds the five columns in the order of the INSERT column lists, so a column added to those
     * lists must be added here at the same position. A null sessionId is bound as SQL NULL.
     */
    private static void bindAll(SupportSQLiteStatement stmt, HBookmarkEntity value) {
        stmt.bindLong(1, value.getBookmarkId());
        stmt.bindLong(2, value.getBeginSyncTime());
        stmt.bindLong(3, value.getEndSyncTime());
        stmt.bindLong(4, value.getType());
        if (value.getSessionId() == null) {
            stmt.bindNull(5);
        } else {
            stmt.bindString(5, value.getSessionId());
        }
    }

    /**
     * Inserts the items in one transaction and returns one row id per item, in input order. An
     * exception skips setTransactionSuccessful, so endTransaction rolls back the whole batch. An
     * empty collection inserts nothing and gives an empty list.
     */
    private List<Long> insertWith(EntityInsertionAdapter<HBookmarkEntity> adapter, java.util.Collection<? extends HBookmarkEntity> items) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            List<Long> result = adapter.insertAndReturnIdsList(items);
            __db.setTransactionSuccessful();
            return result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Runs the delete or update statement once per item in one transaction and returns the sum of
     * the rows touched. For two items of which only one matches a stored row, the result is 1.
     */
    private int handleWith(EntityDeletionOrUpdateAdapter<HBookmarkEntity> adapter, Iterable<? extends HBookmarkEntity> items) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            int rows = adapter.handleMultiple(items);
            __db.setTransactionSuccessful();
            return rows;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<Long> insert(HBookmarkEntity... item) {
        return insertWith(insertOrReplaceAdapter, java.util.Arrays.asList(item));
    }

    @Override
    public List<Long> insert(List<? extends HBookmarkEntity> items) {
        return insertWith(insertOrReplaceAdapter, items);
    }

    @Override
    public List<Long> replace(HBookmarkEntity... item) {
        return insertWith(insertOrIgnoreAdapter, java.util.Arrays.asList(item));
    }

    @Override
    public List<Long> replace(List<? extends HBookmarkEntity> items) {
        return insertWith(insertOrIgnoreAdapter, items);
    }

    @Override
    public int count(List<? extends HBookmarkEntity> items) {
        // Counts the stored rows keyed by each item's bookmarkId; nothing is written.
        __db.assertNotSuspendingTransaction();
        // One statement is compiled once and rebound per item, and each bind replaces the one
        // before it. Items are counted separately: a list that holds the same stored bookmark
        // twice gives 2, and an item with no stored row adds 0.
        SupportSQLiteStatement stmt = __db.compileStatement("SELECT COUNT(*) FROM `book_mark` WHERE `bookmarkId` = ?");
        int rows = 0;
        for (HBookmarkEntity item : items) {
            stmt.bindLong(1, item.getBookmarkId());
            rows += (int) stmt.simpleQueryForLong();
        }
        return rows;
    }

    @Override
    public int delete(List<? extends HBookmarkEntity> items) {
        return handleWith(deleteAdapter, items);
    }

    @Override
    public int addBookmarks(HBookmarkEntity... bookmarks) {
        // Updates each given bookmark in place by its bookmarkId and returns the number of rows
        // changed. A bookmark with no stored row is not inserted and adds 0.
        return handleWith(updateAdapter, java.util.Arrays.asList(bookmarks));
    }

    @Override
    public int deleteByType(int type, long... ids) {
        __db.assertNotSuspendingTransaction();
        StringBuilder sb = StringUtil.newStringBuilder();
        // type is placeholder 1 and the ids follow it. With ids {7, 9} the SQL ends in IN(?,?),
        // and 7 and 9 are bound at 2 and 3, so only rows of that type whose id is 7 or 9 are
        // removed.
        sb.append("delete from book_mark where type = ? and bookmarkId IN(");
        StringUtil.appendPlaceholders(sb, ids.length);
        sb.append(")");
        SupportSQLiteStatement stmt = __db.compileStatement(sb.toString());
        stmt.bindLong(1, type);
        int index = 2;
        for (long id : ids) {
            stmt.bindLong(index++, id);
        }
        // The transaction wraps this single statement, and the number of deleted rows is returned.
        __db.beginTransaction();
        try {
            int rows = stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return rows;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<HBookmarkEntity> queryByType(int type) {
        // Every bookmark of the given type, in the order the database returns them.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from book_mark where type = ?", 1);
        query.bindLong(1, type);
        return readAll(query);
    }

    @Override
    public List<HBookmarkEntity> queryInRange(String sessionId, int type, long begin, long end) {
        // Finds bookmarks whose stored span covers the whole span asked for: a row stored as 100
        // to 500 matches begin 200 and end 300, but not begin 50. A null sessionId is bound as
        // NULL, and sessionId = NULL is never true in SQL, so that call finds nothing.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from book_mark where sessionId = ? and type = ? and beginSyncTime <= ? and endSyncTime >= ?", 4);
        if (sessionId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, sessionId);
        }
        query.bindLong(2, type);
        query.bindLong(3, begin);
        query.bindLong(4, end);
        return readAll(query);
    }

    /**
     * Column indexes are looked up once, before the loop, and a missing column throws. The finally
     * block closes the cursor and releases the query back to Room's pool, so the query must not be
     * used after this returns.
     */
    private List<HBookmarkEntity> readAll(RoomSQLiteQuery query) {
        __db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(__db, query, false, null);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bookmarkId");
            int beginIndex = CursorUtil.getColumnIndexOrThrow(cursor, "beginSyncTime");
            int endIndex = CursorUtil.getColumnIndexOrThrow(cursor, "endSyncTime");
            int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int sessionIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sessionId");
            // getCount presizes the list to the number of rows in the result.
            List<HBookmarkEntity> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                HBookmarkEntity item = new HBookmarkEntity();
                item.setBookmarkId(cursor.getLong(idIndex));
                item.setBeginSyncTime(cursor.getLong(beginIndex));
                item.setEndSyncTime(cursor.getLong(endIndex));
                item.setType(cursor.getInt(typeIndex));
                item.setSessionId(cursor.isNull(sessionIdIndex) ? null : cursor.getString(sessionIdIndex));
                result.add(item);
            }
            return result;
        } finally {
            cursor.close();
            query.release();
        }
    }
}
