/*
 * Keeps one comm_info row per id, holding a session's last sync time, last load-more time and two
 * text configs, and reads and changes these through a RoomDatabase. Whole-entity writes use four
 * adapters built in the constructor. They share bindAll and are run by insertWith or handleWith,
 * one transaction per batch. Single-column updates go through update. Single-column reads go
 * through queryById, which hands back both the cursor and the pooled query, so the caller can
 * close the one and then release the other.
 */
package app.dao.api;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.velvatra.hermes.db.entity.HCommInfoEntity;

import java.util.Arrays;
import java.util.List;

/**
 * Data access for the comm_info table, written the way Room generates it for CommInfoDao. As in
 * the other DAOs of this database, insert replaces on conflict and replace keeps the stored row.
 */
public final class CommInfoDaoImpl implements CommInfoDao {
    /**
     * Shared by both insert adapters so that their column order stays in step with bindAll, where
     * id is the fifth and last value.
     */
    private static final String COLUMNS = "(`sessionLastSyncTime`,`sessionLastLoaMoreTime`,`sessionConfigInfo`,`loginNimConfigInfo`,`id`) VALUES (?,?,?,?,?)";
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<HCommInfoEntity> insertOrReplaceAdapter;
    private final EntityInsertionAdapter<HCommInfoEntity> insertOrIgnoreAdapter;
    private final EntityDeletionOrUpdateAdapter<HCommInfoEntity> deleteAdapter;
    private final EntityDeletionOrUpdateAdapter<HCommInfoEntity> updateAdapter;

    public CommInfoDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.insertOrReplaceAdapter = new EntityInsertionAdapter<HCommInfoEntity>(__db) {
            @Override
            public String createQuery() {
                // On a key conflict the stored row is deleted and the new one written in its
                // place.
                return "INSERT OR REPLACE INTO `comm_info` " + COLUMNS;
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, HCommInfoEntity value) {
                bindAll(stmt, value);
            }
        };
        this.insertOrIgnoreAdapter = new EntityInsertionAdapter<HCommInfoEntity>(__db) {
            @Override
            public String createQuery() {
                // A conflict leaves the stored row untouched, and the id returned for that item is
                // -1.
                return "INSERT OR IGNORE INTO `comm_info` " + COLUMNS;
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, HCommInfoEntity value) {
                bindAll(stmt, value);
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<HCommInfoEntity>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `comm_info` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, HCommInfoEntity value) {
                // Deletes by id alone; the other fields are ignored.
                stmt.bindString(1, value.getId());
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<HCommInfoEntity>(__db) {
            @Override
            public String createQuery() {
                // A uniqueness conflict aborts this statement with an exception, and through
                // handleWith that also rolls back the rest of the batch. The WHERE key at index 6
                // is the same id as the new value at index 5, so the row keeps its id.
                return "UPDATE OR ABORT `comm_info` SET `sessionLastSyncTime` = ?,`sessionLastLoaMoreTime` = ?,`sessionConfigInfo` = ?,`loginNimConfigInfo` = ?,`id` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, HCommInfoEntity value) {
                bindAll(stmt, value);
                stmt.bindString(6, value.getId());
            }
        };
    }

    /**
     * Binds in COLUMNS order. The two config strings may be null and go through bindText, while id
     * is always bound with bindString.
     */
    private static void bindAll(SupportSQLiteStatement stmt, HCommInfoEntity value) {
        stmt.bindLong(1, value.getSessionLastSyncTime());
        stmt.bindLong(2, value.getSessionLastLoaMoreTime());
        bindText(stmt, 3, value.getSessionConfigInfo());
        bindText(stmt, 4, value.getLoginNimConfigInfo());
        stmt.bindString(5, value.getId());
    }

    /**
     * A null text becomes SQL NULL; any other value is stored as given.
     */
    private static void bindText(SupportSQLiteStatement stmt, int index, String value) {
        if (value == null) {
            stmt.bindNull(index);
        } else {
            stmt.bindString(index, value);
        }
    }

    /**
     * One transaction per batch, with ids returned in input order. An exception reaches
     * endTransaction without setTransactionSuccessful, which rolls back every row of the batch.
     */
    private List<Long> insertWith(EntityInsertionAdapter<HCommInfoEntity> adapter, java.util.Collection<? extends HCommInfoEntity> items) {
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
     * Sum of the rows deleted or updated over all the items, all within one transaction.
     */
    private int handleWith(EntityDeletionOrUpdateAdapter<HCommInfoEntity> adapter, Iterable<? extends HCommInfoEntity> items) {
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
    public List<Long> insert(HCommInfoEntity... item) {
        return insertWith(insertOrReplaceAdapter, Arrays.asList(item));
    }

    @Override
    public List<Long> insert(List<? extends HCommInfoEntity> items) {
        return insertWith(insertOrReplaceAdapter, items);
    }

    @Override
    public List<Long> replace(HCommInfoEntity... item) {
        return insertWith(insertOrIgnoreAdapter, Arrays.asList(item));
    }

    @Override
    public List<Long> replace(List<? extends HCommInfoEntity> items) {
        return insertWith(insertOrIgnoreAdapter, items);
    }

    @Override
    public int count(List<? extends HCommInfoEntity> items) {
        // Counts the stored rows keyed by each item's id; nothing is written.
        __db.assertNotSuspendingTransaction();
        // Compiled once and rebound per item, and each item counts its own match, so an id that is
        // stored and listed twice gives 2.
        SupportSQLiteStatement stmt = __db.compileStatement("SELECT COUNT(*) FROM `comm_info` WHERE `id` = ?");
        int rows = 0;
        for (HCommInfoEntity item : items) {
            stmt.bindString(1, item.getId());
            rows += (int) stmt.simpleQueryForLong();
        }
        return rows;
    }

    @Override
    public int delete(List<? extends HCommInfoEntity> items) {
        return handleWith(deleteAdapter, items);
    }

    /**
     * Sets one column of the row with the given id: the value is placeholder 1 and the id is
     * placeholder 2. A long from the callers arrives boxed as Long and is bound as an integer, a
     * String is bound as text, and null as NULL. Returns the number of rows changed, which is 0
     * when no row has that id; no row is created.
     */
    private int update(String sql, Object value, String id) {
        __db.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = __db.compileStatement(sql);
        if (value == null) {
            stmt.bindNull(1);
        } else if (value instanceof Long) {
            stmt.bindLong(1, (Long) value);
        } else {
            stmt.bindString(1, value.toString());
        }
        stmt.bindString(2, id);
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
    public int updateSessionLastSyncTime(String sessionId, long time) {
        // time is boxed to Long here, so update binds it with bindLong and not as text.
        return update("update comm_info set sessionLastSyncTime = ? where id = ?", time, sessionId);
    }

    @Override
    public int updateSessionConfig(String sessionId, String config) {
        return update("update comm_info set sessionConfigInfo = ? where id = ?", config, sessionId);
    }

    @Override
    public int updateLastLoadMoreTime(String sessionId, long time) {
        return update("update comm_info set sessionLastLoaMoreTime = ? where id = ?", time, sessionId);
    }

    /**
     * Acquires the pooled query, binds the id, stores the query in out[0] before opening the
     * cursor, and returns the cursor. The caller must close the cursor and then release out[0].
     */
    private Cursor queryById(String sql, String id, RoomSQLiteQuery[] out) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, 1);
        query.bindString(1, id);
        out[0] = query;
        __db.assertNotSuspendingTransaction();
        return DBUtil.query(__db, query, false, null);
    }

    /**
     * The first column of the first row as a long. With no matching row the result is 0, the same
     * as a stored 0.
     */
    private long queryLong(String sql, String id) {
        RoomSQLiteQuery[] q = new RoomSQLiteQuery[1];
        Cursor cursor = queryById(sql, id, q);
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0L;
        } finally {
            cursor.close();
            q[0].release();
        }
    }

    @Override
    public long getSessionLastSyncTime(String sessionId) {
        return queryLong("select sessionLastSyncTime from comm_info where id = ?", sessionId);
    }

    @Override
    public long getLastLoadMoreTime(String sessionId) {
        return queryLong("select sessionLastLoaMoreTime from comm_info where id = ?", sessionId);
    }

    @Override
    public String getSessionConfig(String sessionId) {
        RoomSQLiteQuery[] q = new RoomSQLiteQuery[1];
        Cursor cursor = queryById("select sessionConfigInfo from comm_info where id = ?", sessionId, q);
        try {
            // null both when no row matches and when the stored config is NULL.
            return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getString(0) : null;
        } finally {
            cursor.close();
            q[0].release();
        }
    }

    @Override
    public HCommInfoEntity queryById(String id) {
        RoomSQLiteQuery[] q = new RoomSQLiteQuery[1];
        Cursor cursor = queryById("select * from comm_info where id = ?", id, q);
        try {
            // Only the first row is read; null means there is no row with this id.
            if (!cursor.moveToFirst()) {
                return null;
            }
            // The id goes through the constructor and the rest through setters. Each column index
            // is looked up by name, so the column order of the table does not matter, and a
            // missing column throws.
            HCommInfoEntity item = new HCommInfoEntity(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "id")));
            item.setSessionLastSyncTime(cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "sessionLastSyncTime")));
            item.setSessionLastLoaMoreTime(cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "sessionLastLoaMoreTime")));
            int configIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sessionConfigInfo");
            // The two text columns may be NULL and are kept as null on the entity.
            item.setSessionConfigInfo(cursor.isNull(configIndex) ? null : cursor.getString(configIndex));
            int nimIndex = CursorUtil.getColumnIndexOrThrow(cursor, "loginNimConfigInfo");
            item.setLoginNimConfigInfo(cursor.isNull(nimIndex) ? null : cursor.getString(nimIndex));
            return item;
        } finally {
            cursor.close();
            q[0].release();
        }
    }
}
