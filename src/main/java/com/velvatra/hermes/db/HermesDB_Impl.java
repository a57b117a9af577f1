/*
 * Defines the Room database behind the messaging store. createAllTables describes seven tables:
 * messages, sessions, comm_info, book_mark, user_info, session_info and report_info.
 * onValidateSchema compares an opened file against the same description. createOpenHelper wraps
 * both in a RoomOpenHelper delegate that Room drives on create, migration and open; on open, the
 * connection is published to mDatabase and change tracking starts before user callbacks run. The
 * DAOs are built lazily, at most once per instance, behind volatile fields guarded by a
 * double-checked lock. clearAllTables empties all seven tables in one transaction, then
 * checkpoints the write-ahead log and vacuums when no outer transaction is open.
 */
package com.velvatra.hermes.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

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
   * Each of the six DAO fields starts null and is assigned at most once, inside synchronized(this)
   * in its getter. Because the fields are volatile, the unlocked first read in a getter sees a
   * fully built DAO that another thread published.
   */
  private volatile SessionDao _sessionDao;

  private volatile MessageDao _messageDao;

  private volatile SessionInfoDao _sessionInfoDao;

  private volatile CommInfoDao _commInfoDao;

  private volatile BookmarkDao _bookmarkDao;

  private volatile ReportInfoDao _reportInfoDao;

  /**
   * Every exit from a method in this class calls AppMethodBeat.o with the same number that
   * AppMethodBeat.i got at entry. This includes each early return in onValidateSchema and the rethrow path in the
   * DAO getters, so any new return or throw needs its own matching o call.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {AppMethodBeat.i(118198);
    // Room reads 1007 as the schema version. A change to any table means the CREATE statement
    // here, the matching expectations in onValidateSchema and this version must all move together.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1007) {
      // Room runs this when the file is first created, and again right after dropAllTables during
      // a destructive reset. The column lists and defaults here are what onValidateSchema later
      // expects to read back.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        AppMethodBeat.i(126886);
        // Each statement uses IF NOT EXISTS, so running this again against tables and indices that
        // already exist leaves them as they are. Index names follow index_<table>_<column> and
        // must match the names checked in onValidateSchema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `messages` (`serverMsgId` TEXT, `sessionId` TEXT, `fromAccId` TEXT, `msgType` INTEGER NOT NULL DEFAULT 0, `ext` TEXT, `msgContent` TEXT, `msgSendTimestamp` INTEGER NOT NULL DEFAULT 0, `attachmentState` INTEGER NOT NULL DEFAULT 0, `msgReadState` INTEGER NOT NULL DEFAULT 2, `channelType` INTEGER NOT NULL DEFAULT 0, `hmSI` TEXT, `msgSendState` INTEGER NOT NULL DEFAULT 1, `sessionParentSetType` INTEGER NOT NULL DEFAULT 0, `sessionType` INTEGER NOT NULL DEFAULT 0, `isDelete` INTEGER NOT NULL DEFAULT 0, `attachStatus` INTEGER NOT NULL DEFAULT 0, `isFirstMsg` INTEGER NOT NULL DEFAULT 0, `dataSource` INTEGER NOT NULL DEFAULT 0, `msgId` TEXT NOT NULL, `syncEnabled` INTEGER NOT NULL DEFAULT 1, `shouldBeCounted` INTEGER NOT NULL DEFAULT 1, `persistEnable` INTEGER NOT NULL DEFAULT 1, PRIMARY KEY(`msgId`))");
        // Both messages indices are plain CREATE INDEX, not UNIQUE, so many rows may share a
        // sessionId or msgSendState value; onValidateSchema records them with unique set to false.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_messages_sessionId` ON `messages` (`sessionId`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_messages_msgSendState` ON `messages` (`msgSendState`)");
        // sessionId is the primary key here, as it is in session_info. Most INTEGER columns carry
        // DEFAULT 0, so an insert that names only sessionId still yields a complete row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `sessions` (`otherUid` TEXT, `sessionType` INTEGER NOT NULL DEFAULT 0, `parentSetType` INTEGER NOT NULL DEFAULT 0, `setType` INTEGER NOT NULL DEFAULT 0, `isTop` INTEGER NOT NULL DEFAULT 0, `isFreeOfDisturb` INTEGER NOT NULL DEFAULT 0, `syncTime` INTEGER NOT NULL DEFAULT 0, `unreadCount` INTEGER NOT NULL DEFAULT 0, `isLastMsgSyncFinish` INTEGER NOT NULL DEFAULT 0, `isDelete` INTEGER NOT NULL DEFAULT 0, `lastContent` TEXT, `lastMsgType` INTEGER NOT NULL DEFAULT 0, `lastMsgTimestamp` INTEGER NOT NULL DEFAULT 0, `lastMsgSendState` INTEGER NOT NULL DEFAULT 0, `draft` TEXT, `dataSource` INTEGER NOT NULL DEFAULT 0, `teamAtMsg` TEXT, `lastMsgId` TEXT, `sessionId` TEXT NOT NULL, `name` TEXT, `avatar` TEXT, `version` INTEGER NOT NULL DEFAULT 0, `ext` TEXT, PRIMARY KEY(`sessionId`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_sessions_parentSetType` ON `sessions` (`parentSetType`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_sessions_sessionType` ON `sessions` (`sessionType`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_sessions_isTop` ON `sessions` (`isTop`)");
        // The two INTEGER NOT NULL columns here have no DEFAULT, so an insert that omits either
        // one fails. The matching entries in onValidateSchema carry a null default for the same
        // reason.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `comm_info` (`sessionLastSyncTime` INTEGER NOT NULL, `sessionLastLoaMoreTime` INTEGER NOT NULL, `sessionConfigInfo` TEXT, `loginNimConfigInfo` TEXT, `id` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // bookmarkId is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite assigns ids through
        // sqlite_sequence and never reuses the id of a deleted row. Like report_info, this table
        // declares its key inline rather than in a PRIMARY KEY clause.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `book_mark` (`bookmarkId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, `beginSyncTime` INTEGER NOT NULL DEFAULT 0, `endSyncTime` INTEGER NOT NULL DEFAULT 0, `type` INTEGER NOT NULL DEFAULT 0, `sessionId` TEXT)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_book_mark_sessionId` ON `book_mark` (`sessionId`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_book_mark_type` ON `book_mark` (`type`)");
        // accId is NOT NULL with no DEFAULT, so every row must supply it. id is the primary key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user_info` (`id` TEXT NOT NULL, `uid` TEXT, `nickName` TEXT, `remarkName` TEXT, `groupRemarkName` TEXT, `avatar` TEXT, `userVersion` INTEGER NOT NULL DEFAULT 0, `groupMemberVersion` INTEGER NOT NULL DEFAULT 0, `groupId` TEXT, `groupMemberRole` INTEGER NOT NULL DEFAULT 0, `isFriend` INTEGER NOT NULL DEFAULT 0, `isNoDisturb` INTEGER NOT NULL DEFAULT 0, `gender` INTEGER NOT NULL DEFAULT 0, `age` INTEGER NOT NULL DEFAULT 0, `ext` TEXT, `isDelete` INTEGER NOT NULL DEFAULT 0, `accId` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_user_info_isFriend` ON `user_info` (`isFriend`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_user_info_groupId` ON `user_info` (`groupId`)");
        // sessionType and version are NOT NULL without DEFAULT, so inserts must give both.
        // onValidateSchema mirrors this with null defaults.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `session_info` (`sessionType` INTEGER NOT NULL, `name` TEXT, `avatar` TEXT, `version` INTEGER NOT NULL, `ext` TEXT, `sessionId` TEXT NOT NULL, PRIMARY KEY(`sessionId`))");
        // reportKey is the only column besides id that refuses NULL. reportType and reportData may
        // be left out.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `report_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `reportKey` TEXT NOT NULL, `reportType` TEXT, `reportData` TEXT)");
        // room_master_table holds one row whose identity_hash RoomOpenHelper checks on open
        // against the first hash string passed to its constructor below. The literal inserted here
        // equals that argument, and Room refuses to open a file whose stored hash differs.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Because the row is keyed on id 42, INSERT OR REPLACE overwrites the existing row, so
        // running this method again never adds a second row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e57fcb7267fe812fd36d73f2d810fb1d')");
        AppMethodBeat.o(126886);
      }

      // Room calls this during a destructive reset and follows it with createAllTables.
      // room_master_table is not dropped, because that later createAllTables rewrites its single
      // row.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {AppMethodBeat.i(126892);
        // Since no table has foreign keys, the drop order does not matter. After dropping, each
        // entry of mCallbacks, when it is non-null, gets onDestructiveMigration(_db).
        _db.execSQL("DROP TABLE IF EXISTS `messages`");
        _db.execSQL("DROP TABLE IF EXISTS `sessions`");
        _db.execSQL("DROP TABLE IF EXISTS `comm_info`");
        _db.execSQL("DROP TABLE IF EXISTS `book_mark`");
        _db.execSQL("DROP TABLE IF EXISTS `user_info`");
        _db.execSQL("DROP TABLE IF EXISTS `session_info`");
        _db.execSQL("DROP TABLE IF EXISTS `report_info`");
        // mCallbacks may be null, as the guard shows. When it is set, its size is read once and
        // entries are called in list order, so the list must not change size during the loop.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
        AppMethodBeat.o(126892);
      }

      // RoomOpenHelper calls this after createAllTables has run, so each callback's onCreate sees
      // every table already in place and can insert starting rows.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {AppMethodBeat.i(126895);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
        AppMethodBeat.o(126895);
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {AppMethodBeat.i(126899);
        // mDatabase is assigned before the tracker is set up and before the entries of mCallbacks are called, so all of
        // them see it already set.
        mDatabase = _db;
        // The tracker keeps its state on the connection, so this runs on every open, not only on
        // first creation. A connection that skipped it would report no table changes.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
        AppMethodBeat.o(126899);
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {AppMethodBeat.i(126903);
        DBUtil.dropFtsSyncTriggers(db);
        AppMethodBeat.o(126903);
      }

      // Builds the expected description of each table in the same order as createAllTables and compares it with
      // what the open file holds.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        AppMethodBeat.i(126939);
        // The capacity 22 equals the number of columns put below. Each put must agree with the
        // messages CREATE statement in createAllTables: msgReadState, for example, is declared DEFAULT 2 there
        // and carries "2" here. msgId, the primary key, is the only entry with 1 as its fourth
        // argument.
        final HashMap<String, TableInfo.Column> _columnsMessages = new HashMap<String, TableInfo.Column>(22);
        // The Column arguments are, in order: name, SQL type, NOT NULL flag, position in the
        // primary key (0 when not part of it), default as SQL text or null, and 1 for a column
        // described from an entity. serverMsgId has neither NOT NULL nor DEFAULT, so it gets false
        // and null.
        _columnsMessages.put("serverMsgId", new TableInfo.Column("serverMsgId", "TEXT", false, 0, null, 1));
        _columnsMessages.put("sessionId", new TableInfo.Column("sessionId", "TEXT", false, 0, null, 1));
        _columnsMessages.put("fromAccId", new TableInfo.Column("fromAccId", "TEXT", false, 0, null, 1));
        _columnsMessages.put("msgType", new TableInfo.Column("msgType", "INTEGER", true, 0, "0", 1));
        _columnsMessages.put("ext", new TableInfo.Column("ext", "TEXT", false, 0, null, 1));
        _columnsMessages.put("msgContent", new TableInfo.Column("msgContent", "TEXT", false, 0, null, 1));
        _columnsMessages.put("msgSendTimestamp", new TableInfo.Column("msgSendTimestamp", "INTEGER", true, 0, "0", 1));
        _columnsMessages.put("attachmentState", new TableInfo.Column("attachmentState", "INTEGER", true, 0, "0", 1));
        _columnsMessages.put("msgReadState", new TableInfo.Column("msgReadState", "INTEGER", true, 0, "2", 1));
        _columnsMessages.put("channelType", new TableInfo.Column("channelType", "INTEGER", true, 0, "0", 1));
        _columnsMessages.put("hmSI", new TableInfo.Column("hmSI", "TEXT", false, 0, null, 1));
        _columnsMessages.put("msgSendState", new TableInfo.Column("msgSendState", "INTEGER", true, 0, "1", 1));
        _columnsMessages.put("sessionParentSetType", new TableInfo.Column("sessionParentSetType", "INTEGER", true, 0, "0", 1));
        _columnsMessages.put("sessionType", new TableInfo.Column("sessionType", "INTEGER", true, 0, "0", 1));
        _columnsMessages.put("isDelete", new TableInfo.Column("isDelete", "INTEGER", true, 0, "0", 1));
        _columnsMessages.put("attachStatus", new TableInfo.Column("attachStatus", "INTEGER", true, 0, "0", 1));
        _columnsMessages.put("isFirstMsg", new TableInfo.Column("isFirstMsg", "INTEGER", true, 0, "0", 1));
        _columnsMessages.put("dataSource", new TableInfo.Column("dataSource", "INTEGER", true, 0, "0", 1));
        // The arguments true and 1 mean NOT NULL and first column of the primary key. A composite
        // key would number its columns 1, 2 and so on in key order.
        _columnsMessages.put("msgId", new TableInfo.Column("msgId", "TEXT", true, 1, null, 1));
        _columnsMessages.put("syncEnabled", new TableInfo.Column("syncEnabled", "INTEGER", true, 0, "1", 1));
        _columnsMessages.put("shouldBeCounted", new TableInfo.Column("shouldBeCounted", "INTEGER", true, 0, "1", 1));
        _columnsMessages.put("persistEnable", new TableInfo.Column("persistEnable", "INTEGER", true, 0, "1", 1));
        // No table declares foreign keys; every foreign-key set in onValidateSchema is empty.
        final HashSet<TableInfo.ForeignKey> _foreignKeysMessages = new HashSet<TableInfo.ForeignKey>(0);
        // Index arguments are the name, the unique flag and the column list. Both indices are
        // false for unique because createAllTables uses CREATE INDEX, not CREATE UNIQUE INDEX.
        final HashSet<TableInfo.Index> _indicesMessages = new HashSet<TableInfo.Index>(2);
        _indicesMessages.add(new TableInfo.Index("index_messages_sessionId", false, Arrays.asList("sessionId")));
        _indicesMessages.add(new TableInfo.Index("index_messages_msgSendState", false, Arrays.asList("msgSendState")));
        final TableInfo _infoMessages = new TableInfo("messages", _columnsMessages, _foreignKeysMessages, _indicesMessages);
        // TableInfo.read queries the live connection for the table's columns, foreign keys and
        // indices. A missing table comes back with no columns, so it can never equal the expected
        // description.
        final TableInfo _existingMessages = TableInfo.read(_db, "messages");
        // Checks stop at the first mismatch in table order. A file where both messages and
        // sessions differ reports only messages. RoomOpenHelper turns a false result into an
        // IllegalStateException carrying this Expected/Found text.
        if (! _infoMessages.equals(_existingMessages)) {
          RoomOpenHelper.ValidationResult result = new RoomOpenHelper.ValidationResult(false, "messages(com.velvatra.hermes.db.entity.HMessageEntity).\n"
                  + " Expected:\n" + _infoMessages + "\n"
                  + " Found:\n" + _existingMessages);
          AppMethodBeat.o(126939);
          return result;
        }
        // The 23 entries match the sessions CREATE statement, including sessionId at primary-key
        // position 1 and DEFAULT 0 on each INTEGER column.
        final HashMap<String, TableInfo.Column> _columnsSessions = new HashMap<String, TableInfo.Column>(23);
        _columnsSessions.put("otherUid", new TableInfo.Column("otherUid", "TEXT", false, 0, null, 1));
        _columnsSessions.put("sessionType", new TableInfo.Column("sessionType", "INTEGER", true, 0, "0", 1));
        _columnsSessions.put("parentSetType", new TableInfo.Column("parentSetType", "INTEGER", true, 0, "0", 1));
        _columnsSessions.put("setType", new TableInfo.Column("setType", "INTEGER", true, 0, "0", 1));
        _columnsSessions.put("isTop", new TableInfo.Column("isTop", "INTEGER", true, 0, "0", 1));
        _columnsSessions.put("isFreeOfDisturb", new TableInfo.Column("isFreeOfDisturb", "INTEGER", true, 0, "0", 1));
        _columnsSessions.put("syncTime", new TableInfo.Column("syncTime", "INTEGER", true, 0, "0", 1));
        _columnsSessions.put("unreadCount", new TableInfo.Column("unreadCount", "INTEGER", true, 0, "0", 1));
        _columnsSessions.put("isLastMsgSyncFinish", new TableInfo.Column("isLastMsgSyncFinish", "INTEGER", true, 0, "0", 1));
        _columnsSessions.put("isDelete", new TableInfo.Column("isDelete", "INTEGER", true, 0, "0", 1));
        _columnsSessions.put("lastContent", new TableInfo.Column("lastContent", "TEXT", false, 0, null, 1));
        _columnsSessions.put("lastMsgType", new TableInfo.Column("lastMsgType", "INTEGER", true, 0, "0", 1));
        _columnsSessions.put("lastMsgTimestamp", new TableInfo.Column("lastMsgTimestamp", "INTEGER", true, 0, "0", 1));
        _columnsSessions.put("lastMsgSendState", new TableInfo.Column("lastMsgSendState", "INTEGER", true, 0, "0", 1));
        _columnsSessions.put("draft", new TableInfo.Column("draft", "TEXT", false, 0, null, 1));
        _columnsSessions.put("dataSource", new TableInfo.Column("dataSource", "INTEGER", true, 0, "0", 1));
        _columnsSessions.put("teamAtMsg", new TableInfo.Column("teamAtMsg", "TEXT", false, 0, null, 1));
        _columnsSessions.put("lastMsgId", new TableInfo.Column("lastMsgId", "TEXT", false, 0, null, 1));
        _columnsSessions.put("sessionId", new TableInfo.Column("sessionId", "TEXT", true, 1, null, 1));
        _columnsSessions.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsSessions.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0, null, 1));
        _columnsSessions.put("version", new TableInfo.Column("version", "INTEGER", true, 0, "0", 1));
        _columnsSessions.put("ext", new TableInfo.Column("ext", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSessions = new HashSet<TableInfo.ForeignKey>(0);
        // The three expected indices must match by name and column with the three CREATE INDEX
        // statements for sessions. A file with only two of them fails here.
        final HashSet<TableInfo.Index> _indicesSessions = new HashSet<TableInfo.Index>(3);
        _indicesSessions.add(new TableInfo.Index("index_sessions_parentSetType", false, Arrays.asList("parentSetType")));
        _indicesSessions.add(new TableInfo.Index("index_sessions_sessionType", false, Arrays.asList("sessionType")));
        _indicesSessions.add(new TableInfo.Index("index_sessions_isTop", false, Arrays.asList("isTop")));
        final TableInfo _infoSessions = new TableInfo("sessions", _columnsSessions, _foreignKeysSessions, _indicesSessions);
        final TableInfo _existingSessions = TableInfo.read(_db, "sessions");
        if (! _infoSessions.equals(_existingSessions)) {
          RoomOpenHelper.ValidationResult result = new RoomOpenHelper.ValidationResult(false, "sessions(com.velvatra.hermes.db.entity.HSessionEntity).\n"
                  + " Expected:\n" + _infoSessions + "\n"
                  + " Found:\n" + _existingSessions);
          AppMethodBeat.o(126939);
          return result;
        }
        // sessionLastSyncTime and sessionLastLoaMoreTime have null defaults because the CREATE
        // statement gives them none. Putting "0" here would make the expected column carry a
        // default the file lacks, and the comparison would fail.
        final HashMap<String, TableInfo.Column> _columnsCommInfo = new HashMap<String, TableInfo.Column>(5);
        _columnsCommInfo.put("sessionLastSyncTime", new TableInfo.Column("sessionLastSyncTime", "INTEGER", true, 0, null, 1));
        _columnsCommInfo.put("sessionLastLoaMoreTime", new TableInfo.Column("sessionLastLoaMoreTime", "INTEGER", true, 0, null, 1));
        _columnsCommInfo.put("sessionConfigInfo", new TableInfo.Column("sessionConfigInfo", "TEXT", false, 0, null, 1));
        _columnsCommInfo.put("loginNimConfigInfo", new TableInfo.Column("loginNimConfigInfo", "TEXT", false, 0, null, 1));
        _columnsCommInfo.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCommInfo = new HashSet<TableInfo.ForeignKey>(0);
        // comm_info has no index in createAllTables, so the expected index set stays empty, and a
        // file that gained an index on this table would not match.
        final HashSet<TableInfo.Index> _indicesCommInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCommInfo = new TableInfo("comm_info", _columnsCommInfo, _foreignKeysCommInfo, _indicesCommInfo);
        final TableInfo _existingCommInfo = TableInfo.read(_db, "comm_info");
        if (! _infoCommInfo.equals(_existingCommInfo)) {
          RoomOpenHelper.ValidationResult result = new RoomOpenHelper.ValidationResult(false, "comm_info(com.velvatra.hermes.db.entity.HCommInfoEntity).\n"
                  + " Expected:\n" + _infoCommInfo + "\n"
                  + " Found:\n" + _existingCommInfo);
          AppMethodBeat.o(126939);
          return result;
        }
        final HashMap<String, TableInfo.Column> _columnsBookMark = new HashMap<String, TableInfo.Column>(5);
        // The arguments true, 1 and "0" mean NOT NULL, sole primary-key column, and the DEFAULT 0
        // from the CREATE statement. AUTOINCREMENT has no field in TableInfo.Column, so it is not
        // compared.
        _columnsBookMark.put("bookmarkId", new TableInfo.Column("bookmarkId", "INTEGER", true, 1, "0", 1));
        _columnsBookMark.put("beginSyncTime", new TableInfo.Column("beginSyncTime", "INTEGER", true, 0, "0", 1));
        _columnsBookMark.put("endSyncTime", new TableInfo.Column("endSyncTime", "INTEGER", true, 0, "0", 1));
        _columnsBookMark.put("type", new TableInfo.Column("type", "INTEGER", true, 0, "0", 1));
        _columnsBookMark.put("sessionId", new TableInfo.Column("sessionId", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBookMark = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBookMark = new HashSet<TableInfo.Index>(2);
        _indicesBookMark.add(new TableInfo.Index("index_book_mark_sessionId", false, Arrays.asList("sessionId")));
        _indicesBookMark.add(new TableInfo.Index("index_book_mark_type", false, Arrays.asList("type")));
        final TableInfo _infoBookMark = new TableInfo("book_mark", _columnsBookMark, _foreignKeysBookMark, _indicesBookMark);
        final TableInfo _existingBookMark = TableInfo.read(_db, "book_mark");
        if (! _infoBookMark.equals(_existingBookMark)) {
          RoomOpenHelper.ValidationResult result = new RoomOpenHelper.ValidationResult(false, "book_mark(com.velvatra.hermes.db.entity.HBookmarkEntity).\n"
                  + " Expected:\n" + _infoBookMark + "\n"
                  + " Found:\n" + _existingBookMark);
          AppMethodBeat.o(126939);
          return result;
        }
        // The capacity of 17 equals the number of user_info columns put below. id holds
        // primary-key position 1, and the rest are 0.
        final HashMap<String, TableInfo.Column> _columnsUserInfo = new HashMap<String, TableInfo.Column>(17);
        _columnsUserInfo.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsUserInfo.put("uid", new TableInfo.Column("uid", "TEXT", false, 0, null, 1));
        _columnsUserInfo.put("nickName", new TableInfo.Column("nickName", "TEXT", false, 0, null, 1));
        _columnsUserInfo.put("remarkName", new TableInfo.Column("remarkName", "TEXT", false, 0, null, 1));
        _columnsUserInfo.put("groupRemarkName", new TableInfo.Column("groupRemarkName", "TEXT", false, 0, null, 1));
        _columnsUserInfo.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0, null, 1));
        _columnsUserInfo.put("userVersion", new TableInfo.Column("userVersion", "INTEGER", true, 0, "0", 1));
        _columnsUserInfo.put("groupMemberVersion", new TableInfo.Column("groupMemberVersion", "INTEGER", true, 0, "0", 1));
        _columnsUserInfo.put("groupId", new TableInfo.Column("groupId", "TEXT", false, 0, null, 1));
        _columnsUserInfo.put("groupMemberRole", new TableInfo.Column("groupMemberRole", "INTEGER", true, 0, "0", 1));
        _columnsUserInfo.put("isFriend", new TableInfo.Column("isFriend", "INTEGER", true, 0, "0", 1));
        _columnsUserInfo.put("isNoDisturb", new TableInfo.Column("isNoDisturb", "INTEGER", true, 0, "0", 1));
        _columnsUserInfo.put("gender", new TableInfo.Column("gender", "INTEGER", true, 0, "0", 1));
        _columnsUserInfo.put("age", new TableInfo.Column("age", "INTEGER", true, 0, "0", 1));
        _columnsUserInfo.put("ext", new TableInfo.Column("ext", "TEXT", false, 0, null, 1));
        _columnsUserInfo.put("isDelete", new TableInfo.Column("isDelete", "INTEGER", true, 0, "0", 1));
        // accId is true, 0, null: NOT NULL, outside the key and without a default, exactly as the
        // CREATE statement declares it.
        _columnsUserInfo.put("accId", new TableInfo.Column("accId", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserInfo = new HashSet<TableInfo.Index>(2);
        _indicesUserInfo.add(new TableInfo.Index("index_user_info_isFriend", false, Arrays.asList("isFriend")));
        _indicesUserInfo.add(new TableInfo.Index("index_user_info_groupId", false, Arrays.asList("groupId")));
        final TableInfo _infoUserInfo = new TableInfo("user_info", _columnsUserInfo, _foreignKeysUserInfo, _indicesUserInfo);
        final TableInfo _existingUserInfo = TableInfo.read(_db, "user_info");
        if (! _infoUserInfo.equals(_existingUserInfo)) {
          RoomOpenHelper.ValidationResult result = new RoomOpenHelper.ValidationResult(false, "user_info(com.velvatra.hermes.db.entity.HUserInfoEntity).\n"
                  + " Expected:\n" + _infoUserInfo + "\n"
                  + " Found:\n" + _existingUserInfo);
          AppMethodBeat.o(126939);
          return result;
        }
        final HashMap<String, TableInfo.Column> _columnsSessionInfo = new HashMap<String, TableInfo.Column>(6);
        // As in comm_info, the INTEGER NOT NULL columns sessionType and version expect a null
        // default because session_info declares no DEFAULT for them.
        _columnsSessionInfo.put("sessionType", new TableInfo.Column("sessionType", "INTEGER", true, 0, null, 1));
        _columnsSessionInfo.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsSessionInfo.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0, null, 1));
        _columnsSessionInfo.put("version", new TableInfo.Column("version", "INTEGER", true, 0, null, 1));
        _columnsSessionInfo.put("ext", new TableInfo.Column("ext", "TEXT", false, 0, null, 1));
        _columnsSessionInfo.put("sessionId", new TableInfo.Column("sessionId", "TEXT", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSessionInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSessionInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSessionInfo = new TableInfo("session_info", _columnsSessionInfo, _foreignKeysSessionInfo, _indicesSessionInfo);
        final TableInfo _existingSessionInfo = TableInfo.read(_db, "session_info");
        if (! _infoSessionInfo.equals(_existingSessionInfo)) {
          RoomOpenHelper.ValidationResult result = new RoomOpenHelper.ValidationResult(false, "session_info(com.velvatra.hermes.db.entity.HSessionInfoEntity).\n"
                  + " Expected:\n" + _infoSessionInfo + "\n"
                  + " Found:\n" + _existingSessionInfo);
          AppMethodBeat.o(126939);
          return result;
        }
        final HashMap<String, TableInfo.Column> _columnsReportInfo = new HashMap<String, TableInfo.Column>(4);
        // id is INTEGER at primary-key position 1 with no default, matching the inline INTEGER
        // PRIMARY KEY AUTOINCREMENT NOT NULL declaration.
        _columnsReportInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsReportInfo.put("reportKey", new TableInfo.Column("reportKey", "TEXT", true, 0, null, 1));
        _columnsReportInfo.put("reportType", new TableInfo.Column("reportType", "TEXT", false, 0, null, 1));
        _columnsReportInfo.put("reportData", new TableInfo.Column("reportData", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysReportInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesReportInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoReportInfo = new TableInfo("report_info", _columnsReportInfo, _foreignKeysReportInfo, _indicesReportInfo);
        final TableInfo _existingReportInfo = TableInfo.read(_db, "report_info");
        if (! _infoReportInfo.equals(_existingReportInfo)) {
          RoomOpenHelper.ValidationResult result = new RoomOpenHelper.ValidationResult(false, "report_info(com.velvatra.hermes.db.entity.HReportInfoEntity).\n"
                  + " Expected:\n" + _infoReportInfo + "\n"
                  + " Found:\n" + _existingReportInfo);
          AppMethodBeat.o(126939);
          return result;
        }
        // Reached only when all seven tables match. Returning true with a null message lets Room
        // go on to finish opening or migrating.
        RoomOpenHelper.ValidationResult result = new RoomOpenHelper.ValidationResult(true, null);
        AppMethodBeat.o(126939);
        return result;
      }

      // RoomOpenHelper calls this after migrations have run and the schema has passed validation.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
        // Nothing to do after a migration.
      }
    }, "e57fcb7267fe812fd36d73f2d810fb1d", "96d8455262a9efc7d1e27ec30336def9");
    // The RoomOpenHelper built above goes into this builder. The statements and checks in the
    // delegate act through the helper that configuration.sqliteOpenHelperFactory returns.
    final SupportSQLiteOpenHelper.Configuration _sqliteBuilder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    // The factory builds the helper with the name Room was configured with, and Room uses a null
    // name for an in-memory database. Creating, migrating and validating happen when a database is
    // first requested from the returned helper.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteBuilder);

    AppMethodBeat.o(118198);
    return _helper;
  }

  /**
   * This deletes rows only. Tables, indices and room_master_table stay, so the stored identity
   * hash still matches and no migration runs on the next open.
   */
  @Override
  public void clearAllTables() {
    // assertNotMainThread throws when called on the main thread, unless the builder allowed
    // main-thread queries.
    super.assertNotMainThread();
    // getWritableDatabase may open the file first, which can run creation or migration before any
    // DELETE.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // If any DELETE throws, setTransactionSuccessful is skipped and endTransaction rolls back.
      // Either all seven tables are emptied or none are; the finally block still runs and the
      // exception propagates.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `messages`");
      _db.execSQL("DELETE FROM `sessions`");
      _db.execSQL("DELETE FROM `comm_info`");
      _db.execSQL("DELETE FROM `book_mark`");
      _db.execSQL("DELETE FROM `user_info`");
      _db.execSQL("DELETE FROM `session_info`");
      _db.execSQL("DELETE FROM `report_info`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // wal_checkpoint(FULL) copies pages from the write-ahead log into the main file before
      // VACUUM. The cursor is closed at once because only the side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. When this method was called within an outer
      // transaction, endTransaction leaves that transaction open, inTransaction stays true and
      // VACUUM is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * The table list must name every table created in createAllTables. A table added there but left out here gets
   * no change tracking from Room's InvalidationTracker. The shadow-table and view maps are empty
   * because the schema defines no views or virtual tables.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {AppMethodBeat.i(118202);
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    InvalidationTracker result = new InvalidationTracker(this, _shadowTablesMap, _viewTables, "messages","sessions","comm_info","book_mark","user_info","session_info","report_info");
    AppMethodBeat.o(118202);
    return result;
  }

  /**
   * This uses double-checked locking. The unlocked read returns an existing DAO without taking the
   * lock. Inside synchronized(this) the null test is repeated, so two threads that both pass the
   * first check still build only one SessionDaoImpl.
   */
  @Override
  public SessionDao sessionDao() {AppMethodBeat.i(118212);
    SessionDao result;
    if (this._sessionDao != null) {
      result = this._sessionDao;
      AppMethodBeat.o(118212);
      return result;
    }

    try {
      synchronized(this) {
        if(this._sessionDao == null) {
          this._sessionDao = new SessionDaoImpl(this);
        }
        result = this._sessionDao;
      }
    } catch (Throwable e) {
      AppMethodBeat.o(118212);
      throw e;
    }

    AppMethodBeat.o(118212);
    return result;
  }

  /**
   * Same lazy pattern as sessionDao(): at most one MessageDaoImpl is created per database
   * instance, on first call.
   */
  @Override
  public MessageDao messageDao() {AppMethodBeat.i(118215);
    MessageDao result;
    if (this._messageDao != null) {
      result = this._messageDao;
      AppMethodBeat.o(118215);
      return result;
    }

    try {
      synchronized(this) {
        if(this._messageDao == null) {
          this._messageDao = new MessageDaoImpl(this);
        }
        result = this._messageDao;
      }
    } catch (Throwable e) {
      AppMethodBeat.o(118215);
      throw e;
    }

    AppMethodBeat.o(118215);
    return result;
  }

  @Override
  public SessionInfoDao sessionInfoDao() {AppMethodBeat.i(118219);
    SessionInfoDao result;
    if (this._sessionInfoDao != null) {
      result = this._sessionInfoDao;
      AppMethodBeat.o(118219);
      return result;
    }

    // If the SessionInfoDaoImpl constructor throws, the field is never assigned and stays null, so
    // the next call tries to build it again.
    try {
      synchronized(this) {
        if(this._sessionInfoDao == null) {
          this._sessionInfoDao = new SessionInfoDaoImpl(this);
        }
        result = this._sessionInfoDao;
      }
    } catch (Throwable e) {
      AppMethodBeat.o(118219);
      throw e;
    }

    AppMethodBeat.o(118219);
    return result;
  }

  @Override
  public CommInfoDao commInfoDao() {AppMethodBeat.i(118225);
    CommInfoDao result;
    if (this._commInfoDao != null) {
      result = this._commInfoDao;
      AppMethodBeat.o(118225);
      return result;
    }

    try {
      synchronized(this) {
        if(this._commInfoDao == null) {
          // The DAO receives this database instance itself, the same one whose synchronized(this)
          // lock guards its creation.
          this._commInfoDao = new CommInfoDaoImpl(this);
        }
        // result is taken inside the lock, so the method returns exactly the value this thread saw
        // under the lock rather than making a second volatile read afterwards.
        result = this._commInfoDao;
      }
    } catch (Throwable e) {
      AppMethodBeat.o(118225);
      throw e;
    }

    AppMethodBeat.o(118225);
    return result;
  }

  @Override
  public BookmarkDao bookmarkDao() {AppMethodBeat.i(118227);
    BookmarkDao result;
    if (this._bookmarkDao != null) {
      result = this._bookmarkDao;
      AppMethodBeat.o(118227);
      return result;
    }

    try {
      synchronized(this) {
        if(this._bookmarkDao == null) {
          this._bookmarkDao = new BookmarkDaoImpl(this);
        }
        result = this._bookmarkDao;
      }
    } catch (Throwable e) {
      AppMethodBeat.o(118227);
      throw e;
    }

    AppMethodBeat.o(118227);
    return result;
  }

  /**
   * This follows the same shape as the other five getters. A new DAO needs its own volatile field,
   * its own numbered entry and exit calls on every path, and this same double null check.
   */
  @Override
  public ReportInfoDao reportInfoDao() {AppMethodBeat.i(118230);
    ReportInfoDao result;
    if (this._reportInfoDao != null) {
      result = this._reportInfoDao;
      AppMethodBeat.o(118230);
      return result;
    }

    try {
      synchronized(this) {
        if(this._reportInfoDao == null) {
          this._reportInfoDao = new ReportInfoDaoImpl(this);
        }
        result = this._reportInfoDao;
      }
    } catch (Throwable e) {
      AppMethodBeat.o(118230);
      throw e;
    }

    AppMethodBeat.o(118230);
    return result;
  }
}
