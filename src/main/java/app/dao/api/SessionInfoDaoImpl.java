/*
 * Stores, counts, deletes and reads session_info rows for HSessionInfoEntity objects through a
 * RoomDatabase, keyed by the string sessionId. The constructor builds the statement adapters, and
 * the insert adapters map sessionType, name, avatar, version, ext and sessionId to parameters 1 to
 * 6. Writes and count run an adapter or a compiled statement inside a transaction that
 * endTransaction closes in finally, which rolls it back if a step threw. queryByIds builds its IN
 * list at run time with one placeholder per id, binds the ids, and turns each cursor row into a
 * new entity. Null string fields are bound as SQL NULL throughout.
 */
package app.dao.api;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.hermes.db.entity.HSessionInfoEntity;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public final class SessionInfoDaoImpl implements SessionInfoDao {
    private final RoomDatabase database;
    /**
     * INSERT OR REPLACE adapter, used by both insert overloads and both replace overloads.
     */
    private final EntityInsertionAdapter<HSessionInfoEntity> insertOrReplaceAdapter;
    /**
     * INSERT OR IGNORE adapter with the same columns, which keeps an existing row on a key
     * conflict.
     */
    private final EntityInsertionAdapter<HSessionInfoEntity> insertOrIgnoreAdapter;
    /**
     * Delete adapter keyed on sessionId alone.
     */
    private final EntityDeletionOrUpdateAdapter<HSessionInfoEntity> deleteAdapter;
    /**
     * UPDATE OR REPLACE adapter that writes all six columns and matches on sessionId.
     */
    private final EntityDeletionOrUpdateAdapter<HSessionInfoEntity> updateAdapter;

    /**
     * Writes the list in one transaction with OR REPLACE, so an entity whose sessionId conflicts
     * with a stored row replaces that row. One row id is returned per entity, in list order, and a
     * throw rolls back the whole batch.
     */
    @Override // app.dao.api.SessionInfoDao
    public List<Long> insert(List<? extends HSessionInfoEntity> list) {
        AppMethodBeat.i(127086);
        // Throws if this thread is inside a suspending Room transaction, before this method opens
        // its own.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            List<Long> ids = this.insertOrReplaceAdapter.insertAndReturnIdsList(list);
            this.database.setTransactionSuccessful();
            return ids;
        } finally {
            // endTransaction and AppMethodBeat.o sit in finally, so they run on both return and
            // throw.
            this.database.endTransaction();
            AppMethodBeat.o(127086);
        }
    }

    /**
     * Runs the same OR REPLACE adapter as insert, so replace and insert store the same result for
     * the same input.
     */
    @Override // app.dao.api.SessionInfoDao
    public List<Long> replace(HSessionInfoEntity... hSessionInfoEntityArr) {
        AppMethodBeat.i(127088);
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            List<Long> ids = this.insertOrReplaceAdapter.insertAndReturnIdsList(hSessionInfoEntityArr);
            this.database.setTransactionSuccessful();
            return ids;
        } finally {
            this.database.endTransaction();
            AppMethodBeat.o(127088);
        }
    }

    /**
     * List form of replace, using the same adapter and transaction as the varargs form.
     */
    @Override // app.dao.api.SessionInfoDao
    public List<Long> replace(List<? extends HSessionInfoEntity> list) {
        AppMethodBeat.i(127091);
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            List<Long> ids = this.insertOrReplaceAdapter.insertAndReturnIdsList(list);
            this.database.setTransactionSuccessful();
            return ids;
        } finally {
            this.database.endTransaction();
            AppMethodBeat.o(127091);
        }
    }

    /**
     * Sums per-entity COUNT(*) results for each sessionId, in one transaction. Entities are
     * queried one at a time, so a repeated sessionId is counted each time it appears: the ids "a",
     * "a", "b", with rows a and b stored, give 3. An empty list returns 0.
     */
    @Override // app.dao.api.SessionInfoDao
    public int count(List<? extends HSessionInfoEntity> list) {
        AppMethodBeat.i(127097);
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Counts the stored rows keyed by each entity's sessionId; nothing is written.
            SupportSQLiteStatement statement = this.database.compileStatement("SELECT COUNT(*) FROM `session_info` WHERE `sessionId` = ?");
            int rows = 0;
            for (HSessionInfoEntity entity : list) {
                // A null sessionId binds NULL. Because sessionId = NULL matches no row, that
                // entity adds 0 to the total.
                if (entity.getSessionId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getSessionId());
                }
                // Rebinding position 1 on the next pass overwrites this value, so one compiled
                // statement serves the whole list.
                rows += (int) statement.simpleQueryForLong();
            }
            this.database.setTransactionSuccessful();
            return rows;
        } finally {
            this.database.endTransaction();
            AppMethodBeat.o(127097);
        }
    }

    /**
     * Deletes by sessionId in one transaction and returns the rows removed, summed per entity by
     * handleMultiple. An entity with a null or unknown sessionId, or with a sessionId already
     * deleted earlier in the same list, adds 0.
     */
    @Override // app.dao.api.SessionInfoDao
    public int delete(List<? extends HSessionInfoEntity> list) {
        AppMethodBeat.i(127103);
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            int rows = this.deleteAdapter.handleMultiple(list) + 0;
            this.database.setTransactionSuccessful();
            return rows;
        } finally {
            this.database.endTransaction();
            AppMethodBeat.o(127103);
        }
    }

    /**
     * Returns the stored sessions whose sessionId is one of the arguments. For two ids the IN list
     * becomes (?,?) and the query takes two arguments, bound to positions 1 and 2 in array order.
     * An empty array leaves the list as in (), which SQLite accepts as matching nothing, so the
     * result is empty.
     */
    @Override // app.dao.api.SessionInfoDao
    public List<HSessionInfoEntity> queryByIds(String... sessionIds) {
        AppMethodBeat.i(127114);
        StringBuilder builder = StringUtil.newStringBuilder();
        builder.append("select ");
        builder.append("*");
        builder.append("from session_info where sessionId in (");
        int length = sessionIds.length;
        // One placeholder per requested session id.
        StringUtil.appendPlaceholders(builder, length);
        builder.append(")");
        // The argument count must equal the number of placeholders appended above, one per element
        // of sessionIds.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.toString(), 0 + length);
        // SQLite parameter positions are 1-based, so binding starts at 1 and i ends at length + 1.
        int i = 1;
        for (String sessionId : sessionIds) {
            // A null element binds NULL, which IN never matches. It adds no row but still takes
            // its placeholder, so later positions stay aligned.
            if (sessionId == null) {
                query.bindNull(i);
            } else {
                query.bindString(i, sessionId);
            }
            i++;
        }
        this.database.assertNotSuspendingTransaction();
        // There is no ORDER BY, so rows do not follow the order of sessionIds. A duplicated id still
        // returns its row only once.
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            // Column indexes are looked up by name once, before the loop. getColumnIndexOrThrow
            // throws if the result lacks one of these columns.
            int sessionTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sessionType");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int avatarIndex = CursorUtil.getColumnIndexOrThrow(cursor, "avatar");
            int versionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "version");
            int extIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ext");
            int sessionIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sessionId");
            List<HSessionInfoEntity> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // sessionId goes through the constructor and the other five columns through
                // setters. getString yields null for a NULL column.
                HSessionInfoEntity hSessionInfoEntity = new HSessionInfoEntity(cursor.getString(sessionIdIndex));
                hSessionInfoEntity.setSessionType(cursor.getInt(sessionTypeIndex));
                hSessionInfoEntity.setName(cursor.getString(nameIndex));
                hSessionInfoEntity.setAvatar(cursor.getString(avatarIndex));
                hSessionInfoEntity.setVersion(cursor.getLong(versionIndex));
                hSessionInfoEntity.setExt(cursor.getString(extIndex));
                arrayList.add(hSessionInfoEntity);
            }
            return arrayList;
        } finally {
            // The cursor is closed, then the pooled query is released. Both happen even if mapping
            // a row threw, and neither may be used afterwards.
            cursor.close();
            query.release();
            AppMethodBeat.o(127114);
        }
    }

    /**
     * Creates the four adapters against the same database, each pairing a createQuery SQL string
     * with a typed bind that fills its ? positions in SQL order. Every field is final and is set
     * only here.
     */
    public SessionInfoDaoImpl(RoomDatabase roomDatabase) {
        AppMethodBeat.i(127078);
        this.database = roomDatabase;
        // On a key conflict, OR REPLACE drops the stored row and inserts this entity's values.
        this.insertOrReplaceAdapter = new EntityInsertionAdapter(roomDatabase) {
            @Override
            public String createQuery() {
                // The column order here fixes the bind positions below: sessionType 1, name 2,
                // avatar 3, version 4, ext 5, sessionId 6.
                return "INSERT OR REPLACE INTO `session_info` (`sessionType`,`name`,`avatar`,`version`,`ext`,`sessionId`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement sqlStatement, Object entity) {
                AppMethodBeat.i(123589);
                bind(sqlStatement, (HSessionInfoEntity) entity);
                AppMethodBeat.o(123589);
            }

            // sessionType and version are bound with bindLong. Each string goes through bindNull
            // when it is null, since bindString does not accept null.
            public void bind(SupportSQLiteStatement sqlStatement, HSessionInfoEntity hSessionInfoEntity) {
                AppMethodBeat.i(123587);
                sqlStatement.bindLong(1, hSessionInfoEntity.getSessionType());
                if (hSessionInfoEntity.getName() == null) {
                    sqlStatement.bindNull(2);
                } else {
                    sqlStatement.bindString(2, hSessionInfoEntity.getName());
                }
                if (hSessionInfoEntity.getAvatar() == null) {
                    sqlStatement.bindNull(3);
                } else {
                    sqlStatement.bindString(3, hSessionInfoEntity.getAvatar());
                }
                sqlStatement.bindLong(4, hSessionInfoEntity.getVersion());
                if (hSessionInfoEntity.getExt() == null) {
                    sqlStatement.bindNull(5);
                } else {
                    sqlStatement.bindString(5, hSessionInfoEntity.getExt());
                }
                if (hSessionInfoEntity.getSessionId() == null) {
                    sqlStatement.bindNull(6);
                } else {
                    sqlStatement.bindString(6, hSessionInfoEntity.getSessionId());
                }
                AppMethodBeat.o(123587);
            }
        };
        // Same columns and bindings as the replace adapter, but OR IGNORE leaves an existing row
        // untouched on a key conflict.
        this.insertOrIgnoreAdapter = new EntityInsertionAdapter(roomDatabase) {
            @Override
            public String createQuery() {
                return "INSERT OR IGNORE INTO `session_info` (`sessionType`,`name`,`avatar`,`version`,`ext`,`sessionId`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement sqlStatement, Object entity) {
                AppMethodBeat.i(122923);
                bind(sqlStatement, (HSessionInfoEntity) entity);
                AppMethodBeat.o(122923);
            }

            public void bind(SupportSQLiteStatement sqlStatement, HSessionInfoEntity hSessionInfoEntity) {
                AppMethodBeat.i(122922);
                sqlStatement.bindLong(1, hSessionInfoEntity.getSessionType());
                if (hSessionInfoEntity.getName() == null) {
                    sqlStatement.bindNull(2);
                } else {
                    sqlStatement.bindString(2, hSessionInfoEntity.getName());
                }
                if (hSessionInfoEntity.getAvatar() == null) {
                    sqlStatement.bindNull(3);
                } else {
                    sqlStatement.bindString(3, hSessionInfoEntity.getAvatar());
                }
                sqlStatement.bindLong(4, hSessionInfoEntity.getVersion());
                if (hSessionInfoEntity.getExt() == null) {
                    sqlStatement.bindNull(5);
                } else {
                    sqlStatement.bindString(5, hSessionInfoEntity.getExt());
                }
                if (hSessionInfoEntity.getSessionId() == null) {
                    sqlStatement.bindNull(6);
                } else {
                    sqlStatement.bindString(6, hSessionInfoEntity.getSessionId());
                }
                AppMethodBeat.o(122922);
            }
        };
        // Binds only sessionId, so the delete matches on that key and ignores the other fields.
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM `session_info` WHERE `sessionId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement sqlStatement, Object entity) {
                AppMethodBeat.i(120629);
                bind(sqlStatement, (HSessionInfoEntity) entity);
                AppMethodBeat.o(120629);
            }

            // A null sessionId binds NULL, which no row equals, so that entity deletes nothing.
            public void bind(SupportSQLiteStatement sqlStatement, HSessionInfoEntity hSessionInfoEntity) {
                AppMethodBeat.i(120626);
                if (hSessionInfoEntity.getSessionId() == null) {
                    sqlStatement.bindNull(1);
                } else {
                    sqlStatement.bindString(1, hSessionInfoEntity.getSessionId());
                }
                AppMethodBeat.o(120626);
            }
        };
        // Positions 1 to 6 set every column, and sessionId is rewritten to the same value it is
        // matched on, so the key does not change. OR REPLACE lets a unique conflict with another
        // row remove that row.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter(roomDatabase) {
            @Override
            public String createQuery() {
                return "UPDATE OR REPLACE `session_info` SET `sessionType` = ?,`name` = ?,`avatar` = ?,`version` = ?,`ext` = ?,`sessionId` = ? WHERE `sessionId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement sqlStatement, Object entity) {
                AppMethodBeat.i(107892);
                bind(sqlStatement, (HSessionInfoEntity) entity);
                AppMethodBeat.o(107892);
            }

            // Uses the same position order as the insert adapters, plus a seventh position for the
            // WHERE clause.
            public void bind(SupportSQLiteStatement sqlStatement, HSessionInfoEntity hSessionInfoEntity) {
                AppMethodBeat.i(107888);
                sqlStatement.bindLong(1, hSessionInfoEntity.getSessionType());
                if (hSessionInfoEntity.getName() == null) {
                    sqlStatement.bindNull(2);
                } else {
                    sqlStatement.bindString(2, hSessionInfoEntity.getName());
                }
                if (hSessionInfoEntity.getAvatar() == null) {
                    sqlStatement.bindNull(3);
                } else {
                    sqlStatement.bindString(3, hSessionInfoEntity.getAvatar());
                }
                sqlStatement.bindLong(4, hSessionInfoEntity.getVersion());
                if (hSessionInfoEntity.getExt() == null) {
                    sqlStatement.bindNull(5);
                } else {
                    sqlStatement.bindString(5, hSessionInfoEntity.getExt());
                }
                if (hSessionInfoEntity.getSessionId() == null) {
                    sqlStatement.bindNull(6);
                } else {
                    sqlStatement.bindString(6, hSessionInfoEntity.getSessionId());
                }
                // The WHERE clause matches on the original session id.
                if (hSessionInfoEntity.getSessionId() == null) {
                    sqlStatement.bindNull(7);
                } else {
                    sqlStatement.bindString(7, hSessionInfoEntity.getSessionId());
                }
                AppMethodBeat.o(107888);
            }
        };
        AppMethodBeat.o(127078);
    }

    /**
     * Varargs form of insert(List), with the same OR REPLACE adapter and transaction and one
     * returned id per argument.
     */
    @Override // app.dao.api.SessionInfoDao
    public List<Long> insert(HSessionInfoEntity... hSessionInfoEntityArr) {
        AppMethodBeat.i(127083);
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            List<Long> ids = this.insertOrReplaceAdapter.insertAndReturnIdsList(hSessionInfoEntityArr);
            this.database.setTransactionSuccessful();
            return ids;
        } finally {
            // Ending the transaction in finally commits it only if setTransactionSuccessful was
            // reached, and otherwise rolls the batch back.
            this.database.endTransaction();
            AppMethodBeat.o(127083);
        }
    }
}
