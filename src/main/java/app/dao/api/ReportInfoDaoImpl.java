/*
 * Stores, counts, deletes and reads report_info rows for HReportInfoEntity objects through a
 * RoomDatabase, with the SQL and the column binding written out by hand. The constructor builds
 * the statement adapters against the one shared database, and each adapter pairs its SQL with a
 * bind method that fills the ? positions in SQL order. Each method except queryBySession follows
 * the same order: assert, begin a transaction, run the work, mark it successful, and end it in
 * finally, so a throw before the success mark rolls back the whole batch. queryBySession instead
 * binds a pooled RoomSQLiteQuery, maps each cursor row to a new entity, and releases the query.
 */
package app.dao.api;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.hermes.db.entity.HReportInfoEntity;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;

public final class ReportInfoDaoImpl implements ReportInfoDao {
    private final RoomDatabase database;
    /**
     * INSERT OR REPLACE adapter, used by both insert overloads.
     */
    private final EntityInsertionAdapter<HReportInfoEntity> insertOrReplaceAdapter;
    /**
     * INSERT OR IGNORE adapter, used by both replace overloads, so an entity whose id already
     * exists leaves the stored row with its old values.
     */
    private final EntityInsertionAdapter<HReportInfoEntity> insertOrIgnoreAdapter;
    /**
     * Delete adapter keyed on id alone.
     */
    private final EntityDeletionOrUpdateAdapter<HReportInfoEntity> deleteAdapter;
    /**
     * UPDATE OR REPLACE adapter keyed on id, writing all four columns.
     */
    private final EntityDeletionOrUpdateAdapter<HReportInfoEntity> updateAdapter;

    /**
     * Inserts the whole list in one transaction, and any row whose key conflicts is replaced. The
     * returned list holds one row id per entity, in list order. If any insert throws,
     * setTransactionSuccessful is skipped and endTransaction also rolls back the inserts already
     * made in the batch.
     */
    @Override // app.dao.api.ReportInfoDao
    public List<Long> insert(List<? extends HReportInfoEntity> list) {
        AppMethodBeat.i(125040);
        // Throws if this thread is inside a suspending Room transaction, and does so before any
        // transaction is begun here.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            List<Long> ids = this.insertOrReplaceAdapter.insertAndReturnIdsList(list);
            this.database.setTransactionSuccessful();
            return ids;
        } finally {
            this.database.endTransaction();
            // AppMethodBeat.o sits in finally after endTransaction, so it runs both on return and
            // on throw.
            AppMethodBeat.o(125040);
        }
    }

    /**
     * Uses the same transaction pattern as insert, but through the OR IGNORE adapter. An entity
     * whose id matches an existing row is skipped and that row keeps its values. An id of 0 is
     * sent as NULL by nullif.
     */
    @Override // app.dao.api.ReportInfoDao
    public List<Long> replace(HReportInfoEntity... hReportInfoEntityArr) {
        AppMethodBeat.i(125042);
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            List<Long> ids = this.insertOrIgnoreAdapter.insertAndReturnIdsList(hReportInfoEntityArr);
            this.database.setTransactionSuccessful();
            return ids;
        } finally {
            this.database.endTransaction();
            AppMethodBeat.o(125042);
        }
    }

    /**
     * List form of the varargs replace above, with the same OR IGNORE outcome and one returned id
     * per entity.
     */
    @Override // app.dao.api.ReportInfoDao
    public List<Long> replace(List<? extends HReportInfoEntity> list) {
        AppMethodBeat.i(125043);
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            List<Long> ids = this.insertOrIgnoreAdapter.insertAndReturnIdsList(list);
            this.database.setTransactionSuccessful();
            return ids;
        } finally {
            this.database.endTransaction();
            AppMethodBeat.o(125043);
        }
    }

    /**
     * Sums, inside one transaction, how many stored rows match each entity's id. Each entity runs
     * its own query, so duplicates in the list are counted again: two entities that both have id
     * 7, where row 7 exists, give 2. An empty list returns 0.
     */
    @Override // app.dao.api.ReportInfoDao
    public int count(List<? extends HReportInfoEntity> list) {
        AppMethodBeat.i(125046);
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Counts the stored rows keyed by each entity's id; nothing is written.
            SupportSQLiteStatement statement = this.database.compileStatement("SELECT COUNT(*) FROM `report_info` WHERE `id` = ?");
            int rows = 0;
            for (HReportInfoEntity entity : list) {
                // Rebinding position 1 on each pass replaces the previous id, so the one compiled
                // statement is reused for every entity.
                statement.bindLong(1, entity.getId());
                // simpleQueryForLong reads the single COUNT(*) value, and the cast keeps the
                // running total an int.
                rows += (int) statement.simpleQueryForLong();
            }
            this.database.setTransactionSuccessful();
            return rows;
        } finally {
            this.database.endTransaction();
            AppMethodBeat.o(125046);
        }
    }

    /**
     * Deletes by id in one transaction and returns the total number of rows removed.
     * handleMultiple binds and runs the delete for each entity and sums the changed-row counts. An
     * entity with no stored row, or a second copy of an id already deleted in this batch, adds 0.
     */
    @Override // app.dao.api.ReportInfoDao
    public int delete(List<? extends HReportInfoEntity> list) {
        AppMethodBeat.i(125049);
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            int rows = this.deleteAdapter.handleMultiple(list) + 0;
            this.database.setTransactionSuccessful();
            return rows;
        } finally {
            this.database.endTransaction();
            AppMethodBeat.o(125049);
        }
    }

    /**
     * Returns every report_info row whose reportKey equals the argument, as new entities. The rows
     * come in whatever order SQLite yields, since the query has no ORDER BY. The read runs without
     * a transaction.
     */
    @Override // app.dao.api.ReportInfoDao
    public List<HReportInfoEntity> queryBySession(String reportKey) {
        AppMethodBeat.i(125051);
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from report_info where reportKey=?", 1);
        // A null key is bound as SQL NULL. Because reportKey=NULL is never true in SQL, a null
        // argument yields an empty list rather than the rows that have a null key.
        if (reportKey == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, reportKey);
        }
        this.database.assertNotSuspendingTransaction();
        // The false and null arguments ask for no cursor copy and no cancellation signal.
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            // Indexes are resolved by name once, before the loop. A missing column throws here
            // instead of filling the wrong fields.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int reportKeyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "reportKey");
            int reportTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "reportType");
            int reportDataIndex = CursorUtil.getColumnIndexOrThrow(cursor, "reportData");
            // Sized from the cursor's row count, so the list does not grow while rows are added.
            List<HReportInfoEntity> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                HReportInfoEntity hReportInfoEntity = new HReportInfoEntity();
                hReportInfoEntity.setId(cursor.getLong(idIndex));
                hReportInfoEntity.setReportKey(cursor.getString(reportKeyIndex));
                hReportInfoEntity.setReportType(cursor.getString(reportTypeIndex));
                hReportInfoEntity.setReportData(cursor.getString(reportDataIndex));
                arrayList.add(hReportInfoEntity);
            }
            return arrayList;
        } finally {
            // The cursor is closed before the query is released back to Room's pool. Neither may
            // be used after this finally block.
            cursor.close();
            query.release();
            AppMethodBeat.o(125051);
        }
    }

    /**
     * Builds the four adapters against the same database, each supplying its SQL through
     * createQuery and a typed bind for its parameters. Every field is final and is set only here,
     * so this must complete before any DAO method runs.
     */
    public ReportInfoDaoImpl(RoomDatabase roomDatabase) {
        AppMethodBeat.i(125035);
        this.database = roomDatabase;
        // On a key conflict, OR REPLACE deletes the existing row and inserts the new values.
        this.insertOrReplaceAdapter = new EntityInsertionAdapter(roomDatabase) {
            @Override
            public String createQuery() {
                // nullif(?, 0) sends an id of 0 as NULL, so an entity whose id is 0 is inserted
                // without an explicit id. Any other id is written as given.
                return "INSERT OR REPLACE INTO `report_info` (`id`,`reportKey`,`reportType`,`reportData`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement sqlStatement, Object entity) {
                AppMethodBeat.i(127546);
                bind(sqlStatement, (HReportInfoEntity) entity);
                AppMethodBeat.o(127546);
            }

            // Binds id to position 1 and the three strings to positions 2 to 4. A null string goes
            // through bindNull, because bindString does not accept null.
            public void bind(SupportSQLiteStatement sqlStatement, HReportInfoEntity hReportInfoEntity) {
                AppMethodBeat.i(127544);
                sqlStatement.bindLong(1, hReportInfoEntity.getId());
                if (hReportInfoEntity.getReportKey() == null) {
                    sqlStatement.bindNull(2);
                } else {
                    sqlStatement.bindString(2, hReportInfoEntity.getReportKey());
                }
                if (hReportInfoEntity.getReportType() == null) {
                    sqlStatement.bindNull(3);
                } else {
                    sqlStatement.bindString(3, hReportInfoEntity.getReportType());
                }
                if (hReportInfoEntity.getReportData() == null) {
                    sqlStatement.bindNull(4);
                } else {
                    sqlStatement.bindString(4, hReportInfoEntity.getReportData());
                }
                AppMethodBeat.o(127544);
            }
        };
        // Same columns and bindings as the replace adapter, except that OR IGNORE skips a row
        // whose key already exists instead of overwriting it.
        this.insertOrIgnoreAdapter = new EntityInsertionAdapter(roomDatabase) {
            @Override
            public String createQuery() {
                return "INSERT OR IGNORE INTO `report_info` (`id`,`reportKey`,`reportType`,`reportData`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement sqlStatement, Object entity) {
                AppMethodBeat.i(124903);
                bind(sqlStatement, (HReportInfoEntity) entity);
                AppMethodBeat.o(124903);
            }

            public void bind(SupportSQLiteStatement sqlStatement, HReportInfoEntity hReportInfoEntity) {
                AppMethodBeat.i(124899);
                sqlStatement.bindLong(1, hReportInfoEntity.getId());
                if (hReportInfoEntity.getReportKey() == null) {
                    sqlStatement.bindNull(2);
                } else {
                    sqlStatement.bindString(2, hReportInfoEntity.getReportKey());
                }
                if (hReportInfoEntity.getReportType() == null) {
                    sqlStatement.bindNull(3);
                } else {
                    sqlStatement.bindString(3, hReportInfoEntity.getReportType());
                }
                if (hReportInfoEntity.getReportData() == null) {
                    sqlStatement.bindNull(4);
                } else {
                    sqlStatement.bindString(4, hReportInfoEntity.getReportData());
                }
                AppMethodBeat.o(124899);
            }
        };
        // Binds only id, so the delete matches on id alone and ignores the other fields.
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM `report_info` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement sqlStatement, Object entity) {
                AppMethodBeat.i(123332);
                bind(sqlStatement, (HReportInfoEntity) entity);
                AppMethodBeat.o(123332);
            }

            public void bind(SupportSQLiteStatement sqlStatement, HReportInfoEntity hReportInfoEntity) {
                AppMethodBeat.i(123329);
                sqlStatement.bindLong(1, hReportInfoEntity.getId());
                AppMethodBeat.o(123329);
            }
        };
        // SET rewrites id with the same value the WHERE clause matches, so the key stays put. OR
        // REPLACE lets a conflict with another row's unique value remove that other row.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter(roomDatabase) {
            @Override
            public String createQuery() {
                return "UPDATE OR REPLACE `report_info` SET `id` = ?,`reportKey` = ?,`reportType` = ?,`reportData` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement sqlStatement, Object entity) {
                AppMethodBeat.i(123909);
                bind(sqlStatement, (HReportInfoEntity) entity);
                AppMethodBeat.o(123909);
            }

            public void bind(SupportSQLiteStatement sqlStatement, HReportInfoEntity hReportInfoEntity) {
                AppMethodBeat.i(123907);
                sqlStatement.bindLong(1, hReportInfoEntity.getId());
                if (hReportInfoEntity.getReportKey() == null) {
                    sqlStatement.bindNull(2);
                } else {
                    sqlStatement.bindString(2, hReportInfoEntity.getReportKey());
                }
                if (hReportInfoEntity.getReportType() == null) {
                    sqlStatement.bindNull(3);
                } else {
                    sqlStatement.bindString(3, hReportInfoEntity.getReportType());
                }
                if (hReportInfoEntity.getReportData() == null) {
                    sqlStatement.bindNull(4);
                } else {
                    sqlStatement.bindString(4, hReportInfoEntity.getReportData());
                }
                // The WHERE clause matches on the original id.
                sqlStatement.bindLong(5, hReportInfoEntity.getId());
                AppMethodBeat.o(123907);
            }
        };
        AppMethodBeat.o(125035);
    }

    /**
     * Varargs form of insert(List): the same OR REPLACE adapter and transaction, with one returned
     * id per argument.
     */
    @Override // app.dao.api.ReportInfoDao
    public List<Long> insert(HReportInfoEntity... hReportInfoEntityArr) {
        AppMethodBeat.i(125038);
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            List<Long> ids = this.insertOrReplaceAdapter.insertAndReturnIdsList(hReportInfoEntityArr);
            this.database.setTransactionSuccessful();
            return ids;
        } finally {
            this.database.endTransaction();
            AppMethodBeat.o(125038);
        }
    }
}
