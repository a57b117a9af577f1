/*
 * Concrete Room implementation of AnalyticDataBase for schema version 2. createOpenHelper wires a
 * RoomOpenHelper delegate that creates, drops and validates ypp_analytictable and forwards create
 * and open events to registered callbacks. The invalidation tracker watches that table, and
 * getAnalyticRoomDao lazily creates one AnalyticRoomDaoImpl bound to this database.
 */
package com.velvatra.yppanalytic.sdk.cache.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

public final class AnalyticDataBase_Impl extends AnalyticDataBase {
  private volatile AnalyticRoomDao _analyticRoomDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 2 matches MIGRATION_1_2's target; RoomOpenHelper calls these hooks when the
    // file is new, migrated or opened.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Same column definition the migration creates, so fresh installs and migrated ones end
        // with an identical table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ypp_analytictable` (`num` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `jsonData` TEXT, `createTime` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the identity hash that RoomOpenHelper compares with its expected hash on open to
        // detect schema changes.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"5475d0673e364600d1db03ca8b19f723\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `ypp_analytictable`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (AnalyticDataBase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AnalyticDataBase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            AnalyticDataBase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase must be set and the invalidation tracker initialised before user callbacks
        // run, so the callbacks can query through the database.
        AnalyticDataBase_Impl.this.mDatabase = _db;
        AnalyticDataBase_Impl.this.internalInitInvalidationTracker(_db);
        if (AnalyticDataBase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AnalyticDataBase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            AnalyticDataBase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Expected table: num is the single primary-key column (position 1) and not null, jsonData
        // and createTime are nullable TEXT, and there are no foreign keys or indices.
        final HashMap<String, TableInfo.Column> _columnsYppAnalytictable = new HashMap<String, TableInfo.Column>(3);
        _columnsYppAnalytictable.put("num", new TableInfo.Column("num", "INTEGER", true, 1));
        _columnsYppAnalytictable.put("jsonData", new TableInfo.Column("jsonData", "TEXT", false, 0));
        _columnsYppAnalytictable.put("createTime", new TableInfo.Column("createTime", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysYppAnalytictable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesYppAnalytictable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoYppAnalytictable = new TableInfo("ypp_analytictable", _columnsYppAnalytictable, _foreignKeysYppAnalytictable, _indicesYppAnalytictable);
        final TableInfo _existingYppAnalytictable = TableInfo.read(_db, "ypp_analytictable");
        // If a migration leaves different columns, opening fails with this exception, which lists
        // the expected and found schemas.
        if (! _infoYppAnalytictable.equals(_existingYppAnalytictable)) {
          throw new IllegalStateException("Migration didn't properly handle ypp_analytictable(com.velvatra.yppanalytic.sdk.cache.room.AnalyticRoomBean).\n"
                  + " Expected:\n" + _infoYppAnalytictable + "\n"
                  + " Found:\n" + _existingYppAnalytictable);
        }
      }
    }, "5475d0673e364600d1db03ca8b19f723", "8b7df98e765ed7875a4beabf52ba02a5");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory from the configuration creates the actual SQLite helper with this database name
    // and the callback above.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "ypp_analytictable");
  }

  @Override
  public void clearAllTables() {
    // Clearing is refused on the main thread, even though getInstance allows main-thread queries
    // for other calls.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Deleting inside a transaction makes the clear all-or-nothing.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `ypp_analytictable`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public AnalyticRoomDao getAnalyticRoomDao() {
    // Lock-free fast path once the DAO exists; the synchronized re-check keeps it to one DAO even
    // when first calls run concurrently.
    if (_analyticRoomDao != null) {
      return _analyticRoomDao;
    } else {
      synchronized(this) {
        if(_analyticRoomDao == null) {
          _analyticRoomDao = new AnalyticRoomDaoImpl(this);
        }
        return _analyticRoomDao;
      }
    }
  }
}
