/*
 * Implements AnalyticRoomDao with SQL against ypp_analytictable. The constructor prepares a shared
 * insertion adapter and a shared delete statement once, and every call reuses them. Insert and
 * delete run inside transactions on the given RoomDatabase. The two queries acquire a pooled
 * RoomSQLiteQuery, read a cursor, and release both in finally blocks. Each time filter compares
 * createTime as text.
 */
package com.velvatra.yppanalytic.sdk.cache.room;

import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class AnalyticRoomDaoImpl implements AnalyticRoomDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<AnalyticRoomBean> __insertionAdapterOfAnalyticRoomBean;

  private final SharedSQLiteStatement __deletionAdapterOfAnalyticRoomBean;

  public AnalyticRoomDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAnalyticRoomBean = new EntityInsertionAdapter<AnalyticRoomBean>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a num of 0 into NULL so SQLite assigns the next AUTOINCREMENT id; a
        // non-zero num replaces the row that has that id.
        return "INSERT OR REPLACE INTO `ypp_analytictable`(`num`,`jsonData`,`createTime`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AnalyticRoomBean value) {
        // Null strings are bound as SQL NULL, because bindString does not accept null.
        stmt.bindLong(1, value.num);
        if (value.jsonData == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.jsonData);
        }
        if (value.createTime == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.createTime);
        }
      }
    };
    this.__deletionAdapterOfAnalyticRoomBean = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // createTime is TEXT, so < is a string comparison. It matches numeric order only while
        // both values have the same number of digits, as 13-digit millisecond timestamps do.
        return "DELETE FROM ypp_analytictable WHERE createTime < ?";
      }
    };
  }

  @Override
  public void insertAll(List<AnalyticRoomBean> datas) {
    // One transaction for the whole list, so either every bean is written or none is.
    __db.beginTransaction();
    try {
      __insertionAdapterOfAnalyticRoomBean.insert(datas);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteBefore(String createTime) {
    // The shared statement is acquired before the transaction and released in finally after it
    // ends, so the next call can reuse it.
    final SupportSQLiteStatement _stmt = __deletionAdapterOfAnalyticRoomBean.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // With a null cutoff, createTime < NULL is never true, so nothing is deleted.
      if (createTime == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, createTime);
      }
      // Number of rows removed.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __deletionAdapterOfAnalyticRoomBean.release(_stmt);
    }
  }

  @Override
  public List<AnalyticRoomBean> queryBefore(String createTime) {
    final String _sql = "SELECT * FROM ypp_analytictable where createTime < ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (createTime == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, createTime);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfNum = _cursor.getColumnIndexOrThrow("num");
      final int _cursorIndexOfJsonData = _cursor.getColumnIndexOrThrow("jsonData");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
      // Rows come back in cursor order, since the query has no ORDER BY.
      final List<AnalyticRoomBean> _result = new ArrayList<AnalyticRoomBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AnalyticRoomBean _item;
        _item = new AnalyticRoomBean();
        _item.num = _cursor.getInt(_cursorIndexOfNum);
        _item.jsonData = _cursor.getString(_cursorIndexOfJsonData);
        _item.createTime = _cursor.getString(_cursorIndexOfCreateTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int countBefore(String createTime) {
    // COUNT returns exactly one row, so the else branch only guards against an empty cursor.
    final String _sql = "SELECT COUNT(num) FROM ypp_analytictable where createTime < ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (createTime == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, createTime);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
