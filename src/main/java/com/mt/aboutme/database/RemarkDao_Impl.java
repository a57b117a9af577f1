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
      public String a() {
        // uid is the primary key, so OR REPLACE makes a second insert of the same uid overwrite
        // its token and alias.
        return "INSERT OR REPLACE INTO `remark` (`uid`,`token`,`alias`) VALUES (?,?,?)";
      }

      @Override
      public void a(SupportSQLiteStatement stmt, RemarkEntity value) {
        AppMethodBeat.i(79502);
        // Parameters are 1-based in the column order uid, token, alias. A null field is bound as
        // SQL NULL, which the NOT NULL uid column rejects.
        if (value.uid == null) {
          stmt.a(1);
        } else {
          stmt.a(1, value.uid);
        }
        if (value.token == null) {
          stmt.a(2);
        } else {
          stmt.a(2, value.token);
        }
        if (value.alias == null) {
          stmt.a(3);
        } else {
          stmt.a(3, value.alias);
        }
        AppMethodBeat.o(79502);
      }
    };
    this.deleteAdapter = new SharedSQLiteStatement(database) {
      @Override
      public String a() {
        return "DELETE FROM remark";
      }
    };
    AppMethodBeat.o(79644);
  }

  @Override
  public void insert(RemarkEntity... records) {
    AppMethodBeat.i(79666);
    // j runs only if the adapter call returns normally. h runs on every path, before the trace
    // exit call.
    database.f();
    database.g();
    try {
      insertAdapter.a(records);
      database.j();
    } finally {
      database.h();
      AppMethodBeat.o(79666);
    }
  }
}
