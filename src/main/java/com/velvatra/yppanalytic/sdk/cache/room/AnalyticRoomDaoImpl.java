package com.velvatra.yppanalytic.sdk.cache.room;

import an.f_2;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.l_2;
import androidx.room.o_2;

import java.util.ArrayList;
import java.util.List;

public final class AnalyticRoomDaoImpl implements AnalyticRoomDao {
  private final RoomDatabase __db;

  private final androidx.room.c_2<AnalyticRoomBean> __insertionAdapterOfAnalyticRoomBean;

  private final o_2 __deletionAdapterOfAnalyticRoomBean;

  public AnalyticRoomDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAnalyticRoomBean = new androidx.room.c_2<AnalyticRoomBean>(__db) {
      @Override
      public String a() {
        // nullif(?, 0) binds NULL for num 0, which creates a new autoincremented row. A nonzero
        // num replaces the row with that key.
        return "INSERT OR REPLACE INTO `ypp_analytictable`(`num`,`jsonData`,`createTime`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void a(f_2 stmt, AnalyticRoomBean value) {
        stmt.a(1, value.num);
        if (value.jsonData == null) {
          stmt.a(2);
        } else {
          stmt.a(2, value.jsonData);
        }
        if (value.createTime == null) {
          stmt.a(3);
        } else {
          stmt.a(3, value.createTime);
        }
      }
    };
    this.__deletionAdapterOfAnalyticRoomBean = new o_2(__db) {
      @Override
      public String a() {
        // Follows the same cutoff rule as queryBefore: text comparison, and rows with a NULL
        // createTime never match.
        return "DELETE FROM ypp_analytictable WHERE createTime < ?";
      }
    };
  }

  @Override
  public void insertAll(List<AnalyticRoomBean> datas) {
    __db.g();
    try {
      __insertionAdapterOfAnalyticRoomBean.a(datas);
      __db.j();
    } finally {
      __db.h();
    }
  }

  @Override
  public int deleteBefore(String createTime) {
    final f_2 _stmt = __deletionAdapterOfAnalyticRoomBean.c();
    __db.g();
    try {
      int _argIndex = 1;
      if (createTime == null) {
        _stmt.a(_argIndex);
      } else {
        _stmt.a(_argIndex, createTime);
      }
      final int _result = _stmt.a();
      __db.j();
      return _result;
    } finally {
      __db.h();
      __deletionAdapterOfAnalyticRoomBean.a(_stmt);
    }
  }

  @Override
  public List<AnalyticRoomBean> queryBefore(String createTime) {
    // Compared as strings. With 13-digit millis, "1000000000000" < "1000000000500" matches numeric
    // order. A shorter cutoff such as "999" sorts after every 13-digit value, so all rows would
    // match. A null cutoff matches nothing, because comparison with NULL is never true.
    final String _sql = "SELECT * FROM ypp_analytictable where createTime < ?";
    final l_2 _statement = l_2.a(_sql, 1);
    int _argIndex = 1;
    if (createTime == null) {
      _statement.a(_argIndex);
    } else {
      _statement.a(_argIndex, createTime);
    }
    final Cursor _cursor = __db.a(_statement);
    try {
      final int _cursorIndexOfNum = _cursor.getColumnIndexOrThrow("num");
      final int _cursorIndexOfJsonData = _cursor.getColumnIndexOrThrow("jsonData");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
      // The list is presized to the row count, and the cursor is closed whatever happens.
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
      _statement.a();
    }
  }

  @Override
  public int countBefore(String createTime) {
    final String _sql = "SELECT COUNT(num) FROM ypp_analytictable where createTime < ?";
    final l_2 _statement = l_2.a(_sql, 1);
    int _argIndex = 1;
    if (createTime == null) {
      _statement.a(_argIndex);
    } else {
      _statement.a(_argIndex, createTime);
    }
    final Cursor _cursor = __db.a(_statement);
    try {
      final int _result;
      // COUNT returns one row. The 0 fallback covers an empty cursor.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.a();
    }
  }
}
