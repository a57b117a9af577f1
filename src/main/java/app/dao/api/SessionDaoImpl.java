/*
 * Stores and reads HSessionEntity rows in the SQLite `sessions` table through Room's adapter and
 * statement helpers. Writes go through insertion or deletion adapters, pooled shared statements,
 * or a statement compiled per call; each runs inside a transaction begun on the one RoomDatabase
 * and ended in a finally block. Reads bind their arguments into a pooled RoomSQLiteQuery, walk the
 * cursor, and rebuild each entity column by column, folding the name, avatar, version and ext
 * columns into a nested HSessionBaseInfo. Every query that returns rows, and the unread sum, skips
 * rows whose isDelete is not 0. deleteSessionsByIds sets that flag instead of removing rows, while
 * delete(List) removes rows outright.
 */
package app.dao.api;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.velvatra.hermes.db.entity.HSessionBaseInfo;
import com.velvatra.hermes.db.entity.HSessionEntity;

import java.util.ArrayList;
import java.util.List;

public final class SessionDaoImpl implements SessionDao {
    /**
     * The database every adapter and statement below is bound to. Every transaction in this class
     * begins and ends on it, so all writers share its connection and transaction state.
     */
    private final RoomDatabase __db;
    /**
     * Writes all 23 columns with INSERT OR REPLACE and backs both insert overloads. If a new row
     * collides with a uniqueness constraint, SQLite deletes the old row and inserts the new one,
     * so every column of the stored row is overwritten, not only the non-null ones.
     */
    private final EntityInsertionAdapter<HSessionEntity> insertOrReplaceAdapter;
    /**
     * Binds the same 23 columns with INSERT OR IGNORE and backs both replace overloads. If an
     * entity collides with an existing row, that entity is skipped and the stored row keeps every
     * value it had.
     */
    private final EntityInsertionAdapter<HSessionEntity> insertOrIgnoreAdapter;

    /**
     * Builds the hard delete used by delete(List). Only the entity's sessionId is bound, so the
     * other field values of the passed entities play no part in which rows go.
     */
    private final EntityDeletionOrUpdateAdapter<HSessionEntity> deleteAdapter;
    private final EntityDeletionOrUpdateAdapter<HSessionEntity> updateAdapter;

    /**
     * Binds the new unread count twice: once as the value to set and once in an `unreadCount != ?`
     * guard. A call that would not change the stored count therefore matches no row and reports 0
     * changed rows.
     */
    private final SharedSQLiteStatement updateUnreadCount;
    private final SharedSQLiteStatement updateUnreadCountByParentSetType;
    private final SharedSQLiteStatement clearUnreadCountByParentSetType;

    private final SharedSQLiteStatement updateLastMessage;
    private final SharedSQLiteStatement updateLastMsgSendState;
    private final SharedSQLiteStatement updateLastMsgSyncFinish;

    /**
     * Same double-binding pattern as the unread statement, applied to isTop. A session already
     * holding the requested value is not rewritten, and the call returns 0 for it.
     */
    private final SharedSQLiteStatement updateTop;
    /**
     * Same guarded pattern for the isFreeOfDisturb column. It is the statement that
     * updateDeleteState acquires.
     */
    private final SharedSQLiteStatement updateNoDisturb;
    private final SharedSQLiteStatement updateImSessionInfo;
    private final SharedSQLiteStatement updateSessionType;
    private final SharedSQLiteStatement updateParentSetType;
    private final SharedSQLiteStatement updateSyncTime;
    private final SharedSQLiteStatement updateDraft;
    private final SharedSQLiteStatement updateTeamAtMsg;
    private final SharedSQLiteStatement updateLastMsgAndContent;

    /**
     * Creates each adapter and shared statement once, per DAO instance. Each object compiles its
     * SQL from createQuery when first used and reuses the compiled statement after that, so the
     * SQL text must stay constant for the life of the object.
     */
    public SessionDaoImpl(androidx.room.RoomDatabase __db) {
        this.__db = __db;
        this.insertOrReplaceAdapter = new EntityInsertionAdapter<HSessionEntity>(__db) {
            @Override
            public String createQuery() {
                // The column list sets the bind order. The bind method below fills positions 1 to
                // 23 in exactly this order, and there are 23 placeholders. Adding, removing or
                // reordering a column means changing the list, the placeholders and every bind
                // index together, and also the second insert adapter, which repeats this list.
                return "INSERT OR REPLACE INTO `sessions` (`otherUid`,`sessionType`,`parentSetType`,`setType`,`isTop`,`isFreeOfDisturb`,`syncTime`,`unreadCount`,`isLastMsgSyncFinish`,`isDelete`,`lastContent`,`lastMsgType`,`lastMsgTimestamp`,`lastMsgSendState`,`draft`,`dataSource`,`teamAtMsg`,`lastMsgId`,`sessionId`,`name`,`avatar`,`version`,`ext`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Copies one entity into the compiled INSERT. Each nullable string gets an explicit
            // null branch, because SupportSQLiteStatement.bindString rejects a null value. Each
            // primitive is bound with bindLong, so ints widen to long without loss.
            @Override
            public void bind(SupportSQLiteStatement stmt, HSessionEntity value) {
                // The entity's anotherUid property is stored in the otherUid column. The read
                // paths below map it back the same way.
                if (value.getAnotherUid() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getAnotherUid());
                }

                stmt.bindLong(2, value.getSessionType());

                stmt.bindLong(3, value.getParentSetType());

                stmt.bindLong(4, value.getSetType());

                // Booleans are stored as 1 or 0. The read paths turn any nonzero value back into
                // true, so a row holding 2 in this column also reads as pinned.
                stmt.bindLong(5, value.isTop() ? 1 : 0);

                // The noDisturb property maps to the isFreeOfDisturb column. countByType leaves
                // out rows where this column is not 0.
                stmt.bindLong(6, value.isNoDisturb() ? 1 : 0);

                stmt.bindLong(7, value.getSyncTime());

                stmt.bindLong(8, value.getUnreadCount());

                stmt.bindLong(9, value.isLastMsgSyncFinish() ? 1 : 0);

                // isDelete is read from a public int field rather than a boolean getter. The value
                // is stored as given: every filtering query compares it with 0, and
                // deleteSessionsByIds sets it to 1.
                stmt.bindLong(10, value.isDelete);

                if (value.getLastContent() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getLastContent());
                }

                stmt.bindLong(12, value.getLastMsgType());

                // The lastMsgTime property lands in the lastMsgTimestamp column. queryPage,
                // queryByType and queryTopSession sort on that column.
                stmt.bindLong(13, value.getLastMsgTime());

                stmt.bindLong(14, value.getLastMsgSendState());

                if (value.getDraft() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getDraft());
                }

                stmt.bindLong(16, value.getDataSource());

                if (value.getTeamAtMsg() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getTeamAtMsg());
                }

                if (value.getLastMsgId() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.getLastMsgId());
                }

                if (value.getSessionId() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.getSessionId());
                }
                // The four trailing columns come from the nested HSessionBaseInfo. When it is
                // present, version is always bound as a number, so a stored row that had an info
                // object never has all four columns NULL. For example, an info with only the name
                // "A" set is stored as name 'A', avatar NULL, version as its long value, ext NULL,
                // and reads back as a non-null info.
                final HSessionBaseInfo imInfo = value.getImSessionInfo();
                if (imInfo != null) {
                    if (imInfo.getName() == null) {
                        stmt.bindNull(20);
                    } else {
                        stmt.bindString(20, imInfo.getName());
                    }

                    if (imInfo.getAvatar() == null) {
                        stmt.bindNull(21);
                    } else {
                        stmt.bindString(21, imInfo.getAvatar());
                    }

                    stmt.bindLong(22, imInfo.getVersion());

                    if (imInfo.getExt() == null) {
                        stmt.bindNull(23);
                    } else {
                        stmt.bindString(23, imInfo.getExt());
                    }

                } else {
                    // With no info object, all four columns are NULL. The readers use that exact
                    // all-NULL pattern to return a null HSessionBaseInfo, which keeps a null info
                    // stable across a write and read.
                    stmt.bindNull(20);

                    stmt.bindNull(21);

                    stmt.bindNull(22);

                    stmt.bindNull(23);

                }
            }
        };
        // Uses the same column list and the same bind sequence as the replace adapter and differs
        // only in the conflict clause. The two must be edited in step, or the ignore path would
        // write columns in a different layout.
        this.insertOrIgnoreAdapter = new EntityInsertionAdapter<HSessionEntity>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR IGNORE INTO `sessions` (`otherUid`,`sessionType`,`parentSetType`,`setType`,`isTop`,`isFreeOfDisturb`,`syncTime`,`unreadCount`,`isLastMsgSyncFinish`,`isDelete`,`lastContent`,`lastMsgType`,`lastMsgTimestamp`,`lastMsgSendState`,`draft`,`dataSource`,`teamAtMsg`,`lastMsgId`,`sessionId`,`name`,`avatar`,`version`,`ext`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Binds exactly as the insert-or-replace adapter does, position for position,
            // including the all-NULL handling of the nested info.
            @Override
            public void bind(SupportSQLiteStatement stmt, HSessionEntity value) {
                if (value.getAnotherUid() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getAnotherUid());
                }

                stmt.bindLong(2, value.getSessionType());

                stmt.bindLong(3, value.getParentSetType());

                stmt.bindLong(4, value.getSetType());

                stmt.bindLong(5, value.isTop() ? 1 : 0);

                stmt.bindLong(6, value.isNoDisturb() ? 1 : 0);

                stmt.bindLong(7, value.getSyncTime());

                stmt.bindLong(8, value.getUnreadCount());

                stmt.bindLong(9, value.isLastMsgSyncFinish() ? 1 : 0);

                // isDelete is copied through as well, so an entity inserted with a nonzero flag is
                // stored already soft-deleted and is hidden from every filtering query.
                stmt.bindLong(10, value.isDelete);

                if (value.getLastContent() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getLastContent());
                }

                stmt.bindLong(12, value.getLastMsgType());

                stmt.bindLong(13, value.getLastMsgTime());

                stmt.bindLong(14, value.getLastMsgSendState());

                if (value.getDraft() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getDraft());
                }

                stmt.bindLong(16, value.getDataSource());

                if (value.getTeamAtMsg() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getTeamAtMsg());
                }

                if (value.getLastMsgId() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.getLastMsgId());
                }

                if (value.getSessionId() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.getSessionId());
                }
                // If the info is null here, the inserted row holds NULL in all four of its
                // columns; if it is set, version is always stored as a number.
                final HSessionBaseInfo imInfo = value.getImSessionInfo();
                if (imInfo != null) {
                    if (imInfo.getName() == null) {
                        stmt.bindNull(20);
                    } else {
                        stmt.bindString(20, imInfo.getName());
                    }

                    if (imInfo.getAvatar() == null) {
                        stmt.bindNull(21);
                    } else {
                        stmt.bindString(21, imInfo.getAvatar());
                    }

                    stmt.bindLong(22, imInfo.getVersion());

                    if (imInfo.getExt() == null) {
                        stmt.bindNull(23);
                    } else {
                        stmt.bindString(23, imInfo.getExt());
                    }

                } else {
                    stmt.bindNull(20);

                    stmt.bindNull(21);

                    stmt.bindNull(22);

                    stmt.bindNull(23);

                }
            }
        };
        // The DELETE statement takes a single parameter, the sessionId of each entity it is given.
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<HSessionEntity>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `sessions` WHERE `sessionId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, HSessionEntity value) {
                // A null sessionId binds NULL. `sessionId = NULL` is never true in SQL, so such an
                // entity removes no row and adds 0 to the returned count.
                if (value.getSessionId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getSessionId());
                }

            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<HSessionEntity>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR REPLACE `sessions` SET `otherUid` = ?,`sessionType` = ?,`parentSetType` = ?,`setType` = ?,`isTop` = ?,`isFreeOfDisturb` = ?,`syncTime` = ?,`unreadCount` = ?,`isLastMsgSyncFinish` = ?,`isDelete` = ?,`lastContent` = ?,`lastMsgType` = ?,`lastMsgTimestamp` = ?,`lastMsgSendState` = ?,`draft` = ?,`dataSource` = ?,`teamAtMsg` = ?,`lastMsgId` = ?,`sessionId` = ?,`name` = ?,`avatar` = ?,`version` = ?,`ext` = ? WHERE `sessionId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, HSessionEntity value) {
                if (value.getAnotherUid() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getAnotherUid());
                }

                stmt.bindLong(2, value.getSessionType());

                stmt.bindLong(3, value.getParentSetType());

                stmt.bindLong(4, value.getSetType());

                stmt.bindLong(5, value.isTop() ? 1 : 0);

                stmt.bindLong(6, value.isNoDisturb() ? 1 : 0);

                stmt.bindLong(7, value.getSyncTime());

                stmt.bindLong(8, value.getUnreadCount());

                stmt.bindLong(9, value.isLastMsgSyncFinish() ? 1 : 0);

                stmt.bindLong(10, value.isDelete);

                if (value.getLastContent() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getLastContent());
                }

                stmt.bindLong(12, value.getLastMsgType());

                stmt.bindLong(13, value.getLastMsgTime());

                stmt.bindLong(14, value.getLastMsgSendState());

                if (value.getDraft() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getDraft());
                }

                stmt.bindLong(16, value.getDataSource());

                if (value.getTeamAtMsg() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getTeamAtMsg());
                }

                if (value.getLastMsgId() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.getLastMsgId());
                }

                if (value.getSessionId() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.getSessionId());
                }
                final HSessionBaseInfo imInfo = value.getImSessionInfo();
                if (imInfo != null) {
                    if (imInfo.getName() == null) {
                        stmt.bindNull(20);
                    } else {
                        stmt.bindString(20, imInfo.getName());
                    }

                    if (imInfo.getAvatar() == null) {
                        stmt.bindNull(21);
                    } else {
                        stmt.bindString(21, imInfo.getAvatar());
                    }

                    stmt.bindLong(22, imInfo.getVersion());

                    if (imInfo.getExt() == null) {
                        stmt.bindNull(23);
                    } else {
                        stmt.bindString(23, imInfo.getExt());
                    }

                } else {
                    stmt.bindNull(20);

                    stmt.bindNull(21);

                    stmt.bindNull(22);

                    stmt.bindNull(23);

                }
                // key for the WHERE clause
                if (value.getSessionId() == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, value.getSessionId());
                }

            }
        };
        // Example: the stored count is 5. A call with 5 fails the `!= ?` guard and returns 0. A
        // call with 0 sets the count to 0 and returns the number of rows carrying that sessionId.
        this.updateUnreadCount = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "update sessions set unreadCount = ? where sessionId=? and unreadCount != ?";
            }
        };
        updateUnreadCountByParentSetType = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "update sessions set unreadCount = ? where parentSetType=? and unreadCount != ?";
            }
        };
        clearUnreadCountByParentSetType = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "update sessions set unreadCount = 0  where parentSetType=? and unreadCount != 0";
            }
        };
        this.updateLastMessage = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "update sessions set lastContent=?, lastMsgTimestamp=?, lastMsgSendState=? where sessionId=?";
            }
        };
        updateLastMsgSendState = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "update sessions set lastMsgSendState=? where lastMsgSendState=?";
            }
        };
        this.updateLastMsgSyncFinish = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "update sessions set isLastMsgSyncFinish=? where sessionId=? and isLastMsgSyncFinish !=?";
            }
        };
        // The isTop value is compared as a raw integer. Going from 1 to 2 therefore counts as a
        // change, even though readers see both values as true.
        this.updateTop = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "update sessions set isTop=? where sessionId=? and isTop !=?";
            }
        };
        // Passes the requested value both as the new value and as the guard, so setting an already
        // muted session to muted again returns 0.
        this.updateNoDisturb = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "update sessions set isFreeOfDisturb=?  where sessionId=? and isFreeOfDisturb != ?";
            }
        };
        this.updateImSessionInfo = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "update sessions set name=?, avatar=?, version=?, ext=? where sessionId=?";
            }
        };
        this.updateSessionType = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "update sessions set sessionType=? where sessionId=?";
            }
        };
        this.updateParentSetType = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "update sessions set parentSetType=? where sessionId=?";
            }
        };
        this.updateSyncTime = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "update sessions set syncTime=? where sessionId=?";
            }
        };
        this.updateDraft = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "update sessions set draft=? where sessionId=?";
            }
        };
        this.updateTeamAtMsg = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "update sessions set teamAtMsg=? where sessionId=?";
            }
        };
        this.updateLastMsgAndContent = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "update sessions set lastMsgId =?, lastContent=? where sessionId=?";
            }
        };
    }

    /**
     * Inserts every entity in one transaction, so either all rows are written or, if binding or
     * execution throws, none are. The returned row ids follow the order of the arguments.
     */
    @Override
    public List<Long> insert(HSessionEntity... sessions) {
        // Blocking calls are rejected on a thread that is inside a suspending Room transaction, so
        // this check runs before the blocking transaction is opened.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            List<Long> __result = insertOrReplaceAdapter.insertAndReturnIdsList(sessions);
            this.__db.setTransactionSuccessful();
            return __result;
        } finally {
            // endTransaction commits only if setTransactionSuccessful was reached. An exception
            // from the adapter skips that call, so the whole batch is rolled back.
            this.__db.endTransaction();
        }
    }

    /**
     * List form of the varargs insert, with the same single-transaction, all-or-nothing behaviour
     * and ids returned in list order.
     */
    @Override
    public List<Long> insert(List<? extends HSessionEntity> session) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            List<Long> result = this.insertOrReplaceAdapter.insertAndReturnIdsList(session);
            this.__db.setTransactionSuccessful();
            return result;
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Writes through the INSERT OR IGNORE adapter. An entity that collides with an existing row is
     * dropped, and the stored row keeps its old values.
     */
    @Override
    public List<Long> replace(HSessionEntity... sessions) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            List<Long> __result = insertOrIgnoreAdapter.insertAndReturnIdsList(sessions);
            this.__db.setTransactionSuccessful();
            return __result;
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * List form of replace, with the same ignore-on-conflict rule inside one transaction.
     */
    @Override
    public List<Long> replace(List<? extends HSessionEntity> session) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            List<Long> result = this.insertOrIgnoreAdapter.insertAndReturnIdsList(session);
            this.__db.setTransactionSuccessful();
            return result;
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Sums, over the given entities, how many stored rows carry each one's sessionId. isDelete is
     * not checked, so soft-deleted rows count too. Duplicates in the input are counted each time
     * they appear. For example, input [a, a, b] with rows a and b stored gives 3, and an empty
     * list gives 0.
     */
    @Override
    public int count(List<? extends HSessionEntity> session) {
        int total = 0;
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Counts the stored rows keyed by each session's sessionId; nothing is written.
            final SupportSQLiteStatement stmt = this.__db.compileStatement("SELECT COUNT(*) FROM `sessions` WHERE `sessionId` = ?");
            for (HSessionEntity value : session) {
                // Rebinding the same compiled statement on each pass replaces the previous
                // argument. A null id binds NULL, which matches nothing and adds 0.
                if (value.getSessionId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getSessionId());
                }
                // simpleQueryForLong reads the single COUNT value, and the cast narrows it to int
                // before it is added to the running total.
                total += (int) stmt.simpleQueryForLong();
            }
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
        return total;
    }

    /**
     * Removes rows physically, unlike deleteSessionsByIds, which only sets the flag.
     * handleMultiple runs the DELETE once per entity and adds up the affected-row counts, all
     * inside one transaction.
     */
    @Override
    public int delete(List<? extends HSessionEntity> session) {
        int total = 0;
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            total += deleteAdapter.handleMultiple(session);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
        return total;
    }

    /**
     * Sets a session's unread count and returns how many rows changed. A sessionId that is absent,
     * null or already at that count yields 0. The shared statement is bound before the transaction
     * opens and released only after it closes.
     */
    @Override
    public int updateUnreadCount(String sessionId, int unreadCount) {
        this.__db.assertNotSuspendingTransaction();
        // acquire hands out the shared compiled statement, or a fresh one while that is in use. It
        // must be handed back through release, which the finally block does even when execution
        // throws.
        final SupportSQLiteStatement stmt = this.updateUnreadCount.acquire();
        int _argIndex = 1;
        // Position 1 is the value to set, position 2 the sessionId, and position 3 the same value
        // again for the `!=` guard. All three must be bound before execution.
        stmt.bindLong(_argIndex, unreadCount);
        _argIndex = 2;
        if (sessionId == null) {
            stmt.bindNull(_argIndex);
        } else {
            stmt.bindString(_argIndex, sessionId);
        }

        _argIndex = 3;
        stmt.bindLong(_argIndex, unreadCount);

        // A transaction around the single UPDATE lets it join the database's transaction handling
        // the same way the batch writes do.
        this.__db.beginTransaction();
        try {
            int result = stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
            return result;
        } finally {
            this.__db.endTransaction();
            // The statement is released after endTransaction, so it is not returned to the pool
            // while its transaction is still open.
            this.updateUnreadCount.release(stmt);
        }
    }

    /**
     * Writes the given int into isTop for one session, returning 1 for each row that changed.
     * Example: stored 0, call with 1 gives 1; calling with 1 again gives 0 because of the guard.
     */
    @Override
    public int updateTop(String sessionId, int top) {
        this.__db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement stmt = this.updateTop.acquire();
        int _argIndex = 1;
        stmt.bindLong(_argIndex, top);
        _argIndex = 2;
        if (sessionId == null) {
            stmt.bindNull(_argIndex);
        } else {
            stmt.bindString(_argIndex, sessionId);
        }

        _argIndex = 3;
        // The third argument repeats the new value for the `isTop != ?` guard, so an unchanged pin
        // state is not rewritten.
        stmt.bindLong(_argIndex, top);

        this.__db.beginTransaction();
        try {
            int result = stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
            return result;
        } finally {
            this.__db.endTransaction();
            this.updateTop.release(stmt);
        }
    }

    /**
     * Through the updateNoDisturb statement this sets the isFreeOfDisturb column for the session;
     * isDelete is not touched. A nonzero value makes countByType leave that session's unread count
     * out of its sum.
     */
    @Override
    public int updateDeleteState(String sessionId, int nodisturb) {
        this.__db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement stmt = this.updateNoDisturb.acquire();
        int _argIndex = 1;
        stmt.bindLong(_argIndex, nodisturb);
        _argIndex = 2;
        if (sessionId == null) {
            stmt.bindNull(_argIndex);
        } else {
            stmt.bindString(_argIndex, sessionId);
        }

        _argIndex = 3;
        // The guard argument makes a repeat call with the same value report 0 rows.
        stmt.bindLong(_argIndex, nodisturb);

        this.__db.beginTransaction();
        try {
            int result = stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
            return result;
        } finally {
            this.__db.endTransaction();
            this.updateNoDisturb.release(stmt);
        }
    }

    /**
     * Fetches one page of non-deleted sessions in one parent set with the given pin state, newest
     * first, holding at most count rows. To get the next page, pass the smallest lastMsgTimestamp
     * seen so far. The comparison is strict, so for timestamps 50, 40, 40, 30 and count 2, the
     * first page is 50 and 40, and the next call with 40 returns only 30.
     */
    @Override
    public List<HSessionEntity> queryPage(int parentSetType, int isTop, long lastMsgTimeStamp, int count) {
        // In SQLite a negative LIMIT means no upper bound and a LIMIT of 0 returns no rows. isTop
        // is compared as a raw integer, so only rows storing exactly that value match.
        final String _sql = "select * from sessions where isDelete=0 and parentSetType=? and isTop=? and lastMsgTimestamp < ? order by lastMsgTimestamp desc limit?";
        // The 4 is the argument count and matches the four placeholders. The pooled query object
        // is handed back in the finally block.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, parentSetType);

        _argIndex = 2;
        _statement.bindLong(_argIndex, isTop);

        _argIndex = 3;
        _statement.bindLong(_argIndex, lastMsgTimeStamp);

        _argIndex = 4;
        _statement.bindLong(_argIndex, count);

        // The check runs before the cursor opens, so a call from inside a suspending transaction
        // fails before any query work is done.
        this.__db.assertNotSuspendingTransaction();
        // false asks for no copy of the cursor and null supplies no cancellation signal. The
        // cursor is read here and closed in the finally block.
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // Column positions are looked up by name once, before the row loop. A missing column
            // throws here, so a table whose columns differ from this list fails immediately
            // instead of being read at the wrong positions.
            final int _cursorIndexOfOtherUid = CursorUtil.getColumnIndexOrThrow(_cursor, "otherUid");
            final int _cursorIndexOfSessionType = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionType");
            final int _cursorIndexOfParentSetType = CursorUtil.getColumnIndexOrThrow(_cursor, "parentSetType");
            final int _cursorIndexOfSetType = CursorUtil.getColumnIndexOrThrow(_cursor, "setType");
            final int _cursorIndexOfIsTop = CursorUtil.getColumnIndexOrThrow(_cursor, "isTop");
            final int _cursorIndexOfIsNoDisturb = CursorUtil.getColumnIndexOrThrow(_cursor, "isFreeOfDisturb");
            final int _cursorIndexOfSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "syncTime");
            final int _cursorIndexOfUnreadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadCount");
            final int _cursorIndexOfIsLastMsgSyncFinish = CursorUtil.getColumnIndexOrThrow(_cursor, "isLastMsgSyncFinish");
            final int _cursorIndexOfIsDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "isDelete");
            final int _cursorIndexOfLastContent = CursorUtil.getColumnIndexOrThrow(_cursor, "lastContent");
            final int _cursorIndexOfLastMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMsgType");
            final int _cursorIndexOfLastMsgTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMsgTimestamp");
            final int _cursorIndexOfLastMsgSendState = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMsgSendState");
            final int _cursorIndexOfDraft = CursorUtil.getColumnIndexOrThrow(_cursor, "draft");
            final int _cursorIndexOfDataSource = CursorUtil.getColumnIndexOrThrow(_cursor, "dataSource");
            final int _cursorIndexOfTeamAtMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "teamAtMsg");
            final int _cursorIndexOfLastMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMsgId");
            final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionId");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
            final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
            final int _cursorIndexOfExt = CursorUtil.getColumnIndexOrThrow(_cursor, "ext");

            // The list is sized from the cursor's row count, so no resizing happens while rows are
            // added.
            final List<HSessionEntity> _result = new ArrayList<HSessionEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final HSessionEntity _item;
                final String _tmpSessionId;
                // sessionId is read first because HSessionEntity takes it in its constructor.
                // Every other field is set afterwards through setters.
                _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
                final HSessionBaseInfo _tmpImSessionInfo;
                // Only a row with all four info columns NULL maps to a null info. Any single
                // non-null value produces an HSessionBaseInfo, and the remaining fields are copied
                // as they are.
                if (_cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfAvatar) && _cursor.isNull(_cursorIndexOfVersion) && _cursor.isNull(_cursorIndexOfExt)) {
                    _tmpImSessionInfo = null;
                } else {
                    _tmpImSessionInfo = new HSessionBaseInfo();
                    _tmpImSessionInfo.setName(_cursor.getString(_cursorIndexOfName));
                    _tmpImSessionInfo.setAvatar(_cursor.getString(_cursorIndexOfAvatar));
                    _tmpImSessionInfo.setVersion(_cursor.getLong(_cursorIndexOfVersion));
                    _tmpImSessionInfo.setExt(_cursor.getString(_cursorIndexOfExt));

                }
                _item = new HSessionEntity(_tmpSessionId);
                final String _tmpAnotherUid;
                _tmpAnotherUid = _cursor.getString(_cursorIndexOfOtherUid);
                _item.setAnotherUid(_tmpAnotherUid);
                final int _tmpSessionType;
                _tmpSessionType = _cursor.getInt(_cursorIndexOfSessionType);
                _item.setSessionType(_tmpSessionType);
                final int _tmpParentSetType;
                _tmpParentSetType = _cursor.getInt(_cursorIndexOfParentSetType);
                _item.setParentSetType(_tmpParentSetType);
                final int _tmpSetType;
                _tmpSetType = _cursor.getInt(_cursorIndexOfSetType);
                _item.setSetType(_tmpSetType);
                final boolean _tmpIsTop;
                // Any nonzero stored value becomes true, matching the 1/0 encoding used by the
                // insert adapters.
                _tmpIsTop = _cursor.getInt(_cursorIndexOfIsTop) != 0;
                _item.setTop(_tmpIsTop);
                final boolean _tmpIsNoDisturb;
                _tmpIsNoDisturb = _cursor.getInt(_cursorIndexOfIsNoDisturb) != 0;
                _item.setNoDisturb(_tmpIsNoDisturb);
                final long _tmpSyncTime;
                _tmpSyncTime = _cursor.getLong(_cursorIndexOfSyncTime);
                _item.setSyncTime(_tmpSyncTime);
                final int _tmpUnreadCount;
                _tmpUnreadCount = _cursor.getInt(_cursorIndexOfUnreadCount);
                _item.setUnreadCount(_tmpUnreadCount);
                final boolean _tmpIsLastMsgSyncFinish;
                _tmpIsLastMsgSyncFinish = _cursor.getInt(_cursorIndexOfIsLastMsgSyncFinish) != 0;
                _item.setLastMsgSyncFinish(_tmpIsLastMsgSyncFinish);
                final int _tmpIsDelete;
                _tmpIsDelete = _cursor.getInt(_cursorIndexOfIsDelete);
                // isDelete goes straight into the public field as an int. This query keeps only
                // rows where it is 0, so that is the value seen here.
                _item.isDelete = _tmpIsDelete;
                final String _tmpLastContent;
                _tmpLastContent = _cursor.getString(_cursorIndexOfLastContent);
                _item.setLastContent(_tmpLastContent);
                final int _tmpLastMsgType;
                _tmpLastMsgType = _cursor.getInt(_cursorIndexOfLastMsgType);
                _item.setLastMsgType(_tmpLastMsgType);
                final long _tmpLastMsgTime;
                _tmpLastMsgTime = _cursor.getLong(_cursorIndexOfLastMsgTime);
                _item.setLastMsgTime(_tmpLastMsgTime);
                final int _tmpLastMsgSendState;
                _tmpLastMsgSendState = _cursor.getInt(_cursorIndexOfLastMsgSendState);
                _item.setLastMsgSendState(_tmpLastMsgSendState);
                final String _tmpDraft;
                _tmpDraft = _cursor.getString(_cursorIndexOfDraft);
                _item.setDraft(_tmpDraft);
                final int _tmpDataSource;
                _tmpDataSource = _cursor.getInt(_cursorIndexOfDataSource);
                _item.setDataSource(_tmpDataSource);
                final String _tmpTeamAtMsg;
                _tmpTeamAtMsg = _cursor.getString(_cursorIndexOfTeamAtMsg);
                _item.setTeamAtMsg(_tmpTeamAtMsg);
                final String _tmpLastMsgId;
                _tmpLastMsgId = _cursor.getString(_cursorIndexOfLastMsgId);
                _item.setLastMsgId(_tmpLastMsgId);
                // The nested info is attached last, after all flat columns have been copied, using
                // the value decided before the entity was created.
                _item.setImSessionInfo(_tmpImSessionInfo);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the pooled query released in finally, so an exception
            // thrown while mapping a row still frees both.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Lists every non-deleted session in one parent set whose unread count is not zero, newest
     * first, with no limit. The test is `!= 0`, so a negative stored count is included as well.
     */
    @Override
    public List<HSessionEntity> queryByType(int parentSetType) {
        // No LIMIT is applied, so the result grows with the number of matching sessions.
        final String _sql = "select * from sessions where isDelete=0 and parentSetType=? and unreadCount != 0 order by lastMsgTimestamp desc";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, parentSetType);

        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            final int _cursorIndexOfOtherUid = CursorUtil.getColumnIndexOrThrow(_cursor, "otherUid");
            final int _cursorIndexOfSessionType = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionType");
            final int _cursorIndexOfParentSetType = CursorUtil.getColumnIndexOrThrow(_cursor, "parentSetType");
            final int _cursorIndexOfSetType = CursorUtil.getColumnIndexOrThrow(_cursor, "setType");
            final int _cursorIndexOfIsTop = CursorUtil.getColumnIndexOrThrow(_cursor, "isTop");
            final int _cursorIndexOfIsNoDisturb = CursorUtil.getColumnIndexOrThrow(_cursor, "isFreeOfDisturb");
            final int _cursorIndexOfSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "syncTime");
            final int _cursorIndexOfUnreadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadCount");
            final int _cursorIndexOfIsLastMsgSyncFinish = CursorUtil.getColumnIndexOrThrow(_cursor, "isLastMsgSyncFinish");
            final int _cursorIndexOfIsDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "isDelete");
            final int _cursorIndexOfLastContent = CursorUtil.getColumnIndexOrThrow(_cursor, "lastContent");
            final int _cursorIndexOfLastMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMsgType");
            final int _cursorIndexOfLastMsgTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMsgTimestamp");
            final int _cursorIndexOfLastMsgSendState = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMsgSendState");
            final int _cursorIndexOfDraft = CursorUtil.getColumnIndexOrThrow(_cursor, "draft");
            final int _cursorIndexOfDataSource = CursorUtil.getColumnIndexOrThrow(_cursor, "dataSource");
            final int _cursorIndexOfTeamAtMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "teamAtMsg");
            final int _cursorIndexOfLastMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMsgId");
            final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionId");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
            final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
            final int _cursorIndexOfExt = CursorUtil.getColumnIndexOrThrow(_cursor, "ext");

            final List<HSessionEntity> _result = new ArrayList<HSessionEntity>(_cursor.getCount());
            // Each row is mapped with the same steps as in queryPage, including the all-NULL rule
            // for the nested info.
            while (_cursor.moveToNext()) {
                final HSessionEntity _item;
                final String _tmpSessionId;
                _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
                final HSessionBaseInfo _tmpImSessionInfo;
                if (_cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfAvatar) && _cursor.isNull(_cursorIndexOfVersion) && _cursor.isNull(_cursorIndexOfExt)) {
                    _tmpImSessionInfo = null;
                } else {
                    _tmpImSessionInfo = new HSessionBaseInfo();
                    _tmpImSessionInfo.setName(_cursor.getString(_cursorIndexOfName));
                    _tmpImSessionInfo.setAvatar(_cursor.getString(_cursorIndexOfAvatar));
                    _tmpImSessionInfo.setVersion(_cursor.getLong(_cursorIndexOfVersion));
                    _tmpImSessionInfo.setExt(_cursor.getString(_cursorIndexOfExt));

                }
                _item = new HSessionEntity(_tmpSessionId);
                final String _tmpAnotherUid;
                _tmpAnotherUid = _cursor.getString(_cursorIndexOfOtherUid);
                _item.setAnotherUid(_tmpAnotherUid);
                final int _tmpSessionType;
                _tmpSessionType = _cursor.getInt(_cursorIndexOfSessionType);
                _item.setSessionType(_tmpSessionType);
                final int _tmpParentSetType;
                _tmpParentSetType = _cursor.getInt(_cursorIndexOfParentSetType);
                _item.setParentSetType(_tmpParentSetType);
                final int _tmpSetType;
                _tmpSetType = _cursor.getInt(_cursorIndexOfSetType);
                _item.setSetType(_tmpSetType);
                final boolean _tmpIsTop;
                _tmpIsTop = _cursor.getInt(_cursorIndexOfIsTop) != 0;
                _item.setTop(_tmpIsTop);
                final boolean _tmpIsNoDisturb;
                _tmpIsNoDisturb = _cursor.getInt(_cursorIndexOfIsNoDisturb) != 0;
                _item.setNoDisturb(_tmpIsNoDisturb);
                final long _tmpSyncTime;
                _tmpSyncTime = _cursor.getLong(_cursorIndexOfSyncTime);
                _item.setSyncTime(_tmpSyncTime);
                final int _tmpUnreadCount;
                _tmpUnreadCount = _cursor.getInt(_cursorIndexOfUnreadCount);
                _item.setUnreadCount(_tmpUnreadCount);
                final boolean _tmpIsLastMsgSyncFinish;
                _tmpIsLastMsgSyncFinish = _cursor.getInt(_cursorIndexOfIsLastMsgSyncFinish) != 0;
                _item.setLastMsgSyncFinish(_tmpIsLastMsgSyncFinish);
                final int _tmpIsDelete;
                _tmpIsDelete = _cursor.getInt(_cursorIndexOfIsDelete);
                _item.isDelete = _tmpIsDelete;
                final String _tmpLastContent;
                _tmpLastContent = _cursor.getString(_cursorIndexOfLastContent);
                _item.setLastContent(_tmpLastContent);
                final int _tmpLastMsgType;
                _tmpLastMsgType = _cursor.getInt(_cursorIndexOfLastMsgType);
                _item.setLastMsgType(_tmpLastMsgType);
                final long _tmpLastMsgTime;
                _tmpLastMsgTime = _cursor.getLong(_cursorIndexOfLastMsgTime);
                _item.setLastMsgTime(_tmpLastMsgTime);
                final int _tmpLastMsgSendState;
                _tmpLastMsgSendState = _cursor.getInt(_cursorIndexOfLastMsgSendState);
                _item.setLastMsgSendState(_tmpLastMsgSendState);
                final String _tmpDraft;
                _tmpDraft = _cursor.getString(_cursorIndexOfDraft);
                _item.setDraft(_tmpDraft);
                final int _tmpDataSource;
                _tmpDataSource = _cursor.getInt(_cursorIndexOfDataSource);
                _item.setDataSource(_tmpDataSource);
                final String _tmpTeamAtMsg;
                _tmpTeamAtMsg = _cursor.getString(_cursorIndexOfTeamAtMsg);
                _item.setTeamAtMsg(_tmpTeamAtMsg);
                final String _tmpLastMsgId;
                _tmpLastMsgId = _cursor.getString(_cursorIndexOfLastMsgId);
                _item.setLastMsgId(_tmpLastMsgId);
                _item.setImSessionInfo(_tmpImSessionInfo);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Looks up one non-deleted session by id and returns null when none exists or the row has been
     * soft-deleted. A null id binds NULL, which matches nothing, so the result is null.
     */
    @Override
    public HSessionEntity querySessionById(String sessionId) {
        final String _sql = "select * from sessions where sessionId=? and isDelete = 0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (sessionId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, sessionId);
        }

        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            final int _cursorIndexOfOtherUid = CursorUtil.getColumnIndexOrThrow(_cursor, "otherUid");
            final int _cursorIndexOfSessionType = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionType");
            final int _cursorIndexOfParentSetType = CursorUtil.getColumnIndexOrThrow(_cursor, "parentSetType");
            final int _cursorIndexOfSetType = CursorUtil.getColumnIndexOrThrow(_cursor, "setType");
            final int _cursorIndexOfIsTop = CursorUtil.getColumnIndexOrThrow(_cursor, "isTop");
            final int _cursorIndexOfIsNoDisturb = CursorUtil.getColumnIndexOrThrow(_cursor, "isFreeOfDisturb");
            final int _cursorIndexOfSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "syncTime");
            final int _cursorIndexOfUnreadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadCount");
            final int _cursorIndexOfIsLastMsgSyncFinish = CursorUtil.getColumnIndexOrThrow(_cursor, "isLastMsgSyncFinish");
            final int _cursorIndexOfIsDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "isDelete");
            final int _cursorIndexOfLastContent = CursorUtil.getColumnIndexOrThrow(_cursor, "lastContent");
            final int _cursorIndexOfLastMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMsgType");
            final int _cursorIndexOfLastMsgTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMsgTimestamp");
            final int _cursorIndexOfLastMsgSendState = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMsgSendState");
            final int _cursorIndexOfDraft = CursorUtil.getColumnIndexOrThrow(_cursor, "draft");
            final int _cursorIndexOfDataSource = CursorUtil.getColumnIndexOrThrow(_cursor, "dataSource");
            final int _cursorIndexOfTeamAtMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "teamAtMsg");
            final int _cursorIndexOfLastMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMsgId");
            final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionId");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
            final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
            final int _cursorIndexOfExt = CursorUtil.getColumnIndexOrThrow(_cursor, "ext");

            final HSessionEntity _result;
            // Only the first row is read. If several non-deleted rows shared a sessionId, the one
            // SQLite returns first is used and the rest are ignored.
            if (_cursor.moveToFirst()) {
                final String _tmpSessionId;
                _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
                final HSessionBaseInfo _tmpImSessionInfo;
                if (_cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfAvatar) && _cursor.isNull(_cursorIndexOfVersion) && _cursor.isNull(_cursorIndexOfExt)) {
                    _tmpImSessionInfo = null;
                } else {
                    _tmpImSessionInfo = new HSessionBaseInfo();
                    _tmpImSessionInfo.setName(_cursor.getString(_cursorIndexOfName));
                    _tmpImSessionInfo.setAvatar(_cursor.getString(_cursorIndexOfAvatar));
                    _tmpImSessionInfo.setVersion(_cursor.getLong(_cursorIndexOfVersion));
                    _tmpImSessionInfo.setExt(_cursor.getString(_cursorIndexOfExt));

                }
                _result = new HSessionEntity(_tmpSessionId);
                final String _tmpAnotherUid;
                _tmpAnotherUid = _cursor.getString(_cursorIndexOfOtherUid);
                _result.setAnotherUid(_tmpAnotherUid);
                final int _tmpSessionType;
                _tmpSessionType = _cursor.getInt(_cursorIndexOfSessionType);
                _result.setSessionType(_tmpSessionType);
                final int _tmpParentSetType;
                _tmpParentSetType = _cursor.getInt(_cursorIndexOfParentSetType);
                _result.setParentSetType(_tmpParentSetType);
                final int _tmpSetType;
                _tmpSetType = _cursor.getInt(_cursorIndexOfSetType);
                _result.setSetType(_tmpSetType);
                final boolean _tmpIsTop;
                _tmpIsTop = _cursor.getInt(_cursorIndexOfIsTop) != 0;
                _result.setTop(_tmpIsTop);
                final boolean _tmpIsNoDisturb;
                _tmpIsNoDisturb = _cursor.getInt(_cursorIndexOfIsNoDisturb) != 0;
                _result.setNoDisturb(_tmpIsNoDisturb);
                final long _tmpSyncTime;
                _tmpSyncTime = _cursor.getLong(_cursorIndexOfSyncTime);
                _result.setSyncTime(_tmpSyncTime);
                final int _tmpUnreadCount;
                _tmpUnreadCount = _cursor.getInt(_cursorIndexOfUnreadCount);
                _result.setUnreadCount(_tmpUnreadCount);
                final boolean _tmpIsLastMsgSyncFinish;
                _tmpIsLastMsgSyncFinish = _cursor.getInt(_cursorIndexOfIsLastMsgSyncFinish) != 0;
                _result.setLastMsgSyncFinish(_tmpIsLastMsgSyncFinish);
                final int _tmpIsDelete;
                _tmpIsDelete = _cursor.getInt(_cursorIndexOfIsDelete);
                _result.isDelete = _tmpIsDelete;
                final String _tmpLastContent;
                _tmpLastContent = _cursor.getString(_cursorIndexOfLastContent);
                _result.setLastContent(_tmpLastContent);
                final int _tmpLastMsgType;
                _tmpLastMsgType = _cursor.getInt(_cursorIndexOfLastMsgType);
                _result.setLastMsgType(_tmpLastMsgType);
                final long _tmpLastMsgTime;
                _tmpLastMsgTime = _cursor.getLong(_cursorIndexOfLastMsgTime);
                _result.setLastMsgTime(_tmpLastMsgTime);
                final int _tmpLastMsgSendState;
                _tmpLastMsgSendState = _cursor.getInt(_cursorIndexOfLastMsgSendState);
                _result.setLastMsgSendState(_tmpLastMsgSendState);
                final String _tmpDraft;
                _tmpDraft = _cursor.getString(_cursorIndexOfDraft);
                _result.setDraft(_tmpDraft);
                final int _tmpDataSource;
                _tmpDataSource = _cursor.getInt(_cursorIndexOfDataSource);
                _result.setDataSource(_tmpDataSource);
                final String _tmpTeamAtMsg;
                _tmpTeamAtMsg = _cursor.getString(_cursorIndexOfTeamAtMsg);
                _result.setTeamAtMsg(_tmpTeamAtMsg);
                final String _tmpLastMsgId;
                _tmpLastMsgId = _cursor.getString(_cursorIndexOfLastMsgId);
                _result.setLastMsgId(_tmpLastMsgId);
                _result.setImSessionInfo(_tmpImSessionInfo);
            } else {
                // An empty cursor produces null rather than an exception, so callers must check
                // the result.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Despite the method name, this matches the setType column, not parentSetType, against the
     * argument and skips soft-deleted rows. No ORDER BY is given, so the list order is whatever
     * SQLite returns.
     */
    @Override
    public List<HSessionEntity> queryByParentSetType(int setType) {
        // This filter has no unread or pin conditions, so every non-deleted row with that setType
        // is returned.
        final String _sql = "select * from sessions where setType = ? and isDelete = 0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, setType);

        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            final int _cursorIndexOfOtherUid = CursorUtil.getColumnIndexOrThrow(_cursor, "otherUid");
            final int _cursorIndexOfSessionType = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionType");
            final int _cursorIndexOfParentSetType = CursorUtil.getColumnIndexOrThrow(_cursor, "parentSetType");
            final int _cursorIndexOfSetType = CursorUtil.getColumnIndexOrThrow(_cursor, "setType");
            final int _cursorIndexOfIsTop = CursorUtil.getColumnIndexOrThrow(_cursor, "isTop");
            final int _cursorIndexOfIsNoDisturb = CursorUtil.getColumnIndexOrThrow(_cursor, "isFreeOfDisturb");
            final int _cursorIndexOfSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "syncTime");
            final int _cursorIndexOfUnreadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadCount");
            final int _cursorIndexOfIsLastMsgSyncFinish = CursorUtil.getColumnIndexOrThrow(_cursor, "isLastMsgSyncFinish");
            final int _cursorIndexOfIsDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "isDelete");
            final int _cursorIndexOfLastContent = CursorUtil.getColumnIndexOrThrow(_cursor, "lastContent");
            final int _cursorIndexOfLastMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMsgType");
            final int _cursorIndexOfLastMsgTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMsgTimestamp");
            final int _cursorIndexOfLastMsgSendState = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMsgSendState");
            final int _cursorIndexOfDraft = CursorUtil.getColumnIndexOrThrow(_cursor, "draft");
            final int _cursorIndexOfDataSource = CursorUtil.getColumnIndexOrThrow(_cursor, "dataSource");
            final int _cursorIndexOfTeamAtMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "teamAtMsg");
            final int _cursorIndexOfLastMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMsgId");
            final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionId");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
            final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
            final int _cursorIndexOfExt = CursorUtil.getColumnIndexOrThrow(_cursor, "ext");

            // Rows are mapped and collected exactly as in the other list queries.
            final List<HSessionEntity> _result = new ArrayList<HSessionEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final HSessionEntity _item;
                final String _tmpSessionId;
                _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
                final HSessionBaseInfo _tmpImSessionInfo;
                if (_cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfAvatar) && _cursor.isNull(_cursorIndexOfVersion) && _cursor.isNull(_cursorIndexOfExt)) {
                    _tmpImSessionInfo = null;
                } else {
                    _tmpImSessionInfo = new HSessionBaseInfo();
                    _tmpImSessionInfo.setName(_cursor.getString(_cursorIndexOfName));
                    _tmpImSessionInfo.setAvatar(_cursor.getString(_cursorIndexOfAvatar));
                    _tmpImSessionInfo.setVersion(_cursor.getLong(_cursorIndexOfVersion));
                    _tmpImSessionInfo.setExt(_cursor.getString(_cursorIndexOfExt));

                }
                _item = new HSessionEntity(_tmpSessionId);
                final String _tmpAnotherUid;
                _tmpAnotherUid = _cursor.getString(_cursorIndexOfOtherUid);
                _item.setAnotherUid(_tmpAnotherUid);
                final int _tmpSessionType;
                _tmpSessionType = _cursor.getInt(_cursorIndexOfSessionType);
                _item.setSessionType(_tmpSessionType);
                final int _tmpParentSetType;
                _tmpParentSetType = _cursor.getInt(_cursorIndexOfParentSetType);
                _item.setParentSetType(_tmpParentSetType);
                final int _tmpSetType;
                _tmpSetType = _cursor.getInt(_cursorIndexOfSetType);
                _item.setSetType(_tmpSetType);
                final boolean _tmpIsTop;
                _tmpIsTop = _cursor.getInt(_cursorIndexOfIsTop) != 0;
                _item.setTop(_tmpIsTop);
                final boolean _tmpIsNoDisturb;
                _tmpIsNoDisturb = _cursor.getInt(_cursorIndexOfIsNoDisturb) != 0;
                _item.setNoDisturb(_tmpIsNoDisturb);
                final long _tmpSyncTime;
                _tmpSyncTime = _cursor.getLong(_cursorIndexOfSyncTime);
                _item.setSyncTime(_tmpSyncTime);
                final int _tmpUnreadCount;
                _tmpUnreadCount = _cursor.getInt(_cursorIndexOfUnreadCount);
                _item.setUnreadCount(_tmpUnreadCount);
                final boolean _tmpIsLastMsgSyncFinish;
                _tmpIsLastMsgSyncFinish = _cursor.getInt(_cursorIndexOfIsLastMsgSyncFinish) != 0;
                _item.setLastMsgSyncFinish(_tmpIsLastMsgSyncFinish);
                final int _tmpIsDelete;
                _tmpIsDelete = _cursor.getInt(_cursorIndexOfIsDelete);
                _item.isDelete = _tmpIsDelete;
                final String _tmpLastContent;
                _tmpLastContent = _cursor.getString(_cursorIndexOfLastContent);
                _item.setLastContent(_tmpLastContent);
                final int _tmpLastMsgType;
                _tmpLastMsgType = _cursor.getInt(_cursorIndexOfLastMsgType);
                _item.setLastMsgType(_tmpLastMsgType);
                final long _tmpLastMsgTime;
                _tmpLastMsgTime = _cursor.getLong(_cursorIndexOfLastMsgTime);
                _item.setLastMsgTime(_tmpLastMsgTime);
                final int _tmpLastMsgSendState;
                _tmpLastMsgSendState = _cursor.getInt(_cursorIndexOfLastMsgSendState);
                _item.setLastMsgSendState(_tmpLastMsgSendState);
                final String _tmpDraft;
                _tmpDraft = _cursor.getString(_cursorIndexOfDraft);
                _item.setDraft(_tmpDraft);
                final int _tmpDataSource;
                _tmpDataSource = _cursor.getInt(_cursorIndexOfDataSource);
                _item.setDataSource(_tmpDataSource);
                final String _tmpTeamAtMsg;
                _tmpTeamAtMsg = _cursor.getString(_cursorIndexOfTeamAtMsg);
                _item.setTeamAtMsg(_tmpTeamAtMsg);
                final String _tmpLastMsgId;
                _tmpLastMsgId = _cursor.getString(_cursorIndexOfLastMsgId);
                _item.setLastMsgId(_tmpLastMsgId);
                _item.setImSessionInfo(_tmpImSessionInfo);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the non-deleted session with the largest lastMsgTimestamp in the given parent set,
     * or null when there is none. The isTop flag plays no part in the choice. When timestamps tie,
     * SQLite decides which row comes first.
     */
    @Override
    public HSessionEntity queryTopSession(int parentSetType) {
        // `limit 1` leaves at most one row, and `select *from` is valid SQL even without the
        // space.
        final String _sql = "select *from sessions where parentSetType = ? and isDelete = 0 order by lastMsgTimestamp desc limit 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, parentSetType);

        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            final int _cursorIndexOfOtherUid = CursorUtil.getColumnIndexOrThrow(_cursor, "otherUid");
            final int _cursorIndexOfSessionType = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionType");
            final int _cursorIndexOfParentSetType = CursorUtil.getColumnIndexOrThrow(_cursor, "parentSetType");
            final int _cursorIndexOfSetType = CursorUtil.getColumnIndexOrThrow(_cursor, "setType");
            final int _cursorIndexOfIsTop = CursorUtil.getColumnIndexOrThrow(_cursor, "isTop");
            final int _cursorIndexOfIsNoDisturb = CursorUtil.getColumnIndexOrThrow(_cursor, "isFreeOfDisturb");
            final int _cursorIndexOfSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "syncTime");
            final int _cursorIndexOfUnreadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadCount");
            final int _cursorIndexOfIsLastMsgSyncFinish = CursorUtil.getColumnIndexOrThrow(_cursor, "isLastMsgSyncFinish");
            final int _cursorIndexOfIsDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "isDelete");
            final int _cursorIndexOfLastContent = CursorUtil.getColumnIndexOrThrow(_cursor, "lastContent");
            final int _cursorIndexOfLastMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMsgType");
            final int _cursorIndexOfLastMsgTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMsgTimestamp");
            final int _cursorIndexOfLastMsgSendState = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMsgSendState");
            final int _cursorIndexOfDraft = CursorUtil.getColumnIndexOrThrow(_cursor, "draft");
            final int _cursorIndexOfDataSource = CursorUtil.getColumnIndexOrThrow(_cursor, "dataSource");
            final int _cursorIndexOfTeamAtMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "teamAtMsg");
            final int _cursorIndexOfLastMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMsgId");
            final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionId");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
            final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
            final int _cursorIndexOfExt = CursorUtil.getColumnIndexOrThrow(_cursor, "ext");

            final HSessionEntity _result;
            // moveToFirst fails on an empty result, which leads to the null return below.
            if (_cursor.moveToFirst()) {
                final String _tmpSessionId;
                _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
                final HSessionBaseInfo _tmpImSessionInfo;
                if (_cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfAvatar) && _cursor.isNull(_cursorIndexOfVersion) && _cursor.isNull(_cursorIndexOfExt)) {
                    _tmpImSessionInfo = null;
                } else {
                    _tmpImSessionInfo = new HSessionBaseInfo();
                    _tmpImSessionInfo.setName(_cursor.getString(_cursorIndexOfName));
                    _tmpImSessionInfo.setAvatar(_cursor.getString(_cursorIndexOfAvatar));
                    _tmpImSessionInfo.setVersion(_cursor.getLong(_cursorIndexOfVersion));
                    _tmpImSessionInfo.setExt(_cursor.getString(_cursorIndexOfExt));

                }
                _result = new HSessionEntity(_tmpSessionId);
                final String _tmpAnotherUid;
                _tmpAnotherUid = _cursor.getString(_cursorIndexOfOtherUid);
                _result.setAnotherUid(_tmpAnotherUid);
                final int _tmpSessionType;
                _tmpSessionType = _cursor.getInt(_cursorIndexOfSessionType);
                _result.setSessionType(_tmpSessionType);
                final int _tmpParentSetType;
                _tmpParentSetType = _cursor.getInt(_cursorIndexOfParentSetType);
                _result.setParentSetType(_tmpParentSetType);
                final int _tmpSetType;
                _tmpSetType = _cursor.getInt(_cursorIndexOfSetType);
                _result.setSetType(_tmpSetType);
                final boolean _tmpIsTop;
                _tmpIsTop = _cursor.getInt(_cursorIndexOfIsTop) != 0;
                _result.setTop(_tmpIsTop);
                final boolean _tmpIsNoDisturb;
                _tmpIsNoDisturb = _cursor.getInt(_cursorIndexOfIsNoDisturb) != 0;
                _result.setNoDisturb(_tmpIsNoDisturb);
                final long _tmpSyncTime;
                _tmpSyncTime = _cursor.getLong(_cursorIndexOfSyncTime);
                _result.setSyncTime(_tmpSyncTime);
                final int _tmpUnreadCount;
                _tmpUnreadCount = _cursor.getInt(_cursorIndexOfUnreadCount);
                _result.setUnreadCount(_tmpUnreadCount);
                final boolean _tmpIsLastMsgSyncFinish;
                _tmpIsLastMsgSyncFinish = _cursor.getInt(_cursorIndexOfIsLastMsgSyncFinish) != 0;
                _result.setLastMsgSyncFinish(_tmpIsLastMsgSyncFinish);
                final int _tmpIsDelete;
                _tmpIsDelete = _cursor.getInt(_cursorIndexOfIsDelete);
                _result.isDelete = _tmpIsDelete;
                final String _tmpLastContent;
                _tmpLastContent = _cursor.getString(_cursorIndexOfLastContent);
                _result.setLastContent(_tmpLastContent);
                final int _tmpLastMsgType;
                _tmpLastMsgType = _cursor.getInt(_cursorIndexOfLastMsgType);
                _result.setLastMsgType(_tmpLastMsgType);
                final long _tmpLastMsgTime;
                _tmpLastMsgTime = _cursor.getLong(_cursorIndexOfLastMsgTime);
                _result.setLastMsgTime(_tmpLastMsgTime);
                final int _tmpLastMsgSendState;
                _tmpLastMsgSendState = _cursor.getInt(_cursorIndexOfLastMsgSendState);
                _result.setLastMsgSendState(_tmpLastMsgSendState);
                final String _tmpDraft;
                _tmpDraft = _cursor.getString(_cursorIndexOfDraft);
                _result.setDraft(_tmpDraft);
                final int _tmpDataSource;
                _tmpDataSource = _cursor.getInt(_cursorIndexOfDataSource);
                _result.setDataSource(_tmpDataSource);
                final String _tmpTeamAtMsg;
                _tmpTeamAtMsg = _cursor.getString(_cursorIndexOfTeamAtMsg);
                _result.setTeamAtMsg(_tmpTeamAtMsg);
                final String _tmpLastMsgId;
                _tmpLastMsgId = _cursor.getString(_cursorIndexOfLastMsgId);
                _result.setLastMsgId(_tmpLastMsgId);
                _result.setImSessionInfo(_tmpImSessionInfo);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Adds up unreadCount over non-deleted, non-muted sessions in one parent set. Example: three
     * matching sessions with counts 2, 5 and 3, where the 5 is muted through isFreeOfDisturb, give
     * 5.
     */
    @Override
    public int countByType(int type) {
        // An aggregate without GROUP BY always yields one row. When no rows match, SUM gives SQL
        // NULL rather than 0.
        final String _sql = "select sum(unreadCount) from sessions where parentSetType == ? and isDelete = 0 and isFreeOfDisturb=0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, type);

        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            if (_cursor.moveToFirst()) {
                final int _result;
                // The result is read by position 0 because the single result column has no alias
                // to look up by name. The sum is read as an int.
                _result = _cursor.getInt(0);
                return _result;
            } else {
                return 0;
            }
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Soft delete: rows are flagged with isDelete = 1 instead of being removed.
    @Override
    public int deleteSessionsByIds(String... sessionId) {
        // Rows stay in the table and every filtering query stops returning them. The return value
        // counts the rows matched, including rows that already had isDelete = 1, because there is
        // no `!=` guard here.
        this.__db.assertNotSuspendingTransaction();
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // The SQL is built for each call because its length depends on how many ids are passed.
        // The statement is compiled directly rather than taken from a shared pool.
        _stringBuilder.append("update sessions set isDelete = 1 where sessionId in (");
        final int _inputSize = sessionId.length;
        // Writes one placeholder per id, so ("a", "b", "c") gives `in (?,?,?)` bound at positions
        // 1 to 3. With no ids the list is empty, which SQLite accepts and treats as matching
        // nothing, so 0 is returned.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = this.__db.compileStatement(_sql);
        int _argIndex = 1;
        // Ids are bound in argument order. A null id binds NULL, which no row matches. A duplicate
        // id still matches its row only once.
        for (String _item : sessionId) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        // All ids are bound before the transaction begins, so only the UPDATE itself runs inside
        // it.
        this.__db.beginTransaction();
        try {
            // executeUpdateDelete returns the number of rows the UPDATE touched, which is the
            // value handed back to the caller.
            int result = _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
            return result;
        } finally {
            this.__db.endTransaction();
        }
    }
}
