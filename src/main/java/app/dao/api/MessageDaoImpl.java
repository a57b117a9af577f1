/*
 * Persists message rows in the SQLite table `messages` through Room, implementing MessageDao over
 * one RoomDatabase. The constructor builds the fixed statements once: two insertion adapters that
 * differ only in conflict handling, a delete adapter and a full-row update adapter keyed on
 * `msgId`, and reusable single-purpose UPDATE and DELETE statements. Each method that changes rows
 * runs one adapter or statement inside a transaction and ends it in finally, so an exception rolls
 * the call back. Readers bind into a pooled query, copy each cursor row into an HMessageEntity
 * with an optional HMessageSettingEntity, and release everything in finally.
 */
package app.dao.api;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.hermes.db.entity.HMessageEntity;
import com.velvatra.hermes.db.entity.HMessageSettingEntity;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * All fields are final and assigned only in the constructor, so an instance carries no per-call
 * state. The SharedSQLiteStatement fields hand out their compiled statement through acquire and
 * take it back through release, and each method here that calls acquire also releases in finally.
 */
public final class MessageDaoImpl implements MessageDao {

    /**
     * The database behind every adapter, statement and cursor in this class. Its beginTransaction,
     * setTransactionSuccessful and endTransaction calls frame each write, and its compileStatement
     * builds the statements that are not held in fields.
     */
    private final RoomDatabase a;
    /**
     * INSERT OR REPLACE adapter used by both insert overloads. When a new row clashes with an
     * existing row on a primary or unique key, SQLite deletes the old row and inserts the new one,
     * so the stored row ends up exactly as bound, including NULL settings columns.
     */
    private final EntityInsertionAdapter<HMessageEntity> b;
    /**
     * INSERT OR IGNORE adapter used by both replace overloads. A row that clashes on a primary or
     * unique key is skipped and the stored row is left untouched; the returned id list then holds
     * -1 for that entity.
     */
    private final EntityInsertionAdapter<HMessageEntity> c;
    /**
     * Deletes by `msgId`, binding only getClientMsgId. All other entity fields are ignored, so an
     * entity needs nothing but its client id to be deleted. Used by delete(List).
     */
    private final EntityDeletionOrUpdateAdapter<HMessageEntity> d;
    /**
     * Rewrites all 22 columns of the row whose `msgId` equals the entity's client id. Because of
     * OR REPLACE, if the new values clash with a different row's unique key, that other row is
     * deleted instead of the update failing.
     */
    private final EntityDeletionOrUpdateAdapter<HMessageEntity> e;
    /**
     * Moves every row from one send state to another across all sessions: parameter 1 is the new
     * msgSendState and parameter 2 the old one. Binding (2, 0) changes each row with state 0 to
     * state 2 and leaves all others alone.
     */
    private final SharedSQLiteStatement f;

    /**
     * Soft-deletes a whole session by setting isDelete to 1 on rows still at 0. The rows stay in
     * the table, and every reader in this class skips them because each one filters on isDelete=0.
     */
    private final SharedSQLiteStatement g;

    /**
     * Removes every row of one session from the table outright, whatever its isDelete flag, unlike
     * the soft delete held in g.
     */
    private final SharedSQLiteStatement h;

    /**
     * Hard-deletes the rows of one session sent at or before a timestamp. Backs
     * deleteMessagesBefore, which binds the session to parameter 1 and the time to parameter 2.
     */
    private final SharedSQLiteStatement i;

    /**
     * Purges rows already soft-deleted (isDelete=1) whose send time is at or before the bound
     * timestamp, in every session. Rows with isDelete=0 are kept whatever their age.
     */
    private final SharedSQLiteStatement j;

    /**
     * Sets a read state on the rows of one session whose msgSendState is 1 and whose read state
     * differs from parameter 3. When a caller passes the same value as parameter 1, rows already
     * in that state are left out of the affected-row count.
     */
    private final SharedSQLiteStatement k;

    /**
     * Same as k but across all sessions. Parameter 1 is the new msgReadState and parameter 2 the
     * value rows must not already have; only rows with msgSendState 1 are touched.
     */
    private final SharedSQLiteStatement l;
    /**
     * Sets the send state of one message matched by both session id and msgId, skipping it when
     * its state already equals parameter 4. Parameters run: new state, session, msgId, compared
     * state.
     */
    private final SharedSQLiteStatement m;

    /**
     * Like m, but matched by msgId alone in any session. Parameters run: new state, msgId,
     * compared state.
     */
    private final SharedSQLiteStatement n;
    /**
     * Sets the read state of one message matched by session and msgId, unless its read state
     * already equals parameter 4.
     */
    private final SharedSQLiteStatement o;
    /**
     * Marks as read (msgReadState 1) the rows of one session from one sender that were sent at or
     * before a timestamp. Only rows with msgSendState 1 that are not yet read are touched. Backs
     * updateSendState.
     */
    private final SharedSQLiteStatement p;
    /**
     * Overwrites msgContent of the message matched by session and msgId. Parameters run: content,
     * session, msgId.
     */
    private final SharedSQLiteStatement q;
    /**
     * Changes the send timestamp of one message, skipping it when the stored value already equals
     * parameter 4. Because every reader orders by msgSendTimestamp, this moves the message within
     * each list order.
     */
    private final SharedSQLiteStatement r;
    /**
     * Overwrites the ext text of the message matched by session and msgId. Parameters run: ext,
     * session, msgId.
     */
    private final SharedSQLiteStatement s;
    /**
     * Writes attachmentState, the column that HMessageEntity exposes as getMsgExtStatus, for one
     * message matched by session and msgId.
     */
    private final SharedSQLiteStatement t;

    /**
     * Writes attachStatus, the column that HMessageEntity exposes as getAttachTransferStatus, for
     * one message. This is a separate column from the attachmentState written by t.
     */
    private final SharedSQLiteStatement u;
    /**
     * Sets the isFirstMsg flag of one message matched by session and msgId. The flag is stored as
     * 1 or 0, matching how the adapters bind it.
     */
    private final SharedSQLiteStatement v;
    /**
     * Moves all rows of one session to another session id and renames one sender in the same pass.
     * Parameters run: new session, sender id to match, replacement sender id, old session.
     */
    private final SharedSQLiteStatement w;

    /**
     * Only builds objects here. Room compiles each statement's SQL lazily, calling createQuery the
     * first time the statement is acquired, so an error in that SQL shows at first use rather than
     * at construction.
     */
    public MessageDaoImpl(RoomDatabase roomDatabase) {
        AppMethodBeat.i(125559);
        this.a = roomDatabase;
        this.b = new EntityInsertionAdapter<HMessageEntity>(roomDatabase) {

            @Override
            public String createQuery() {
                // Column order here fixes the bind indexes in bind below: 1 is serverMsgId through
                // 22 is persistEnable, with msgId at 19. Adding or moving a column means changing
                // this list, the placeholder count and every bind index together, in b, c and e
                // alike, plus the column lookups in the readers.
                return "INSERT OR REPLACE INTO `messages` (`serverMsgId`,`sessionId`,`fromAccId`,`msgType`,`ext`,`msgContent`,`msgSendTimestamp`,`attachmentState`,`msgReadState`,`channelType`,`hmSI`,`msgSendState`,`sessionParentSetType`,`sessionType`,`isDelete`,`attachStatus`,`isFirstMsg`,`dataSource`,`msgId`,`syncEnabled`,`shouldBeCounted`,`persistEnable`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, HMessageEntity messageEntity) {
                AppMethodBeat.i(115502);
                if (messageEntity.getServerMsgId() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, messageEntity.getServerMsgId());
                }
                if (messageEntity.getSessionId() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, messageEntity.getSessionId());
                }
                if (messageEntity.getFromAccId() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, messageEntity.getFromAccId());
                }
                // getType feeds the msgType column. The int is widened to long, so its value, sign
                // included, is stored unchanged.
                supportSQLiteStatement.bindLong(4, messageEntity.getType());
                if (messageEntity.getExt() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, messageEntity.getExt());
                }
                if (messageEntity.getContent() == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindString(6, messageEntity.getContent());
                }
                // getSendTime becomes msgSendTimestamp, the value that every ordering and time
                // filter in this class compares against.
                supportSQLiteStatement.bindLong(7, messageEntity.getSendTime());
                // getMsgExtStatus is stored in attachmentState. The getter and column names
                // differ, and the readers map it back through setMsgExtStatus.
                supportSQLiteStatement.bindLong(8, messageEntity.getMsgExtStatus());
                supportSQLiteStatement.bindLong(9, messageEntity.getReadState());
                supportSQLiteStatement.bindLong(10, messageEntity.getChannelType());
                if (messageEntity.getHmSI() == null) {
                    supportSQLiteStatement.bindNull(11);
                } else {
                    supportSQLiteStatement.bindString(11, messageEntity.getHmSI());
                }
                supportSQLiteStatement.bindLong(12, messageEntity.getMsgSendState());
                supportSQLiteStatement.bindLong(13, messageEntity.getSessionParentSetType());
                supportSQLiteStatement.bindLong(14, messageEntity.getSessionType());
                // isDelete is read as a field rather than through a getter. It holds the
                // soft-delete flag that g and deleteByIds set to 1.
                supportSQLiteStatement.bindLong(15, messageEntity.isDelete);
                // getAttachTransferStatus goes to attachStatus, which is separate from
                // attachmentState at index 8.
                supportSQLiteStatement.bindLong(16, messageEntity.getAttachTransferStatus());
                supportSQLiteStatement.bindLong(17, messageEntity.isFirstMsg() ? 1 : 0);
                supportSQLiteStatement.bindLong(18, messageEntity.getDataSource());
                // The client message id is stored in the msgId column. d and e use that column as
                // their WHERE key, and the readers pass it to the HMessageEntity constructor.
                if (messageEntity.getClientMsgId() == null) {
                    supportSQLiteStatement.bindNull(19);
                } else {
                    supportSQLiteStatement.bindString(19, messageEntity.getClientMsgId());
                }
                HMessageSettingEntity msgSetting = messageEntity.getMsgSetting();
                // A missing setting binds NULL into all three columns, while a present one binds 0
                // or 1 into each. Readers turn all-NULL back into a null setting, so null survives
                // a round trip. A setting of false, false, false binds 0, 0, 0 and comes back as
                // an object with three false values, not as null.
                if (msgSetting != null) {
                    supportSQLiteStatement.bindLong(20, msgSetting.getSyncEnabled() ? 1 : 0);
                    supportSQLiteStatement.bindLong(21, msgSetting.getShouldBeCounted() ? 1 : 0);
                    supportSQLiteStatement.bindLong(22, msgSetting.getPersistEnable() ? 1 : 0);
                } else {
                    supportSQLiteStatement.bindNull(20);
                    supportSQLiteStatement.bindNull(21);
                    supportSQLiteStatement.bindNull(22);
                }
                AppMethodBeat.o(115502);
            }
        };
        this.c = new EntityInsertionAdapter<HMessageEntity>(roomDatabase) {

            @Override
            public String createQuery() {
                // Same columns and bindings as b; only the conflict clause differs, so a clashing
                // row is skipped instead of replaced.
                return "INSERT OR IGNORE INTO `messages` (`serverMsgId`,`sessionId`,`fromAccId`,`msgType`,`ext`,`msgContent`,`msgSendTimestamp`,`attachmentState`,`msgReadState`,`channelType`,`hmSI`,`msgSendState`,`sessionParentSetType`,`sessionType`,`isDelete`,`attachStatus`,`isFirstMsg`,`dataSource`,`msgId`,`syncEnabled`,`shouldBeCounted`,`persistEnable`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, HMessageEntity messageEntity) {
                AppMethodBeat.i(112190);
                if (messageEntity.getServerMsgId() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, messageEntity.getServerMsgId());
                }
                if (messageEntity.getSessionId() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, messageEntity.getSessionId());
                }
                if (messageEntity.getFromAccId() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, messageEntity.getFromAccId());
                }
                supportSQLiteStatement.bindLong(4, messageEntity.getType());
                if (messageEntity.getExt() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, messageEntity.getExt());
                }
                if (messageEntity.getContent() == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindString(6, messageEntity.getContent());
                }
                supportSQLiteStatement.bindLong(7, messageEntity.getSendTime());
                supportSQLiteStatement.bindLong(8, messageEntity.getMsgExtStatus());
                supportSQLiteStatement.bindLong(9, messageEntity.getReadState());
                supportSQLiteStatement.bindLong(10, messageEntity.getChannelType());
                if (messageEntity.getHmSI() == null) {
                    supportSQLiteStatement.bindNull(11);
                } else {
                    supportSQLiteStatement.bindString(11, messageEntity.getHmSI());
                }
                supportSQLiteStatement.bindLong(12, messageEntity.getMsgSendState());
                supportSQLiteStatement.bindLong(13, messageEntity.getSessionParentSetType());
                supportSQLiteStatement.bindLong(14, messageEntity.getSessionType());
                supportSQLiteStatement.bindLong(15, messageEntity.isDelete);
                supportSQLiteStatement.bindLong(16, messageEntity.getAttachTransferStatus());
                supportSQLiteStatement.bindLong(17, messageEntity.isFirstMsg() ? 1 : 0);
                supportSQLiteStatement.bindLong(18, messageEntity.getDataSource());
                if (messageEntity.getClientMsgId() == null) {
                    supportSQLiteStatement.bindNull(19);
                } else {
                    supportSQLiteStatement.bindString(19, messageEntity.getClientMsgId());
                }
                HMessageSettingEntity msgSetting = messageEntity.getMsgSetting();
                if (msgSetting != null) {
                    supportSQLiteStatement.bindLong(20, msgSetting.getSyncEnabled() ? 1 : 0);
                    supportSQLiteStatement.bindLong(21, msgSetting.getShouldBeCounted() ? 1 : 0);
                    supportSQLiteStatement.bindLong(22, msgSetting.getPersistEnable() ? 1 : 0);
                } else {
                    supportSQLiteStatement.bindNull(20);
                    supportSQLiteStatement.bindNull(21);
                    supportSQLiteStatement.bindNull(22);
                }
                AppMethodBeat.o(112190);
            }
        };
        this.d = new EntityDeletionOrUpdateAdapter<HMessageEntity>(roomDatabase) {

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, HMessageEntity messageEntity) {
                AppMethodBeat.i(108256);
                if (messageEntity.getClientMsgId() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, messageEntity.getClientMsgId());
                }
                AppMethodBeat.o(108256);
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `messages` WHERE `msgId` = ?";
            }
        };
        this.e = new EntityDeletionOrUpdateAdapter<HMessageEntity>(roomDatabase) {

            @Override
            public String createQuery() {
                // Parameters 1 to 22 set the columns in the same order as the insert statements,
                // and parameter 23 is the WHERE key. The same client id is therefore bound twice:
                // once as the new msgId and once to find the row.
                return "UPDATE OR REPLACE `messages` SET `serverMsgId` = ?,`sessionId` = ?,`fromAccId` = ?,`msgType` = ?,`ext` = ?,`msgContent` = ?,`msgSendTimestamp` = ?,`attachmentState` = ?,`msgReadState` = ?,`channelType` = ?,`hmSI` = ?,`msgSendState` = ?,`sessionParentSetType` = ?,`sessionType` = ?,`isDelete` = ?,`attachStatus` = ?,`isFirstMsg` = ?,`dataSource` = ?,`msgId` = ?,`syncEnabled` = ?,`shouldBeCounted` = ?,`persistEnable` = ? WHERE `msgId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, HMessageEntity messageEntity) {
                AppMethodBeat.i(105554);
                if (messageEntity.getServerMsgId() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, messageEntity.getServerMsgId());
                }
                if (messageEntity.getSessionId() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, messageEntity.getSessionId());
                }
                if (messageEntity.getFromAccId() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, messageEntity.getFromAccId());
                }
                supportSQLiteStatement.bindLong(4, messageEntity.getType());
                if (messageEntity.getExt() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, messageEntity.getExt());
                }
                if (messageEntity.getContent() == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindString(6, messageEntity.getContent());
                }
                supportSQLiteStatement.bindLong(7, messageEntity.getSendTime());
                supportSQLiteStatement.bindLong(8, messageEntity.getMsgExtStatus());
                supportSQLiteStatement.bindLong(9, messageEntity.getReadState());
                supportSQLiteStatement.bindLong(10, messageEntity.getChannelType());
                if (messageEntity.getHmSI() == null) {
                    supportSQLiteStatement.bindNull(11);
                } else {
                    supportSQLiteStatement.bindString(11, messageEntity.getHmSI());
                }
                supportSQLiteStatement.bindLong(12, messageEntity.getMsgSendState());
                supportSQLiteStatement.bindLong(13, messageEntity.getSessionParentSetType());
                supportSQLiteStatement.bindLong(14, messageEntity.getSessionType());
                supportSQLiteStatement.bindLong(15, messageEntity.isDelete);
                supportSQLiteStatement.bindLong(16, messageEntity.getAttachTransferStatus());
                supportSQLiteStatement.bindLong(17, messageEntity.isFirstMsg() ? 1 : 0);
                supportSQLiteStatement.bindLong(18, messageEntity.getDataSource());
                if (messageEntity.getClientMsgId() == null) {
                    supportSQLiteStatement.bindNull(19);
                } else {
                    supportSQLiteStatement.bindString(19, messageEntity.getClientMsgId());
                }
                HMessageSettingEntity msgSetting = messageEntity.getMsgSetting();
                if (msgSetting != null) {
                    supportSQLiteStatement.bindLong(20, msgSetting.getSyncEnabled() ? 1 : 0);
                    supportSQLiteStatement.bindLong(21, msgSetting.getShouldBeCounted() ? 1 : 0);
                    supportSQLiteStatement.bindLong(22, msgSetting.getPersistEnable() ? 1 : 0);
                } else {
                    supportSQLiteStatement.bindNull(20);
                    supportSQLiteStatement.bindNull(21);
                    supportSQLiteStatement.bindNull(22);
                }
                // WHERE `msgId` = ?
                if (messageEntity.getClientMsgId() == null) {
                    supportSQLiteStatement.bindNull(23);
                } else {
                    supportSQLiteStatement.bindString(23, messageEntity.getClientMsgId());
                }
                AppMethodBeat.o(105554);
            }
        };
        this.f = new SharedSQLiteStatement(roomDatabase) {

            @Override
            public String createQuery() {
                return "update messages set msgSendState=? where msgSendState=?";
            }
        };
        this.g = new SharedSQLiteStatement(roomDatabase) {

            @Override
            public String createQuery() {
                return "update messages set isDelete=1 where sessionId=? and isDelete=0";
            }
        };
        this.h = new SharedSQLiteStatement(roomDatabase) {

            @Override
            public String createQuery() {
                return "delete from messages where sessionId=?";
            }
        };
        this.i = new SharedSQLiteStatement(roomDatabase) {

            @Override
            public String createQuery() {
                return "delete from messages where sessionId=? and msgSendTimestamp<=?";
            }
        };
        this.j = new SharedSQLiteStatement(roomDatabase) {

            @Override
            public String createQuery() {
                return "delete from messages where isDelete=1 and msgSendTimestamp<=?";
            }
        };
        this.k = new SharedSQLiteStatement(roomDatabase) {

            @Override
            public String createQuery() {
                return "update messages set msgReadState=? where sessionId=? and msgSendState=1 and msgReadState != ?";
            }
        };
        this.l = new SharedSQLiteStatement(roomDatabase) {

            @Override
            public String createQuery() {
                return "update messages set msgReadState=? where msgSendState=1 and msgReadState != ?";
            }
        };
        this.m = new SharedSQLiteStatement(roomDatabase) {

            @Override
            public String createQuery() {
                return "update messages set msgSendState=? where sessionId =? and msgId=? and msgSendState != ?";
            }
        };
        this.n = new SharedSQLiteStatement(roomDatabase) {

            @Override
            public String createQuery() {
                return "update messages set msgSendState=? where msgId=? and msgSendState != ?";
            }
        };
        this.o = new SharedSQLiteStatement(roomDatabase) {

            @Override
            public String createQuery() {
                return "update messages set msgReadState=? where sessionId =? and msgId=? and msgReadState != ?";
            }
        };
        this.p = new SharedSQLiteStatement(roomDatabase) {

            @Override
            public String createQuery() {
                return "update messages set msgReadState=1 where sessionId =? and msgSendTimestamp<=? and msgReadState != 1 and msgSendState==1 and fromAccId==?";
            }
        };
        this.q = new SharedSQLiteStatement(roomDatabase) {

            @Override
            public String createQuery() {
                return "update messages set msgContent=? where sessionId =? and msgId=?";
            }
        };
        this.r = new SharedSQLiteStatement(roomDatabase) {

            @Override
            public String createQuery() {
                return "update messages set msgSendTimestamp=? where sessionId =? and msgId=? and msgSendTimestamp != ?";
            }
        };
        this.s = new SharedSQLiteStatement(roomDatabase) {

            @Override
            public String createQuery() {
                return "update messages set ext=? where sessionId=? and msgId=?";
            }
        };
        this.t = new SharedSQLiteStatement(roomDatabase) {

            @Override
            public String createQuery() {
                return "update messages set attachmentState=? where sessionId =? and msgId=? ";
            }
        };
        this.u = new SharedSQLiteStatement(roomDatabase) {

            @Override
            public String createQuery() {
                return "update messages set attachStatus=? where sessionId=? and msgId=?";
            }
        };
        this.v = new SharedSQLiteStatement(roomDatabase) {

            @Override
            public String createQuery() {
                return "update messages set isFirstMsg=? where sessionId=? and msgId=?";
            }
        };
        this.w = new SharedSQLiteStatement(roomDatabase) {

            @Override
            public String createQuery() {
                // The CASE keeps fromAccId on rows whose sender differs from parameter 2. Example:
                // binding (S2, A, B, S1) turns each S1 row into an S2 row and changes sender A to
                // B on those rows only.
                return "update messages set sessionId = ? , fromAccId = case when fromAccId=? then ? else fromAccId end where sessionId = ? ";
            }
        };
        AppMethodBeat.o(125559);
    }

    @Override
    public List<Long> insert(HMessageEntity... messageEntityArr) {
        AppMethodBeat.i(125562);
        // Room's check against being called from a coroutine context inherited from a suspending
        // transaction; it throws before anything is bound or written.
        this.a.assertNotSuspendingTransaction();
        this.a.beginTransaction();
        try {
            List<Long> insertAndReturnIdsList = this.b.insertAndReturnIdsList(messageEntityArr);
            // Reached only if every insert succeeded. endTransaction in finally commits when this
            // flag is set and rolls back otherwise; the return value is computed before finally
            // runs.
            this.a.setTransactionSuccessful();
            return insertAndReturnIdsList;
        } finally {
            this.a.endTransaction();
            AppMethodBeat.o(125562);
        }
    }

    @Override
    public List<Long> insert(List<? extends HMessageEntity> list) {
        AppMethodBeat.i(125567);
        this.a.assertNotSuspendingTransaction();
        this.a.beginTransaction();
        try {
            List<Long> insertAndReturnIdsList = this.b.insertAndReturnIdsList(list);
            this.a.setTransactionSuccessful();
            return insertAndReturnIdsList;
        } finally {
            this.a.endTransaction();
            AppMethodBeat.o(125567);
        }
    }

    @Override
    public List<Long> replace(HMessageEntity... messageEntityArr) {
        AppMethodBeat.i(125570);
        this.a.assertNotSuspendingTransaction();
        this.a.beginTransaction();
        try {
            List<Long> insertAndReturnIdsList = this.c.insertAndReturnIdsList(messageEntityArr);
            this.a.setTransactionSuccessful();
            return insertAndReturnIdsList;
        } finally {
            this.a.endTransaction();
            AppMethodBeat.o(125570);
        }
    }

    @Override
    public List<Long> replace(List<? extends HMessageEntity> list) {
        AppMethodBeat.i(125571);
        this.a.assertNotSuspendingTransaction();
        this.a.beginTransaction();
        try {
            List<Long> insertAndReturnIdsList = this.c.insertAndReturnIdsList(list);
            this.a.setTransactionSuccessful();
            return insertAndReturnIdsList;
        } finally {
            this.a.endTransaction();
            AppMethodBeat.o(125571);
        }
    }

    @Override
    public int count(List<? extends HMessageEntity> list) {
        AppMethodBeat.i(125576);
        this.a.assertNotSuspendingTransaction();
        this.a.beginTransaction();
        try {
            // Counts the stored rows keyed by each entity's client message id, summed over the
            // list; nothing is written. Entities whose id matches no row add 0.
            SupportSQLiteStatement statement = this.a.compileStatement("SELECT COUNT(*) FROM `messages` WHERE `msgId` = ?");
            int handleMultiple = 0;
            for (HMessageEntity messageEntity : list) {
                if (messageEntity.getClientMsgId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, messageEntity.getClientMsgId());
                }
                // simpleQueryForLong returns the single COUNT value, which is cast to int before
                // being added to the running total.
                handleMultiple += (int) statement.simpleQueryForLong();
            }
            // Marked successful even though nothing was written, so endTransaction commits rather
            // than rolls back.
            this.a.setTransactionSuccessful();
            return handleMultiple;
        } finally {
            this.a.endTransaction();
            AppMethodBeat.o(125576);
        }
    }

    @Override
    public int delete(List<? extends HMessageEntity> list) {
        AppMethodBeat.i(125579);
        this.a.assertNotSuspendingTransaction();
        this.a.beginTransaction();
        try {
            // The total number of rows deleted. An entity with no stored row counts 0.
            int handleMultiple = this.d.handleMultiple(list) + 0;
            this.a.setTransactionSuccessful();
            return handleMultiple;
        } finally {
            this.a.endTransaction();
            AppMethodBeat.o(125579);
        }
    }

    @Override
    public int deleteMessagesBefore(String sessionId, long time) {
        AppMethodBeat.i(125590);
        this.a.assertNotSuspendingTransaction();
        // Takes the shared compiled statement, or a fresh one if another caller holds it. It must
        // be released, which finally does after the transaction ends.
        SupportSQLiteStatement acquire = this.i.acquire();
        // A null session binds NULL, and `sessionId = NULL` is never true in SQL, so nothing is
        // deleted and 0 is returned.
        if (sessionId == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, sessionId);
        }
        // Compared numerically with msgSendTimestamp, so time must be in the same units as the
        // stored send times.
        acquire.bindLong(2, time);
        this.a.beginTransaction();
        try {
            int executeUpdateDelete = acquire.executeUpdateDelete();
            this.a.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            this.a.endTransaction();
            this.i.release(acquire);
            AppMethodBeat.o(125590);
        }
    }

    /**
     * Parameter order differs from the SQL reading order in the method signature: fromAccId, the
     * sender account, comes second here but is bound third, after the time limit.
     */
    @Override
    public void updateSendState(String sessionId, String fromAccId, long time) {
        AppMethodBeat.i(125613);
        this.a.assertNotSuspendingTransaction();
        SupportSQLiteStatement acquire = this.p.acquire();
        if (sessionId == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, sessionId);
        }
        acquire.bindLong(2, time);
        if (fromAccId == null) {
            acquire.bindNull(3);
        } else {
            acquire.bindString(3, fromAccId);
        }
        this.a.beginTransaction();
        try {
            // The affected-row count is discarded, so callers cannot learn how many rows changed.
            acquire.executeUpdateDelete();
            this.a.setTransactionSuccessful();
        } finally {
            this.a.endTransaction();
            this.p.release(acquire);
            AppMethodBeat.o(125613);
        }
    }

    @Override
    public List<HMessageEntity> queryBySession(String sessionId) {
        HMessageSettingEntity hMessageSettingEntity;
        AppMethodBeat.i(125647);
        // Pooled query with one argument slot; the slot count must match the number of
        // placeholders in the SQL.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("select *from messages where sessionId=? and isDelete=0 order by msgSendTimestamp desc", 1);
        if (sessionId == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, sessionId);
        }
        this.a.assertNotSuspendingTransaction();
        // Opens the cursor without copying it into memory first and without a cancellation signal.
        // It stays open until finally closes it.
        Cursor query = DBUtil.query(this.a, acquire, false, null);
        try {
            // Column positions are looked up by name once per query, not once per row. The same
            // name-to-setter mapping is repeated in all four readers.
            int columnIndex = CursorUtil.getColumnIndex(query, "serverMsgId");
            int columnIndex2 = CursorUtil.getColumnIndex(query, "sessionId");
            int columnIndex3 = CursorUtil.getColumnIndex(query, "fromAccId");
            int columnIndex4 = CursorUtil.getColumnIndex(query, "msgType");
            int columnIndex5 = CursorUtil.getColumnIndex(query, "ext");
            int columnIndex6 = CursorUtil.getColumnIndex(query, "msgContent");
            int columnIndex7 = CursorUtil.getColumnIndex(query, "msgSendTimestamp");
            int columnIndex8 = CursorUtil.getColumnIndex(query, "attachmentState");
            int columnIndex9 = CursorUtil.getColumnIndex(query, "msgReadState");
            int columnIndex10 = CursorUtil.getColumnIndex(query, "channelType");
            int columnIndex11 = CursorUtil.getColumnIndex(query, "hmSI");
            int columnIndex12 = CursorUtil.getColumnIndex(query, "msgSendState");
            int columnIndex13 = CursorUtil.getColumnIndex(query, "sessionParentSetType");
            int columnIndex14 = CursorUtil.getColumnIndex(query, "sessionType");
            int columnIndex15 = CursorUtil.getColumnIndex(query, "isDelete");
            int columnIndex16 = CursorUtil.getColumnIndex(query, "attachStatus");
            int columnIndex17 = CursorUtil.getColumnIndex(query, "isFirstMsg");
            int columnIndex18 = CursorUtil.getColumnIndex(query, "dataSource");
            int columnIndex19 = CursorUtil.getColumnIndex(query, "msgId");
            int columnIndex20 = CursorUtil.getColumnIndex(query, "syncEnabled");
            int columnIndex21 = CursorUtil.getColumnIndex(query, "shouldBeCounted");
            int columnIndex22 = CursorUtil.getColumnIndex(query, "persistEnable");
            // Presized to the cursor's row count, so the list does not grow while it is being
            // filled.
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                // msgId is read first because HMessageEntity takes it through its constructor
                // rather than a setter.
                String string = query.getString(columnIndex19);
                // No setting is attached when all of its columns are null
                if (query.isNull(columnIndex20) && query.isNull(columnIndex21) && query.isNull(columnIndex22)) {
                    hMessageSettingEntity = null;
                } else {
                    hMessageSettingEntity = new HMessageSettingEntity();
                    // getInt on a NULL column returns 0. A row with syncEnabled NULL but
                    // persistEnable 1 therefore yields a setting whose syncEnabled is false.
                    hMessageSettingEntity.setSyncEnabled(query.getInt(columnIndex20) != 0);
                    hMessageSettingEntity.setShouldBeCounted(query.getInt(columnIndex21) != 0);
                    hMessageSettingEntity.setPersistEnable(query.getInt(columnIndex22) != 0);
                }
                HMessageEntity hMessageEntity = new HMessageEntity(string);
                hMessageEntity.setServerMsgId(query.getString(columnIndex));
                hMessageEntity.setSessionId(query.getString(columnIndex2));
                hMessageEntity.setFromAccId(query.getString(columnIndex3));
                hMessageEntity.setType(query.getInt(columnIndex4));
                hMessageEntity.setExt(query.getString(columnIndex5));
                hMessageEntity.setContent(query.getString(columnIndex6));
                hMessageEntity.setSendTime(query.getLong(columnIndex7));
                // attachmentState goes back through setMsgExtStatus, mirroring index 8 in the
                // adapters.
                hMessageEntity.setMsgExtStatus(query.getInt(columnIndex8));
                hMessageEntity.setReadState(query.getInt(columnIndex9));
                hMessageEntity.setChannelType(query.getInt(columnIndex10));
                hMessageEntity.setHmSI(query.getString(columnIndex11));
                hMessageEntity.setMsgSendState(query.getInt(columnIndex12));
                hMessageEntity.setSessionParentSetType(query.getInt(columnIndex13));
                hMessageEntity.setSessionType(query.getInt(columnIndex14));
                // Always 0 here, since the query excludes every row whose isDelete is anything
                // else.
                hMessageEntity.isDelete = query.getInt(columnIndex15);
                hMessageEntity.setAttachTransferStatus(query.getInt(columnIndex16));
                // Stored as 1 or 0; any non-zero value reads as true.
                hMessageEntity.setFirstMsg(query.getInt(columnIndex17) != 0);
                hMessageEntity.setDataSource(query.getInt(columnIndex18));
                hMessageEntity.setMsgSetting(hMessageSettingEntity);
                arrayList.add(hMessageEntity);
            }
            return arrayList;
        } finally {
            // Closing the cursor and returning the query to Room's pool both happen even if the
            // mapping throws.
            query.close();
            acquire.release();
            AppMethodBeat.o(125647);
        }
    }

    @Override
    public HMessageEntity queryById(String msgId) {
        HMessageSettingEntity hMessageSettingEntity;
        HMessageEntity hMessageEntity;
        boolean persistEnable = true;
        AppMethodBeat.i(125676);
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("select *from messages where msgId=? and isDelete=0", 1);
        if (msgId == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, msgId);
        }
        this.a.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.a, acquire, false, null);
        try {
            int columnIndex = CursorUtil.getColumnIndex(query, "serverMsgId");
            int columnIndex2 = CursorUtil.getColumnIndex(query, "sessionId");
            int columnIndex3 = CursorUtil.getColumnIndex(query, "fromAccId");
            int columnIndex4 = CursorUtil.getColumnIndex(query, "msgType");
            int columnIndex5 = CursorUtil.getColumnIndex(query, "ext");
            int columnIndex6 = CursorUtil.getColumnIndex(query, "msgContent");
            int columnIndex7 = CursorUtil.getColumnIndex(query, "msgSendTimestamp");
            int columnIndex8 = CursorUtil.getColumnIndex(query, "attachmentState");
            int columnIndex9 = CursorUtil.getColumnIndex(query, "msgReadState");
            int columnIndex10 = CursorUtil.getColumnIndex(query, "channelType");
            int columnIndex11 = CursorUtil.getColumnIndex(query, "hmSI");
            int columnIndex12 = CursorUtil.getColumnIndex(query, "msgSendState");
            int columnIndex13 = CursorUtil.getColumnIndex(query, "sessionParentSetType");
            int columnIndex14 = CursorUtil.getColumnIndex(query, "sessionType");
            int columnIndex15 = CursorUtil.getColumnIndex(query, "isDelete");
            int columnIndex16 = CursorUtil.getColumnIndex(query, "attachStatus");
            int columnIndex17 = CursorUtil.getColumnIndex(query, "isFirstMsg");
            int columnIndex18 = CursorUtil.getColumnIndex(query, "dataSource");
            int columnIndex19 = CursorUtil.getColumnIndex(query, "msgId");
            int columnIndex20 = CursorUtil.getColumnIndex(query, "syncEnabled");
            int columnIndex21 = CursorUtil.getColumnIndex(query, "shouldBeCounted");
            int columnIndex22 = CursorUtil.getColumnIndex(query, "persistEnable");
            // Only the first row is mapped; any further rows with the same msgId are ignored.
            if (query.moveToFirst()) {
                String string = query.getString(columnIndex19);
                if (query.isNull(columnIndex20) && query.isNull(columnIndex21) && query.isNull(columnIndex22)) {
                    hMessageSettingEntity = null;
                } else {
                    hMessageSettingEntity = new HMessageSettingEntity();
                    hMessageSettingEntity.setSyncEnabled(query.getInt(columnIndex20) != 0);
                    hMessageSettingEntity.setShouldBeCounted(query.getInt(columnIndex21) != 0);
                    // persistEnable starts true and only turns false when the stored value is 0, which is the
                    // same as `!= 0` in the list readers. A NULL here reads as 0, so it gives
                    // false.
                    if (query.getInt(columnIndex22) == 0) {
                        persistEnable = false;
                    }
                    hMessageSettingEntity.setPersistEnable(persistEnable);
                }
                hMessageEntity = new HMessageEntity(string);
                hMessageEntity.setServerMsgId(query.getString(columnIndex));
                hMessageEntity.setSessionId(query.getString(columnIndex2));
                hMessageEntity.setFromAccId(query.getString(columnIndex3));
                hMessageEntity.setType(query.getInt(columnIndex4));
                hMessageEntity.setExt(query.getString(columnIndex5));
                hMessageEntity.setContent(query.getString(columnIndex6));
                hMessageEntity.setSendTime(query.getLong(columnIndex7));
                hMessageEntity.setMsgExtStatus(query.getInt(columnIndex8));
                hMessageEntity.setReadState(query.getInt(columnIndex9));
                hMessageEntity.setChannelType(query.getInt(columnIndex10));
                hMessageEntity.setHmSI(query.getString(columnIndex11));
                hMessageEntity.setMsgSendState(query.getInt(columnIndex12));
                hMessageEntity.setSessionParentSetType(query.getInt(columnIndex13));
                hMessageEntity.setSessionType(query.getInt(columnIndex14));
                hMessageEntity.isDelete = query.getInt(columnIndex15);
                hMessageEntity.setAttachTransferStatus(query.getInt(columnIndex16));
                hMessageEntity.setFirstMsg(query.getInt(columnIndex17) != 0);
                hMessageEntity.setDataSource(query.getInt(columnIndex18));
                hMessageEntity.setMsgSetting(hMessageSettingEntity);
            } else {
                // Reached when no row matched, including when the only match is soft-deleted.
                hMessageEntity = null;
            }
            return hMessageEntity;
        } finally {
            query.close();
            acquire.release();
            AppMethodBeat.o(125676);
        }
    }

    @Override
    public List<HMessageEntity> queryBySessionAndType(String sessionId, int limit) {
        HMessageSettingEntity hMessageSettingEntity;
        AppMethodBeat.i(125689);
        // The newest non-deleted messages first. In SQLite, a negative limit means no limit, so limit
        // = -1 returns the whole session and limit = 0 returns an empty list.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("select *from messages where sessionId=? and isDelete=0 order by msgSendTimestamp desc limit ?", 2);
        if (sessionId == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, sessionId);
        }
        // Bound as a long. With limit 20 and 50 matching rows, the 20 newest come back.
        acquire.bindLong(2, limit);
        this.a.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.a, acquire, false, null);
        try {
            int columnIndex = CursorUtil.getColumnIndex(query, "serverMsgId");
            int columnIndex2 = CursorUtil.getColumnIndex(query, "sessionId");
            int columnIndex3 = CursorUtil.getColumnIndex(query, "fromAccId");
            int columnIndex4 = CursorUtil.getColumnIndex(query, "msgType");
            int columnIndex5 = CursorUtil.getColumnIndex(query, "ext");
            int columnIndex6 = CursorUtil.getColumnIndex(query, "msgContent");
            int columnIndex7 = CursorUtil.getColumnIndex(query, "msgSendTimestamp");
            int columnIndex8 = CursorUtil.getColumnIndex(query, "attachmentState");
            int columnIndex9 = CursorUtil.getColumnIndex(query, "msgReadState");
            int columnIndex10 = CursorUtil.getColumnIndex(query, "channelType");
            int columnIndex11 = CursorUtil.getColumnIndex(query, "hmSI");
            int columnIndex12 = CursorUtil.getColumnIndex(query, "msgSendState");
            int columnIndex13 = CursorUtil.getColumnIndex(query, "sessionParentSetType");
            int columnIndex14 = CursorUtil.getColumnIndex(query, "sessionType");
            int columnIndex15 = CursorUtil.getColumnIndex(query, "isDelete");
            int columnIndex16 = CursorUtil.getColumnIndex(query, "attachStatus");
            int columnIndex17 = CursorUtil.getColumnIndex(query, "isFirstMsg");
            int columnIndex18 = CursorUtil.getColumnIndex(query, "dataSource");
            int columnIndex19 = CursorUtil.getColumnIndex(query, "msgId");
            int columnIndex20 = CursorUtil.getColumnIndex(query, "syncEnabled");
            int columnIndex21 = CursorUtil.getColumnIndex(query, "shouldBeCounted");
            int columnIndex22 = CursorUtil.getColumnIndex(query, "persistEnable");
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                String string = query.getString(columnIndex19);
                if (query.isNull(columnIndex20) && query.isNull(columnIndex21) && query.isNull(columnIndex22)) {
                    hMessageSettingEntity = null;
                } else {
                    hMessageSettingEntity = new HMessageSettingEntity();
                    hMessageSettingEntity.setSyncEnabled(query.getInt(columnIndex20) != 0);
                    hMessageSettingEntity.setShouldBeCounted(query.getInt(columnIndex21) != 0);
                    hMessageSettingEntity.setPersistEnable(query.getInt(columnIndex22) != 0);
                }
                HMessageEntity hMessageEntity = new HMessageEntity(string);
                hMessageEntity.setServerMsgId(query.getString(columnIndex));
                hMessageEntity.setSessionId(query.getString(columnIndex2));
                hMessageEntity.setFromAccId(query.getString(columnIndex3));
                hMessageEntity.setType(query.getInt(columnIndex4));
                hMessageEntity.setExt(query.getString(columnIndex5));
                hMessageEntity.setContent(query.getString(columnIndex6));
                hMessageEntity.setSendTime(query.getLong(columnIndex7));
                hMessageEntity.setMsgExtStatus(query.getInt(columnIndex8));
                hMessageEntity.setReadState(query.getInt(columnIndex9));
                hMessageEntity.setChannelType(query.getInt(columnIndex10));
                hMessageEntity.setHmSI(query.getString(columnIndex11));
                hMessageEntity.setMsgSendState(query.getInt(columnIndex12));
                hMessageEntity.setSessionParentSetType(query.getInt(columnIndex13));
                hMessageEntity.setSessionType(query.getInt(columnIndex14));
                hMessageEntity.isDelete = query.getInt(columnIndex15);
                hMessageEntity.setAttachTransferStatus(query.getInt(columnIndex16));
                hMessageEntity.setFirstMsg(query.getInt(columnIndex17) != 0);
                hMessageEntity.setDataSource(query.getInt(columnIndex18));
                hMessageEntity.setMsgSetting(hMessageSettingEntity);
                arrayList.add(hMessageEntity);
            }
            return arrayList;
        } finally {
            query.close();
            acquire.release();
            AppMethodBeat.o(125689);
        }
    }

    @Override
    public List<HMessageEntity> queryBeforeTime(String sessionId, long time, int limit) {
        HMessageSettingEntity hMessageSettingEntity;
        AppMethodBeat.i(125701);
        // Three argument slots, bound below in this order: session, exclusive time bound, and
        // limit.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("select *from messages where sessionId=? and msgSendTimestamp < ? and isDelete=0 order by msgSendTimestamp desc limit ?", 3);
        if (sessionId == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, sessionId);
        }
        acquire.bindLong(2, time);
        // The limit follows the same SQLite rule as in queryBySessionAndType, so a negative value
        // removes the cap.
        acquire.bindLong(3, limit);
        this.a.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.a, acquire, false, null);
        try {
            int columnIndex = CursorUtil.getColumnIndex(query, "serverMsgId");
            int columnIndex2 = CursorUtil.getColumnIndex(query, "sessionId");
            int columnIndex3 = CursorUtil.getColumnIndex(query, "fromAccId");
            int columnIndex4 = CursorUtil.getColumnIndex(query, "msgType");
            int columnIndex5 = CursorUtil.getColumnIndex(query, "ext");
            int columnIndex6 = CursorUtil.getColumnIndex(query, "msgContent");
            int columnIndex7 = CursorUtil.getColumnIndex(query, "msgSendTimestamp");
            int columnIndex8 = CursorUtil.getColumnIndex(query, "attachmentState");
            int columnIndex9 = CursorUtil.getColumnIndex(query, "msgReadState");
            int columnIndex10 = CursorUtil.getColumnIndex(query, "channelType");
            int columnIndex11 = CursorUtil.getColumnIndex(query, "hmSI");
            int columnIndex12 = CursorUtil.getColumnIndex(query, "msgSendState");
            int columnIndex13 = CursorUtil.getColumnIndex(query, "sessionParentSetType");
            int columnIndex14 = CursorUtil.getColumnIndex(query, "sessionType");
            int columnIndex15 = CursorUtil.getColumnIndex(query, "isDelete");
            int columnIndex16 = CursorUtil.getColumnIndex(query, "attachStatus");
            int columnIndex17 = CursorUtil.getColumnIndex(query, "isFirstMsg");
            int columnIndex18 = CursorUtil.getColumnIndex(query, "dataSource");
            int columnIndex19 = CursorUtil.getColumnIndex(query, "msgId");
            int columnIndex20 = CursorUtil.getColumnIndex(query, "syncEnabled");
            int columnIndex21 = CursorUtil.getColumnIndex(query, "shouldBeCounted");
            int columnIndex22 = CursorUtil.getColumnIndex(query, "persistEnable");
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                String string = query.getString(columnIndex19);
                if (query.isNull(columnIndex20) && query.isNull(columnIndex21) && query.isNull(columnIndex22)) {
                    hMessageSettingEntity = null;
                } else {
                    hMessageSettingEntity = new HMessageSettingEntity();
                    hMessageSettingEntity.setSyncEnabled(query.getInt(columnIndex20) != 0);
                    hMessageSettingEntity.setShouldBeCounted(query.getInt(columnIndex21) != 0);
                    hMessageSettingEntity.setPersistEnable(query.getInt(columnIndex22) != 0);
                }
                HMessageEntity hMessageEntity = new HMessageEntity(string);
                hMessageEntity.setServerMsgId(query.getString(columnIndex));
                hMessageEntity.setSessionId(query.getString(columnIndex2));
                hMessageEntity.setFromAccId(query.getString(columnIndex3));
                hMessageEntity.setType(query.getInt(columnIndex4));
                hMessageEntity.setExt(query.getString(columnIndex5));
                hMessageEntity.setContent(query.getString(columnIndex6));
                hMessageEntity.setSendTime(query.getLong(columnIndex7));
                hMessageEntity.setMsgExtStatus(query.getInt(columnIndex8));
                hMessageEntity.setReadState(query.getInt(columnIndex9));
                hMessageEntity.setChannelType(query.getInt(columnIndex10));
                hMessageEntity.setHmSI(query.getString(columnIndex11));
                hMessageEntity.setMsgSendState(query.getInt(columnIndex12));
                hMessageEntity.setSessionParentSetType(query.getInt(columnIndex13));
                hMessageEntity.setSessionType(query.getInt(columnIndex14));
                hMessageEntity.isDelete = query.getInt(columnIndex15);
                hMessageEntity.setAttachTransferStatus(query.getInt(columnIndex16));
                hMessageEntity.setFirstMsg(query.getInt(columnIndex17) != 0);
                hMessageEntity.setDataSource(query.getInt(columnIndex18));
                hMessageEntity.setMsgSetting(hMessageSettingEntity);
                arrayList.add(hMessageEntity);
            }
            return arrayList;
        } finally {
            query.close();
            acquire.release();
            AppMethodBeat.o(125701);
        }
    }

    @Override
    public HMessageEntity queryLastBySession(String sessionId) {
        HMessageSettingEntity hMessageSettingEntity;
        HMessageEntity hMessageEntity;
        boolean persistEnable = true;
        AppMethodBeat.i(125703);
        // limit 1 keeps only the newest row, which the mapping below reads with moveToFirst.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("select * from messages where sessionId=? and isDelete=0 order by msgSendTimestamp desc limit 1", 1);
        if (sessionId == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, sessionId);
        }
        this.a.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.a, acquire, false, null);
        try {
            int columnIndex = CursorUtil.getColumnIndex(query, "serverMsgId");
            int columnIndex2 = CursorUtil.getColumnIndex(query, "sessionId");
            int columnIndex3 = CursorUtil.getColumnIndex(query, "fromAccId");
            int columnIndex4 = CursorUtil.getColumnIndex(query, "msgType");
            int columnIndex5 = CursorUtil.getColumnIndex(query, "ext");
            int columnIndex6 = CursorUtil.getColumnIndex(query, "msgContent");
            int columnIndex7 = CursorUtil.getColumnIndex(query, "msgSendTimestamp");
            int columnIndex8 = CursorUtil.getColumnIndex(query, "attachmentState");
            int columnIndex9 = CursorUtil.getColumnIndex(query, "msgReadState");
            int columnIndex10 = CursorUtil.getColumnIndex(query, "channelType");
            int columnIndex11 = CursorUtil.getColumnIndex(query, "hmSI");
            int columnIndex12 = CursorUtil.getColumnIndex(query, "msgSendState");
            int columnIndex13 = CursorUtil.getColumnIndex(query, "sessionParentSetType");
            int columnIndex14 = CursorUtil.getColumnIndex(query, "sessionType");
            int columnIndex15 = CursorUtil.getColumnIndex(query, "isDelete");
            int columnIndex16 = CursorUtil.getColumnIndex(query, "attachStatus");
            int columnIndex17 = CursorUtil.getColumnIndex(query, "isFirstMsg");
            int columnIndex18 = CursorUtil.getColumnIndex(query, "dataSource");
            int columnIndex19 = CursorUtil.getColumnIndex(query, "msgId");
            int columnIndex20 = CursorUtil.getColumnIndex(query, "syncEnabled");
            int columnIndex21 = CursorUtil.getColumnIndex(query, "shouldBeCounted");
            int columnIndex22 = CursorUtil.getColumnIndex(query, "persistEnable");
            if (query.moveToFirst()) {
                String string = query.getString(columnIndex19);
                if (query.isNull(columnIndex20) && query.isNull(columnIndex21) && query.isNull(columnIndex22)) {
                    hMessageSettingEntity = null;
                } else {
                    hMessageSettingEntity = new HMessageSettingEntity();
                    hMessageSettingEntity.setSyncEnabled(query.getInt(columnIndex20) != 0);
                    hMessageSettingEntity.setShouldBeCounted(query.getInt(columnIndex21) != 0);
                    // Example: syncEnabled 1, shouldBeCounted NULL and persistEnable 0 give a
                    // setting of true, false, false.
                    if (query.getInt(columnIndex22) == 0) {
                        persistEnable = false;
                    }
                    hMessageSettingEntity.setPersistEnable(persistEnable);
                }
                hMessageEntity = new HMessageEntity(string);
                hMessageEntity.setServerMsgId(query.getString(columnIndex));
                hMessageEntity.setSessionId(query.getString(columnIndex2));
                hMessageEntity.setFromAccId(query.getString(columnIndex3));
                hMessageEntity.setType(query.getInt(columnIndex4));
                hMessageEntity.setExt(query.getString(columnIndex5));
                hMessageEntity.setContent(query.getString(columnIndex6));
                hMessageEntity.setSendTime(query.getLong(columnIndex7));
                hMessageEntity.setMsgExtStatus(query.getInt(columnIndex8));
                hMessageEntity.setReadState(query.getInt(columnIndex9));
                hMessageEntity.setChannelType(query.getInt(columnIndex10));
                hMessageEntity.setHmSI(query.getString(columnIndex11));
                hMessageEntity.setMsgSendState(query.getInt(columnIndex12));
                hMessageEntity.setSessionParentSetType(query.getInt(columnIndex13));
                hMessageEntity.setSessionType(query.getInt(columnIndex14));
                hMessageEntity.isDelete = query.getInt(columnIndex15);
                hMessageEntity.setAttachTransferStatus(query.getInt(columnIndex16));
                hMessageEntity.setFirstMsg(query.getInt(columnIndex17) != 0);
                hMessageEntity.setDataSource(query.getInt(columnIndex18));
                hMessageEntity.setMsgSetting(hMessageSettingEntity);
            } else {
                hMessageEntity = null;
            }
            return hMessageEntity;
        } finally {
            query.close();
            acquire.release();
            AppMethodBeat.o(125703);
        }
    }

    @Override
    public int deleteByIds(String... msgIds) {
        AppMethodBeat.i(125721);
        this.a.assertNotSuspendingTransaction();
        StringBuilder newStringBuilder = StringUtil.newStringBuilder();
        newStringBuilder.append("update messages set isDelete=1 where msgId in (");
        // The placeholder count follows the array length, so the SQL is built on each call; for
        // three ids it reads `in (?,?,?)`.
        StringUtil.appendPlaceholders(newStringBuilder, msgIds.length);
        newStringBuilder.append(") and isDelete=0");
        // Compiled directly from the database on each call instead of being taken from a shared
        // statement, since the text changes with the id count.
        SupportSQLiteStatement compileStatement = this.a.compileStatement(newStringBuilder.toString());
        int length = msgIds.length;
        int index = 0;
        int argIndex = 1;
        // index walks the array from 0, and argIndex walks the SQL parameters from 1. Example: for ids {x,
        // y}, x binds to 1 and y binds to 2. A null id binds NULL, which matches no row.
        while (index < length) {
            String msgId = msgIds[index];
            if (msgId == null) {
                compileStatement.bindNull(argIndex);
            } else {
                compileStatement.bindString(argIndex, msgId);
            }
            index++;
            argIndex++;
        }
        // Binding happens before the transaction; only the update itself runs inside it.
        this.a.beginTransaction();
        try {
            int executeUpdateDelete = compileStatement.executeUpdateDelete();
            this.a.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            this.a.endTransaction();
            AppMethodBeat.o(125721);
        }
    }
}
