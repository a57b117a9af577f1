/*
 * Room's implementation of RemarkDao: insert writes each record into remark with INSERT OR REPLACE
 * inside one transaction on the shared database, binding fields through insertAdapter.
 */
package com.mt.aboutme.database;

import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.mt.aboutme.database.entity.RemarkEntity;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RemarkDao_Impl implements RemarkDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter<RemarkEntity> insertAdapter;

  private final SharedSQLiteStatement deleteAdapter;

  public RemarkDao_Impl(RoomDatabase database) {
    AppMethodBeat.i(79644);
    this.database = database;
    this.insertAdapter = new EntityInsertionAdapter<RemarkEntity>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `remark` (`uid`,`token`,`alias`) VALUES (?,?,?)";
      }

      // Binds uid, token and alias to placeholders 1 to 3 in the query's column order; a null
      // field binds SQL NULL rather than an empty string.
      @Override
      public void bind(SupportSQLiteStatement stmt, RemarkEntity value) {
        AppMethodBeat.i(79502);
        if (value.uid == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.uid);
        }
        if (value.token == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.token);
        }
        if (value.alias == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.alias);
        }
        AppMethodBeat.o(79502);
      }
    };
    // A reusable statement that deletes every row of remark.
    this.deleteAdapter = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM remark";
      }
    };
    AppMethodBeat.o(79644);
  }

  @Override
  public void insert(RemarkEntity... records) {
    AppMethodBeat.i(79666);
    // setTransactionSuccessful runs only if the adapter call returns normally. endTransaction runs on every path, before the trace
    // exit call.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // All records go in one transaction, so a failure on any record rolls back those already
      // written. Records sharing a uid end with the last one's values; for example, (a, t1) then
      // (a, t2) leaves token t2.
      insertAdapter.insert(records);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      AppMethodBeat.o(79666);
    }
  }
}
