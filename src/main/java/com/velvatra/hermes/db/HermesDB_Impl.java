package com.velvatra.hermes.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;

import com.bx.soraka.trace.core.AppMethodBeat;

import app.dao.api.BookmarkDao;
import app.dao.api.BookmarkDaoImpl;
import app.dao.api.CommInfoDao;
import app.dao.api.CommInfoDaoImpl;
import app.dao.api.MessageDao;
import app.dao.api.MessageDaoImpl;
import app.dao.api.ReportInfoDao;
import app.dao.api.ReportInfoDaoImpl;
import app.dao.api.SessionDao;
import app.dao.api.SessionDaoImpl;
import app.dao.api.SessionInfoDao;
import app.dao.api.SessionInfoDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class HermesDB_Impl extends HermesDB {
  /**
   * Field names do not follow the DAO types they hold: messageDao holds a SessionDao, userInfoDao
   * a MessageDao, reportDao a SessionInfoDao, sessionDao a CommInfoDao and sessionInfoDao a
   * ReportInfoDao. Each getter has the same name as its field.
   */
  private volatile SessionDao messageDao;

  private volatile MessageDao userInfoDao;

  private volatile SessionInfoDao reportDao;

  private volatile CommInfoDao sessionDao;

  private volatile BookmarkDao bookmarkDao;

  private volatile ReportInfoDao sessionInfoDao;

  /**
   * Every exit from a method in this class calls AppMethodBeat.o with the same number that
   * AppMethodBeat.i got at entry. This includes each early return in f and the rethrow path in the
   * DAO getters, so any new return or throw needs its own matching o call.
   */
  @Override
  protected an.c_2 b(DatabaseConfiguration configuration) {AppMethodBeat.i(118198);
    // Room reads 1007 as the schema version. A change to any table means the CREATE statement
    // here, the matching expectations in f and this version must all move together.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1007) {
      @Override
      public void b(an.b_2 _db) {
        AppMethodBeat.i(126886);
        // Each statement uses IF NOT EXISTS, so running this again against tables and indices that
        // already exist leaves them as they are. Index names follow index_<table>_<column> and
        // must match the names checked in f.
        _db.c("CREATE TABLE IF NOT EXISTS `messages` (`serverMsgId` TEXT, `sessionId` TEXT, `fromAccId` TEXT, `msgType` INTEGER NOT NULL DEFAULT 0, `ext` TEXT, `msgContent` TEXT, `msgSendTimestamp` INTEGER NOT NULL DEFAULT 0, `attachmentState` INTEGER NOT NULL DEFAULT 0, `msgReadState` INTEGER NOT NULL DEFAULT 2, `channelType` INTEGER NOT NULL DEFAULT 0, `hmSI` TEXT, `msgSendState` INTEGER NOT NULL DEFAULT 1, `sessionParentSetType` INTEGER NOT NULL DEFAULT 0, `sessionType` INTEGER NOT NULL DEFAULT 0, `isDelete` INTEGER NOT NULL DEFAULT 0, `attachStatus` INTEGER NOT NULL DEFAULT 0, `isFirstMsg` INTEGER NOT NULL DEFAULT 0, `dataSource` INTEGER NOT NULL DEFAULT 0, `msgId` TEXT NOT NULL, `syncEnabled` INTEGER NOT NULL DEFAULT 1, `shouldBeCounted` INTEGER NOT NULL DEFAULT 1, `persistEnable` INTEGER NOT NULL DEFAULT 1, PRIMARY KEY(`msgId`))");
        _db.c("CREATE INDEX IF NOT EXISTS `index_messages_sessionId` ON `messages` (`sessionId`)");
        _db.c("CREATE INDEX IF NOT EXISTS `index_messages_msgSendState` ON `messages` (`msgSendState`)");
        _db.c("CREATE TABLE IF NOT EXISTS `sessions` (`otherUid` TEXT, `sessionType` INTEGER NOT NULL DEFAULT 0, `parentSetType` INTEGER NOT NULL DEFAULT 0, `setType` INTEGER NOT NULL DEFAULT 0, `isTop` INTEGER NOT NULL DEFAULT 0, `isFreeOfDisturb` INTEGER NOT NULL DEFAULT 0, `syncTime` INTEGER NOT NULL DEFAULT 0, `unreadCount` INTEGER NOT NULL DEFAULT 0, `isLastMsgSyncFinish` INTEGER NOT NULL DEFAULT 0, `isDelete` INTEGER NOT NULL DEFAULT 0, `lastContent` TEXT, `lastMsgType` INTEGER NOT NULL DEFAULT 0, `lastMsgTimestamp` INTEGER NOT NULL DEFAULT 0, `lastMsgSendState` INTEGER NOT NULL DEFAULT 0, `draft` TEXT, `dataSource` INTEGER NOT NULL DEFAULT 0, `teamAtMsg` TEXT, `lastMsgId` TEXT, `sessionId` TEXT NOT NULL, `name` TEXT, `avatar` TEXT, `version` INTEGER NOT NULL DEFAULT 0, `ext` TEXT, PRIMARY KEY(`sessionId`))");
        _db.c("CREATE INDEX IF NOT EXISTS `index_sessions_parentSetType` ON `sessions` (`parentSetType`)");
        _db.c("CREATE INDEX IF NOT EXISTS `index_sessions_sessionType` ON `sessions` (`sessionType`)");
        _db.c("CREATE INDEX IF NOT EXISTS `index_sessions_isTop` ON `sessions` (`isTop`)");
        _db.c("CREATE TABLE IF NOT EXISTS `comm_info` (`sessionLastSyncTime` INTEGER NOT NULL, `sessionLastLoaMoreTime` INTEGER NOT NULL, `sessionConfigInfo` TEXT, `loginNimConfigInfo` TEXT, `id` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.c("CREATE TABLE IF NOT EXISTS `book_mark` (`bookmarkId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, `beginSyncTime` INTEGER NOT NULL DEFAULT 0, `endSyncTime` INTEGER NOT NULL DEFAULT 0, `type` INTEGER NOT NULL DEFAULT 0, `sessionId` TEXT)");
        _db.c("CREATE INDEX IF NOT EXISTS `index_book_mark_sessionId` ON `book_mark` (`sessionId`)");
        _db.c("CREATE INDEX IF NOT EXISTS `index_book_mark_type` ON `book_mark` (`type`)");
        _db.c("CREATE TABLE IF NOT EXISTS `user_info` (`id` TEXT NOT NULL, `uid` TEXT, `nickName` TEXT, `remarkName` TEXT, `groupRemarkName` TEXT, `avatar` TEXT, `userVersion` INTEGER NOT NULL DEFAULT 0, `groupMemberVersion` INTEGER NOT NULL DEFAULT 0, `groupId` TEXT, `groupMemberRole` INTEGER NOT NULL DEFAULT 0, `isFriend` INTEGER NOT NULL DEFAULT 0, `isNoDisturb` INTEGER NOT NULL DEFAULT 0, `gender` INTEGER NOT NULL DEFAULT 0, `age` INTEGER NOT NULL DEFAULT 0, `ext` TEXT, `isDelete` INTEGER NOT NULL DEFAULT 0, `accId` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.c("CREATE INDEX IF NOT EXISTS `index_user_info_isFriend` ON `user_info` (`isFriend`)");
        _db.c("CREATE INDEX IF NOT EXISTS `index_user_info_groupId` ON `user_info` (`groupId`)");
        _db.c("CREATE TABLE IF NOT EXISTS `session_info` (`sessionType` INTEGER NOT NULL, `name` TEXT, `avatar` TEXT, `version` INTEGER NOT NULL, `ext` TEXT, `sessionId` TEXT NOT NULL, PRIMARY KEY(`sessionId`))");
        _db.c("CREATE TABLE IF NOT EXISTS `report_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `reportKey` TEXT NOT NULL, `reportType` TEXT, `reportData` TEXT)");
        _db.c("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This hash is the same string passed as the first hash argument to RoomOpenHelper below,
        // so the two have to be changed together. INSERT OR REPLACE with a fixed id keeps
        // room_master_table at a single row however often this runs.
        _db.c("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e57fcb7267fe812fd36d73f2d810fb1d')");
        AppMethodBeat.o(126886);
      }

      @Override
      public void a(an.b_2 _db) {AppMethodBeat.i(126892);
        // Since no table has foreign keys, the drop order does not matter. After dropping, each
        // entry of c, when c is non-null, gets .c(_db).
        _db.c("DROP TABLE IF EXISTS `messages`");
        _db.c("DROP TABLE IF EXISTS `sessions`");
        _db.c("DROP TABLE IF EXISTS `comm_info`");
        _db.c("DROP TABLE IF EXISTS `book_mark`");
        _db.c("DROP TABLE IF EXISTS `user_info`");
        _db.c("DROP TABLE IF EXISTS `session_info`");
        _db.c("DROP TABLE IF EXISTS `report_info`");
        if (HermesDB_Impl.this.c != null) {
          // The size is read once before looping.
          for (int _i = 0, _size = HermesDB_Impl.this.c.size(); _i < _size; _i++) {
            HermesDB_Impl.this.c.get(_i).c(_db);
          }
        }
        AppMethodBeat.o(126892);
      }

      @Override
      protected void d(an.b_2 _db) {AppMethodBeat.i(126895);
        if (HermesDB_Impl.this.c != null) {
          for (int _i = 0, _size = HermesDB_Impl.this.c.size(); _i < _size; _i++) {
            HermesDB_Impl.this.c.get(_i).a(_db);
          }
        }
        AppMethodBeat.o(126895);
      }

      @Override
      public void c(an.b_2 _db) {AppMethodBeat.i(126899);
        // Field a is assigned before a(_db) runs and before the entries of c are called, so all of
        // them see it already set.
        HermesDB_Impl.this.a = _db;
        HermesDB_Impl.this.a(_db);
        if (HermesDB_Impl.this.c != null) {
          for (int _i = 0, _size = HermesDB_Impl.this.c.size(); _i < _size; _i++) {
            HermesDB_Impl.this.c.get(_i).b(_db);
          }
        }
        AppMethodBeat.o(126899);
      }

      @Override
      public void g(an.b_2 db) {AppMethodBeat.i(126903);
        am.c_2.a(db);
        AppMethodBeat.o(126903);
      }

      // Builds the expected description of each table in the same order as b and compares it with
      // what the open file holds.
      @Override
      protected RoomOpenHelper.ValidationResult f(an.b_2 _db) {
        AppMethodBeat.i(126939);
        // The capacity 22 equals the number of columns put below. Each put must agree with the
        // messages CREATE statement in b: msgReadState, for example, is declared DEFAULT 2 there
        // and carries "2" here. msgId, the primary key, is the only entry with 1 as its fourth
        // argument.
        final HashMap<String, am.f_2.a_2> _columnsMessages = new HashMap<String, am.f_2.a_2>(22);
        _columnsMessages.put("serverMsgId", new am.f_2.a_2("serverMsgId", "TEXT", false, 0, null, 1));
        _columnsMessages.put("sessionId", new am.f_2.a_2("sessionId", "TEXT", false, 0, null, 1));
        _columnsMessages.put("fromAccId", new am.f_2.a_2("fromAccId", "TEXT", false, 0, null, 1));
        _columnsMessages.put("msgType", new am.f_2.a_2("msgType", "INTEGER", true, 0, "0", 1));
        _columnsMessages.put("ext", new am.f_2.a_2("ext", "TEXT", false, 0, null, 1));
        _columnsMessages.put("msgContent", new am.f_2.a_2("msgContent", "TEXT", false, 0, null, 1));
        _columnsMessages.put("msgSendTimestamp", new am.f_2.a_2("msgSendTimestamp", "INTEGER", true, 0, "0", 1));
        _columnsMessages.put("attachmentState", new am.f_2.a_2("attachmentState", "INTEGER", true, 0, "0", 1));
        _columnsMessages.put("msgReadState", new am.f_2.a_2("msgReadState", "INTEGER", true, 0, "2", 1));
        _columnsMessages.put("channelType", new am.f_2.a_2("channelType", "INTEGER", true, 0, "0", 1));
        _columnsMessages.put("hmSI", new am.f_2.a_2("hmSI", "TEXT", false, 0, null, 1));
        _columnsMessages.put("msgSendState", new am.f_2.a_2("msgSendState", "INTEGER", true, 0, "1", 1));
        _columnsMessages.put("sessionParentSetType", new am.f_2.a_2("sessionParentSetType", "INTEGER", true, 0, "0", 1));
        _columnsMessages.put("sessionType", new am.f_2.a_2("sessionType", "INTEGER", true, 0, "0", 1));
        _columnsMessages.put("isDelete", new am.f_2.a_2("isDelete", "INTEGER", true, 0, "0", 1));
        _columnsMessages.put("attachStatus", new am.f_2.a_2("attachStatus", "INTEGER", true, 0, "0", 1));
        _columnsMessages.put("isFirstMsg", new am.f_2.a_2("isFirstMsg", "INTEGER", true, 0, "0", 1));
        _columnsMessages.put("dataSource", new am.f_2.a_2("dataSource", "INTEGER", true, 0, "0", 1));
        _columnsMessages.put("msgId", new am.f_2.a_2("msgId", "TEXT", true, 1, null, 1));
        _columnsMessages.put("syncEnabled", new am.f_2.a_2("syncEnabled", "INTEGER", true, 0, "1", 1));
        _columnsMessages.put("shouldBeCounted", new am.f_2.a_2("shouldBeCounted", "INTEGER", true, 0, "1", 1));
        _columnsMessages.put("persistEnable", new am.f_2.a_2("persistEnable", "INTEGER", true, 0, "1", 1));
        // No table declares foreign keys; every foreign-key set in f is empty.
        final HashSet<am.f_2.b_2> _foreignKeysMessages = new HashSet<am.f_2.b_2>(0);
        final HashSet<am.f_2.d_2> _indicesMessages = new HashSet<am.f_2.d_2>(2);
        _indicesMessages.add(new am.f_2.d_2("index_messages_sessionId", false, Arrays.asList("sessionId")));
        _indicesMessages.add(new am.f_2.d_2("index_messages_msgSendState", false, Arrays.asList("msgSendState")));
        final am.f_2 _infoMessages = new am.f_2("messages", _columnsMessages, _foreignKeysMessages, _indicesMessages);
        final am.f_2 _existingMessages = am.f_2.a(_db, "messages");
        // Returns at the first table that differs, so later tables are not compared. The message
        // names only this table and its entity class, with both the expected and found
        // descriptions.
        if (! _infoMessages.equals(_existingMessages)) {
          RoomOpenHelper.ValidationResult result = new RoomOpenHelper.ValidationResult(false, "messages(com.velvatra.hermes.db.entity.HMessageEntity).\n"
                  + " Expected:\n" + _infoMessages + "\n"
                  + " Found:\n" + _existingMessages);
          AppMethodBeat.o(126939);
          return result;
        }
        // Capacity 23 matches the sessions column count. Only sessionId has 1 as its fourth
        // argument, mirroring PRIMARY KEY(`sessionId`).
        final HashMap<String, am.f_2.a_2> _columnsSessions = new HashMap<String, am.f_2.a_2>(23);
        _columnsSessions.put("otherUid", new am.f_2.a_2("otherUid", "TEXT", false, 0, null, 1));
        _columnsSessions.put("sessionType", new am.f_2.a_2("sessionType", "INTEGER", true, 0, "0", 1));
        _columnsSessions.put("parentSetType", new am.f_2.a_2("parentSetType", "INTEGER", true, 0, "0", 1));
        _columnsSessions.put("setType", new am.f_2.a_2("setType", "INTEGER", true, 0, "0", 1));
        _columnsSessions.put("isTop", new am.f_2.a_2("isTop", "INTEGER", true, 0, "0", 1));
        _columnsSessions.put("isFreeOfDisturb", new am.f_2.a_2("isFreeOfDisturb", "INTEGER", true, 0, "0", 1));
        _columnsSessions.put("syncTime", new am.f_2.a_2("syncTime", "INTEGER", true, 0, "0", 1));
        _columnsSessions.put("unreadCount", new am.f_2.a_2("unreadCount", "INTEGER", true, 0, "0", 1));
        _columnsSessions.put("isLastMsgSyncFinish", new am.f_2.a_2("isLastMsgSyncFinish", "INTEGER", true, 0, "0", 1));
        _columnsSessions.put("isDelete", new am.f_2.a_2("isDelete", "INTEGER", true, 0, "0", 1));
        _columnsSessions.put("lastContent", new am.f_2.a_2("lastContent", "TEXT", false, 0, null, 1));
        _columnsSessions.put("lastMsgType", new am.f_2.a_2("lastMsgType", "INTEGER", true, 0, "0", 1));
        _columnsSessions.put("lastMsgTimestamp", new am.f_2.a_2("lastMsgTimestamp", "INTEGER", true, 0, "0", 1));
        _columnsSessions.put("lastMsgSendState", new am.f_2.a_2("lastMsgSendState", "INTEGER", true, 0, "0", 1));
        _columnsSessions.put("draft", new am.f_2.a_2("draft", "TEXT", false, 0, null, 1));
        _columnsSessions.put("dataSource", new am.f_2.a_2("dataSource", "INTEGER", true, 0, "0", 1));
        _columnsSessions.put("teamAtMsg", new am.f_2.a_2("teamAtMsg", "TEXT", false, 0, null, 1));
        _columnsSessions.put("lastMsgId", new am.f_2.a_2("lastMsgId", "TEXT", false, 0, null, 1));
        _columnsSessions.put("sessionId", new am.f_2.a_2("sessionId", "TEXT", true, 1, null, 1));
        _columnsSessions.put("name", new am.f_2.a_2("name", "TEXT", false, 0, null, 1));
        _columnsSessions.put("avatar", new am.f_2.a_2("avatar", "TEXT", false, 0, null, 1));
        _columnsSessions.put("version", new am.f_2.a_2("version", "INTEGER", true, 0, "0", 1));
        _columnsSessions.put("ext", new am.f_2.a_2("ext", "TEXT", false, 0, null, 1));
        final HashSet<am.f_2.b_2> _foreignKeysSessions = new HashSet<am.f_2.b_2>(0);
        final HashSet<am.f_2.d_2> _indicesSessions = new HashSet<am.f_2.d_2>(3);
        _indicesSessions.add(new am.f_2.d_2("index_sessions_parentSetType", false, Arrays.asList("parentSetType")));
        _indicesSessions.add(new am.f_2.d_2("index_sessions_sessionType", false, Arrays.asList("sessionType")));
        _indicesSessions.add(new am.f_2.d_2("index_sessions_isTop", false, Arrays.asList("isTop")));
        final am.f_2 _infoSessions = new am.f_2("sessions", _columnsSessions, _foreignKeysSessions, _indicesSessions);
        final am.f_2 _existingSessions = am.f_2.a(_db, "sessions");
        if (! _infoSessions.equals(_existingSessions)) {
          RoomOpenHelper.ValidationResult result = new RoomOpenHelper.ValidationResult(false, "sessions(com.velvatra.hermes.db.entity.HSessionEntity).\n"
                  + " Expected:\n" + _infoSessions + "\n"
                  + " Found:\n" + _existingSessions);
          AppMethodBeat.o(126939);
          return result;
        }
        final HashMap<String, am.f_2.a_2> _columnsCommInfo = new HashMap<String, am.f_2.a_2>(5);
        // Unlike most tables, comm_info declares these two columns NOT NULL with no DEFAULT, so
        // null is expected here. SQLite rejects an insert that omits them.
        _columnsCommInfo.put("sessionLastSyncTime", new am.f_2.a_2("sessionLastSyncTime", "INTEGER", true, 0, null, 1));
        _columnsCommInfo.put("sessionLastLoaMoreTime", new am.f_2.a_2("sessionLastLoaMoreTime", "INTEGER", true, 0, null, 1));
        _columnsCommInfo.put("sessionConfigInfo", new am.f_2.a_2("sessionConfigInfo", "TEXT", false, 0, null, 1));
        _columnsCommInfo.put("loginNimConfigInfo", new am.f_2.a_2("loginNimConfigInfo", "TEXT", false, 0, null, 1));
        _columnsCommInfo.put("id", new am.f_2.a_2("id", "TEXT", true, 1, null, 1));
        final HashSet<am.f_2.b_2> _foreignKeysCommInfo = new HashSet<am.f_2.b_2>(0);
        final HashSet<am.f_2.d_2> _indicesCommInfo = new HashSet<am.f_2.d_2>(0);
        final am.f_2 _infoCommInfo = new am.f_2("comm_info", _columnsCommInfo, _foreignKeysCommInfo, _indicesCommInfo);
        final am.f_2 _existingCommInfo = am.f_2.a(_db, "comm_info");
        if (! _infoCommInfo.equals(_existingCommInfo)) {
          RoomOpenHelper.ValidationResult result = new RoomOpenHelper.ValidationResult(false, "comm_info(com.velvatra.hermes.db.entity.HCommInfoEntity).\n"
                  + " Expected:\n" + _infoCommInfo + "\n"
                  + " Found:\n" + _existingCommInfo);
          AppMethodBeat.o(126939);
          return result;
        }
        final HashMap<String, am.f_2.a_2> _columnsBookMark = new HashMap<String, am.f_2.a_2>(5);
        // bookmarkId is declared both AUTOINCREMENT and DEFAULT 0 in its CREATE statement, so "0"
        // has to appear here as well.
        _columnsBookMark.put("bookmarkId", new am.f_2.a_2("bookmarkId", "INTEGER", true, 1, "0", 1));
        _columnsBookMark.put("beginSyncTime", new am.f_2.a_2("beginSyncTime", "INTEGER", true, 0, "0", 1));
        _columnsBookMark.put("endSyncTime", new am.f_2.a_2("endSyncTime", "INTEGER", true, 0, "0", 1));
        _columnsBookMark.put("type", new am.f_2.a_2("type", "INTEGER", true, 0, "0", 1));
        _columnsBookMark.put("sessionId", new am.f_2.a_2("sessionId", "TEXT", false, 0, null, 1));
        final HashSet<am.f_2.b_2> _foreignKeysBookMark = new HashSet<am.f_2.b_2>(0);
        final HashSet<am.f_2.d_2> _indicesBookMark = new HashSet<am.f_2.d_2>(2);
        _indicesBookMark.add(new am.f_2.d_2("index_book_mark_sessionId", false, Arrays.asList("sessionId")));
        _indicesBookMark.add(new am.f_2.d_2("index_book_mark_type", false, Arrays.asList("type")));
        final am.f_2 _infoBookMark = new am.f_2("book_mark", _columnsBookMark, _foreignKeysBookMark, _indicesBookMark);
        final am.f_2 _existingBookMark = am.f_2.a(_db, "book_mark");
        if (! _infoBookMark.equals(_existingBookMark)) {
          RoomOpenHelper.ValidationResult result = new RoomOpenHelper.ValidationResult(false, "book_mark(com.velvatra.hermes.db.entity.HBookmarkEntity).\n"
                  + " Expected:\n" + _infoBookMark + "\n"
                  + " Found:\n" + _existingBookMark);
          AppMethodBeat.o(126939);
          return result;
        }
        final HashMap<String, am.f_2.a_2> _columnsUserInfo = new HashMap<String, am.f_2.a_2>(17);
        _columnsUserInfo.put("id", new am.f_2.a_2("id", "TEXT", true, 1, null, 1));
        _columnsUserInfo.put("uid", new am.f_2.a_2("uid", "TEXT", false, 0, null, 1));
        _columnsUserInfo.put("nickName", new am.f_2.a_2("nickName", "TEXT", false, 0, null, 1));
        _columnsUserInfo.put("remarkName", new am.f_2.a_2("remarkName", "TEXT", false, 0, null, 1));
        _columnsUserInfo.put("groupRemarkName", new am.f_2.a_2("groupRemarkName", "TEXT", false, 0, null, 1));
        _columnsUserInfo.put("avatar", new am.f_2.a_2("avatar", "TEXT", false, 0, null, 1));
        _columnsUserInfo.put("userVersion", new am.f_2.a_2("userVersion", "INTEGER", true, 0, "0", 1));
        _columnsUserInfo.put("groupMemberVersion", new am.f_2.a_2("groupMemberVersion", "INTEGER", true, 0, "0", 1));
        _columnsUserInfo.put("groupId", new am.f_2.a_2("groupId", "TEXT", false, 0, null, 1));
        _columnsUserInfo.put("groupMemberRole", new am.f_2.a_2("groupMemberRole", "INTEGER", true, 0, "0", 1));
        _columnsUserInfo.put("isFriend", new am.f_2.a_2("isFriend", "INTEGER", true, 0, "0", 1));
        _columnsUserInfo.put("isNoDisturb", new am.f_2.a_2("isNoDisturb", "INTEGER", true, 0, "0", 1));
        _columnsUserInfo.put("gender", new am.f_2.a_2("gender", "INTEGER", true, 0, "0", 1));
        _columnsUserInfo.put("age", new am.f_2.a_2("age", "INTEGER", true, 0, "0", 1));
        _columnsUserInfo.put("ext", new am.f_2.a_2("ext", "TEXT", false, 0, null, 1));
        _columnsUserInfo.put("isDelete", new am.f_2.a_2("isDelete", "INTEGER", true, 0, "0", 1));
        // accId is NOT NULL with no default and is separate from the key column id. Both must be
        // supplied on every insert.
        _columnsUserInfo.put("accId", new am.f_2.a_2("accId", "TEXT", true, 0, null, 1));
        final HashSet<am.f_2.b_2> _foreignKeysUserInfo = new HashSet<am.f_2.b_2>(0);
        final HashSet<am.f_2.d_2> _indicesUserInfo = new HashSet<am.f_2.d_2>(2);
        _indicesUserInfo.add(new am.f_2.d_2("index_user_info_isFriend", false, Arrays.asList("isFriend")));
        _indicesUserInfo.add(new am.f_2.d_2("index_user_info_groupId", false, Arrays.asList("groupId")));
        final am.f_2 _infoUserInfo = new am.f_2("user_info", _columnsUserInfo, _foreignKeysUserInfo, _indicesUserInfo);
        final am.f_2 _existingUserInfo = am.f_2.a(_db, "user_info");
        if (! _infoUserInfo.equals(_existingUserInfo)) {
          RoomOpenHelper.ValidationResult result = new RoomOpenHelper.ValidationResult(false, "user_info(com.velvatra.hermes.db.entity.HUserInfoEntity).\n"
                  + " Expected:\n" + _infoUserInfo + "\n"
                  + " Found:\n" + _existingUserInfo);
          AppMethodBeat.o(126939);
          return result;
        }
        final HashMap<String, am.f_2.a_2> _columnsSessionInfo = new HashMap<String, am.f_2.a_2>(6);
        // As in comm_info, sessionType and version here are NOT NULL without a default, so null is
        // expected.
        _columnsSessionInfo.put("sessionType", new am.f_2.a_2("sessionType", "INTEGER", true, 0, null, 1));
        _columnsSessionInfo.put("name", new am.f_2.a_2("name", "TEXT", false, 0, null, 1));
        _columnsSessionInfo.put("avatar", new am.f_2.a_2("avatar", "TEXT", false, 0, null, 1));
        _columnsSessionInfo.put("version", new am.f_2.a_2("version", "INTEGER", true, 0, null, 1));
        _columnsSessionInfo.put("ext", new am.f_2.a_2("ext", "TEXT", false, 0, null, 1));
        _columnsSessionInfo.put("sessionId", new am.f_2.a_2("sessionId", "TEXT", true, 1, null, 1));
        final HashSet<am.f_2.b_2> _foreignKeysSessionInfo = new HashSet<am.f_2.b_2>(0);
        final HashSet<am.f_2.d_2> _indicesSessionInfo = new HashSet<am.f_2.d_2>(0);
        final am.f_2 _infoSessionInfo = new am.f_2("session_info", _columnsSessionInfo, _foreignKeysSessionInfo, _indicesSessionInfo);
        final am.f_2 _existingSessionInfo = am.f_2.a(_db, "session_info");
        if (! _infoSessionInfo.equals(_existingSessionInfo)) {
          RoomOpenHelper.ValidationResult result = new RoomOpenHelper.ValidationResult(false, "session_info(com.velvatra.hermes.db.entity.HSessionInfoEntity).\n"
                  + " Expected:\n" + _infoSessionInfo + "\n"
                  + " Found:\n" + _existingSessionInfo);
          AppMethodBeat.o(126939);
          return result;
        }
        final HashMap<String, am.f_2.a_2> _columnsReportInfo = new HashMap<String, am.f_2.a_2>(4);
        _columnsReportInfo.put("id", new am.f_2.a_2("id", "INTEGER", true, 1, null, 1));
        // reportKey is NOT NULL without a default, while the AUTOINCREMENT key id can be left for
        // SQLite to assign.
        _columnsReportInfo.put("reportKey", new am.f_2.a_2("reportKey", "TEXT", true, 0, null, 1));
        _columnsReportInfo.put("reportType", new am.f_2.a_2("reportType", "TEXT", false, 0, null, 1));
        _columnsReportInfo.put("reportData", new am.f_2.a_2("reportData", "TEXT", false, 0, null, 1));
        final HashSet<am.f_2.b_2> _foreignKeysReportInfo = new HashSet<am.f_2.b_2>(0);
        final HashSet<am.f_2.d_2> _indicesReportInfo = new HashSet<am.f_2.d_2>(0);
        final am.f_2 _infoReportInfo = new am.f_2("report_info", _columnsReportInfo, _foreignKeysReportInfo, _indicesReportInfo);
        final am.f_2 _existingReportInfo = am.f_2.a(_db, "report_info");
        if (! _infoReportInfo.equals(_existingReportInfo)) {
          RoomOpenHelper.ValidationResult result = new RoomOpenHelper.ValidationResult(false, "report_info(com.velvatra.hermes.db.entity.HReportInfoEntity).\n"
                  + " Expected:\n" + _infoReportInfo + "\n"
                  + " Found:\n" + _existingReportInfo);
          AppMethodBeat.o(126939);
          return result;
        }
        RoomOpenHelper.ValidationResult result = new RoomOpenHelper.ValidationResult(true, null);
        AppMethodBeat.o(126939);
        return result;
      }

      @Override
      public void h(an.b_2 _db) {
        // Nothing to do after a migration.
      }
    }, "e57fcb7267fe812fd36d73f2d810fb1d", "96d8455262a9efc7d1e27ec30336def9");
    // The RoomOpenHelper built above goes into this builder. The statements and checks in the
    // delegate act through the helper that configuration.a returns.
    final an.c_2.b_2 _sqliteBuilder = an.c_2.b_2.a(configuration.b).a(configuration.c).a(_openCallback).a();
    final an.c_2 _helper = configuration.a.a(_sqliteBuilder);

    AppMethodBeat.o(118198);
    return _helper;
  }

  /**
   * The table list must name every table created in b. A table added there but left out here gets
   * no change tracking from Room's InvalidationTracker. The shadow-table and view maps are empty
   * because the schema defines no views or virtual tables.
   */
  @Override
  protected InvalidationTracker c() {AppMethodBeat.i(118202);
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    InvalidationTracker result = new InvalidationTracker(this, _shadowTablesMap, _viewTables, "messages","sessions","comm_info","book_mark","user_info","session_info","report_info");
    AppMethodBeat.o(118202);
    return result;
  }

  /**
   * Lazy creation with double-checked locking. Once the field is set, the unlocked volatile read
   * is the fast path. The recheck under the lock makes two racing first callers share one
   * SessionDaoImpl. Because the field is volatile, a reader that skips the lock sees the instance
   * fully constructed.
   */
  @Override
  public SessionDao messageDao() {AppMethodBeat.i(118212);
    SessionDao result;
    if (this.messageDao != null) {
      result = this.messageDao;
      AppMethodBeat.o(118212);
      return result;
    }

    try {
      synchronized(this) {
        if(this.messageDao == null) {
          this.messageDao = new SessionDaoImpl(this);
        }
        result = this.messageDao;
      }
    } catch (Throwable e) {
      AppMethodBeat.o(118212);
      throw e;
    }

    AppMethodBeat.o(118212);
    return result;
  }

  /**
   * Same lazy pattern as messageDao(): at most one MessageDaoImpl is created per database
   * instance, on first call.
   */
  @Override
  public MessageDao userInfoDao() {AppMethodBeat.i(118215);
    MessageDao result;
    if (this.userInfoDao != null) {
      result = this.userInfoDao;
      AppMethodBeat.o(118215);
      return result;
    }

    try {
      synchronized(this) {
        if(this.userInfoDao == null) {
          this.userInfoDao = new MessageDaoImpl(this);
        }
        result = this.userInfoDao;
      }
    } catch (Throwable e) {
      AppMethodBeat.o(118215);
      throw e;
    }

    AppMethodBeat.o(118215);
    return result;
  }

  /**
   * Same lazy pattern: one SessionInfoDaoImpl per database instance, created on first call.
   */
  @Override
  public SessionInfoDao reportDao() {AppMethodBeat.i(118219);
    SessionInfoDao result;
    if (this.reportDao != null) {
      result = this.reportDao;
      AppMethodBeat.o(118219);
      return result;
    }

    try {
      synchronized(this) {
        if(this.reportDao == null) {
          this.reportDao = new SessionInfoDaoImpl(this);
        }
        result = this.reportDao;
      }
    } catch (Throwable e) {
      AppMethodBeat.o(118219);
      throw e;
    }

    AppMethodBeat.o(118219);
    return result;
  }

  /**
   * Same lazy pattern: one CommInfoDaoImpl per database instance, created on first call.
   */
  @Override
  public CommInfoDao sessionDao() {AppMethodBeat.i(118225);
    CommInfoDao result;
    if (this.sessionDao != null) {
      result = this.sessionDao;
      AppMethodBeat.o(118225);
      return result;
    }

    try {
      synchronized(this) {
        if(this.sessionDao == null) {
          this.sessionDao = new CommInfoDaoImpl(this);
        }
        result = this.sessionDao;
      }
    } catch (Throwable e) {
      AppMethodBeat.o(118225);
      throw e;
    }

    AppMethodBeat.o(118225);
    return result;
  }

  /**
   * Same lazy pattern: one BookmarkDaoImpl per database instance, created on first call.
   */
  @Override
  public BookmarkDao bookmarkDao() {AppMethodBeat.i(118227);
    BookmarkDao result;
    if (this.bookmarkDao != null) {
      result = this.bookmarkDao;
      AppMethodBeat.o(118227);
      return result;
    }

    try {
      synchronized(this) {
        if(this.bookmarkDao == null) {
          this.bookmarkDao = new BookmarkDaoImpl(this);
        }
        result = this.bookmarkDao;
      }
    } catch (Throwable e) {
      AppMethodBeat.o(118227);
      throw e;
    }

    AppMethodBeat.o(118227);
    return result;
  }

  /**
   * Same lazy pattern: one ReportInfoDaoImpl per database instance, created on first call.
   */
  @Override
  public ReportInfoDao sessionInfoDao() {AppMethodBeat.i(118230);
    ReportInfoDao result;
    if (this.sessionInfoDao != null) {
      result = this.sessionInfoDao;
      AppMethodBeat.o(118230);
      return result;
    }

    try {
      synchronized(this) {
        if(this.sessionInfoDao == null) {
          this.sessionInfoDao = new ReportInfoDaoImpl(this);
        }
        result = this.sessionInfoDao;
      }
    } catch (Throwable e) {
      AppMethodBeat.o(118230);
      throw e;
    }

    AppMethodBeat.o(118230);
    return result;
  }
}
