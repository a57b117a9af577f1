/*
 * Room's concrete database for the single remark table. createOpenHelper wraps a delegate that
 * creates, drops, validates and opens the schema, then hands it to the configured SQLite helper
 * factory. The delegate's onOpen stores the open database and starts the invalidation tracker,
 * which watches only remark. clearAllTables empties remark and compacts the file, and getRemarkDao
 * lazily builds one shared DAO bound to this database.
 */
package com.mt.aboutme.database;

import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BXDatabase_Impl extends BXDatabase {
  // Volatile so that a DAO assigned inside the synchronized block in getRemarkDao is visible to
  // the unlocked null check there.
  private volatile RemarkDao _remarkDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    AppMethodBeat.i(79914);
    // Version 1. The first hash passed after this delegate is the same string that createAllTables writes into
    // room_master_table.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        AppMethodBeat.i(79779);
        // Column types, nullability and the primary key here must match the TableInfo built in onValidateSchema,
        // or it reports a mismatch.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `remark` (`uid` TEXT NOT NULL, `token` TEXT, `alias` TEXT, PRIMARY KEY(`uid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The single row with id 42 stores the identity hash; INSERT OR REPLACE keeps it at one
        // row when this runs again.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '992d4af4f70eb2281df34f761bf994d6')");
        AppMethodBeat.o(79779);
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        AppMethodBeat.i(79798);
        // Drops only remark. When mCallbacks is non-null, each of its entries is then called with the same
        // database.
        _db.execSQL("DROP TABLE IF EXISTS `remark`");
        if (BXDatabase_Impl.this.mCallbacks != null) {
          int _size = BXDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            BXDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
        AppMethodBeat.o(79798);
      }

      // Forwards creation to each registered callback in list order; nothing happens when
      // mCallbacks is null.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        AppMethodBeat.i(79811);
        if (BXDatabase_Impl.this.mCallbacks != null) {
          int _size = BXDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            BXDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }AppMethodBeat.o(79811);
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        AppMethodBeat.i(79831);
        // mDatabase is assigned before the tracker starts and before the callbacks are called.
        BXDatabase_Impl.this.mDatabase = _db;
        BXDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (BXDatabase_Impl.this.mCallbacks != null) {
          int _size = BXDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            BXDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
        AppMethodBeat.o(79831);
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        AppMethodBeat.i(79834);
        // Removes Room's FTS sync triggers so that migration steps run without them.
        DBUtil.dropFtsSyncTriggers(_db);
        AppMethodBeat.o(79834);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        AppMethodBeat.i(79880);
        // Expected schema: uid is a non-null TEXT at primary key position 1, token and alias are
        // nullable TEXT outside the key, and there are no foreign keys or indices.
        final HashMap<String, TableInfo.Column> _columnsRemark = new HashMap<String, TableInfo.Column>(3);
        _columnsRemark.put("uid", new TableInfo.Column("uid", "TEXT", true, 1, null, 1));
        _columnsRemark.put("token", new TableInfo.Column("token", "TEXT", false, 0, null, 1));
        _columnsRemark.put("alias", new TableInfo.Column("alias", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRemark = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRemark = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRemark = new TableInfo("remark", _columnsRemark, _foreignKeysRemark, _indicesRemark);
        final TableInfo _existingRemark = TableInfo.read(_db, "remark");
        // equals compares this expected shape with what TableInfo.read found in the file; a
        // missing remark table or any column difference yields an invalid result whose message
        // lists both.
        if (!_infoRemark.equals(_existingRemark)) {
          RoomOpenHelper.ValidationResult _validationResult = new RoomOpenHelper.ValidationResult(false, "remark(com.mt.aboutme.database.entity.RemarkEntity).\n"
              + " Expected:\n" + _infoRemark + "\n"
              + " Found:\n" + _existingRemark);
          AppMethodBeat.o(79880);
          return _validationResult;
        }
        RoomOpenHelper.ValidationResult _validationResult1 = new RoomOpenHelper.ValidationResult(true, null);
        AppMethodBeat.o(79880);
        return _validationResult1;
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "992d4af4f70eb2281df34f761bf994d6", "dd3a9f00b78a412c54984e33bad6403a");
    // The helper opens the file named in configuration and reports create, open and migrate events
    // to _openCallback.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper openHelper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    AppMethodBeat.o(79914);
    return openHelper;
  }

  @Override
  public void clearAllTables() {
    // assertNotMainThread throws when called on the main thread, which keeps the blocking work
    // below off it.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // If the delete throws, endTransaction rolls it back because it was never marked successful,
      // yet the checkpoint and vacuum in finally still run before the exception propagates.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `remark`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A full WAL checkpoint writes logged pages back to the main file before VACUUM rebuilds it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped while an outer transaction,
      // such as one the caller began, is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    AppMethodBeat.i(79932);
    // No shadow tables and no views, so only changes to remark invalidate observers.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    InvalidationTracker tracker = new InvalidationTracker(this, _shadowTablesMap, _viewTables, "remark");
    AppMethodBeat.o(79932);
    return tracker;
  }

  @Override
  public RemarkDao getRemarkDao() {
    AppMethodBeat.i(80001);
    // Fast path without locking once the DAO exists; the synchronized block re-checks, so two
    // racing first callers still share one RemarkDao_Impl.
    if (_remarkDao != null) {
      AppMethodBeat.o(80001);
      return _remarkDao;
    } else {
      try {
        synchronized(this) {
          if(_remarkDao == null) {
            _remarkDao = new RemarkDao_Impl(this);
          }
          return _remarkDao;
        }
      } finally {
        AppMethodBeat.o(80001);
      }
    }
  }
}
