package com.velvatra.yppanalytic.sdk.cache.room;

import am.f_2;

import androidx.room.g_2;
import androidx.room.k_2;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Single table ypp_analytictable. The columns here, in the schema check and in AnalyticRoomBean
 * must change together, along with the identity hash.
 */
public final class AnalyticDataBase_Impl extends AnalyticDataBase {
  private volatile AnalyticRoomDao _analyticRoomDao;

  @Override
  protected an.c_2 b(androidx.room.a_2 configuration) {
    final k_2 _openCallback = new k_2(configuration, new k_2.a_2(2) {
      @Override
      public void b(an.b_2 _db) {
        // num uses AUTOINCREMENT, so a NULL key gets a fresh value that is never reused after rows
        // are deleted.
        _db.c("CREATE TABLE IF NOT EXISTS `ypp_analytictable` (`num` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `jsonData` TEXT, `createTime` TEXT)");
        _db.c("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This hash must equal the first hash passed to the open callback below; the two strings
        // are currently identical.
        _db.c("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"5475d0673e364600d1db03ca8b19f723\")");
      }

      @Override
      public void a(an.b_2 _db) {
        // Drops the only table, along with every stored event.
        _db.c("DROP TABLE IF EXISTS `ypp_analytictable`");
      }

      @Override
      protected void d(an.b_2 _db) {
        if (AnalyticDataBase_Impl.this.c != null) {
          for (int _i = 0, _size = AnalyticDataBase_Impl.this.c.size(); _i < _size; _i++) {
            AnalyticDataBase_Impl.this.c.get(_i).a(_db);
          }
        }
      }

      @Override
      public void c(an.b_2 _db) {
        AnalyticDataBase_Impl.this.a = _db;
        AnalyticDataBase_Impl.this.a(_db);
        if (AnalyticDataBase_Impl.this.c != null) {
          for (int _i = 0, _size = AnalyticDataBase_Impl.this.c.size(); _i < _size; _i++) {
            AnalyticDataBase_Impl.this.c.get(_i).b(_db);
          }
        }
      }

      @Override
      protected void e(an.b_2 _db) {
        // Expected schema: num is INTEGER, not null, primary key position 1; jsonData and
        // createTime are nullable TEXT; there are no foreign keys or indices. Any difference from
        // the table on disk throws IllegalStateException listing both.
        final HashMap<String, f_2.a_2> _columnsYppAnalytictable = new HashMap<String, f_2.a_2>(3);
        _columnsYppAnalytictable.put("num", new f_2.a_2("num", "INTEGER", true, 1));
        _columnsYppAnalytictable.put("jsonData", new f_2.a_2("jsonData", "TEXT", false, 0));
        _columnsYppAnalytictable.put("createTime", new f_2.a_2("createTime", "TEXT", false, 0));
        final HashSet<f_2.b_2> _foreignKeysYppAnalytictable = new HashSet<f_2.b_2>(0);
        final HashSet<f_2.d_2> _indicesYppAnalytictable = new HashSet<f_2.d_2>(0);
        final f_2 _infoYppAnalytictable = new f_2("ypp_analytictable", _columnsYppAnalytictable, _foreignKeysYppAnalytictable, _indicesYppAnalytictable);
        final f_2 _existingYppAnalytictable = f_2.a(_db, "ypp_analytictable");
        if (! _infoYppAnalytictable.equals(_existingYppAnalytictable)) {
          throw new IllegalStateException("Migration didn't properly handle ypp_analytictable(com.velvatra.yppanalytic.sdk.cache.room.AnalyticRoomBean).\n"
                  + " Expected:\n" + _infoYppAnalytictable + "\n"
                  + " Found:\n" + _existingYppAnalytictable);
        }
      }
    }, "5475d0673e364600d1db03ca8b19f723", "8b7df98e765ed7875a4beabf52ba02a5");
    final an.c_2.b_2 _sqliteConfig = an.c_2.b_2.a(configuration.b)
        .a(configuration.c)
        .a(_openCallback)
        .a();
    final an.c_2 _helper = configuration.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  protected g_2 c() {
    return new g_2(this, "ypp_analytictable");
  }

  @Override
  public AnalyticRoomDao getAnalyticRoomDao() {
    // The field is volatile, so the unlocked read sees a fully built DAO. The second null check
    // under the lock keeps it to one DAO per database.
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
