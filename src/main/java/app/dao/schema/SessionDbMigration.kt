/*
 * Holds, as plain values, the layout of the session database and the data for carrying two of its
 * tables over. It includes the rename statements built by MigrationSql.renameTableSql for messages
 * and sessions, column-pair lists for those two tables, and full TableInfo layouts for sessions,
 * messages, comm_info and book_mark. The class has no methods, and every property is a val built
 * when an instance is made. Table and column names must stay in step with the @Query strings in
 * SessionDao, MessageDao, CommInfoDao and BookmarkDao.
 */
package app.dao.schema

import com.velvatra.hermes.db.update.ColumnInfo
import com.velvatra.hermes.db.update.CopyColumnInfo
import com.velvatra.hermes.db.update.MigrationSql
import com.velvatra.hermes.db.update.TableIndexInfo
import com.velvatra.hermes.db.update.TableInfo

/**
 * Only sessions and messages get a temp name, a rename statement and a copy list; comm_info and
 * book_mark appear only as final layouts.
 */
class SessionDbMigration : TableSchema() {
    /**
     * This is the same text as the second argument in sessionsTempTables, but the array repeats
     * the literal instead of reading this field, so a rename must change both.
     */
    val sessionsTempName = "sessions_temp"
    /**
     * Likewise repeated as a literal in messagesTempTables.
     */
    val messagesTempName = "messages_temp"
    /**
     * Holds the one string that MigrationSql.renameTableSql returns for the pair messages and
     * messages_temp.
     */
    val messagesTempTables = arrayOf<String>(
            MigrationSql.renameTableSql("messages", "messages_temp")
    )
    /**
     * Same shape as messagesTempTables, for sessions.
     */
    val sessionsTempTables = arrayOf<String>(
            MigrationSql.renameTableSql("sessions", "sessions_temp")
    )
    /**
     * Thirteen name pairs. Each first name is a column declared in sessionsTable below, while some
     * second names, such as updateTimestamp and imSessionType, appear in no table declared here.
     * sessionType is a first name in one pair and a second name in another, where it is paired
     * with parentSetType, so the name does not map to itself. The eight sessionsTable columns with
     * no pair are name, avatar, version, setType, isLastMsgSyncFinish, lastMsgType, draft and
     * dataSource.
     */
    val sessionsCopyColumns = arrayOf(
            CopyColumnInfo("sessionId", "sessionId"),
            CopyColumnInfo("otherUid", "otherUid"),
            CopyColumnInfo("parentSetType", "sessionType"),
            CopyColumnInfo("isTop", "isTop"),
            CopyColumnInfo("isFreeOfDisturb", "isFreeOfDisturb"),
            CopyColumnInfo("syncTime", "updateTimestamp"),
            CopyColumnInfo("unreadCount", "unreadCount"),
            CopyColumnInfo("isDelete", "isDelete"),
            CopyColumnInfo("ext", "ext"),
            CopyColumnInfo("lastContent", "lastContent"),
            CopyColumnInfo("lastMsgTimestamp", "lastMsgTimestamp"),
            CopyColumnInfo("lastMsgSendState", "lastMsgSendState"),
            CopyColumnInfo("sessionType", "imSessionType")
    )
    /**
     * Eleven pairs, built the same way: every first name is a messagesTable column, while
     * senderAccId, msgTimestamp and imSessionType are second names found in no table here. Of the
     * 22 messagesTable columns, 11 have no pair, among them serverMsgId, attachmentState,
     * channelType, hmSI and isFirstMsg. attachStatus is paired, but the similarly named
     * attachmentState is not.
     */
    val messagesCopyColumns = arrayOf(
            CopyColumnInfo("msgId", "msgId"),
            CopyColumnInfo("sessionId", "sessionId"),
            CopyColumnInfo("fromAccId", "senderAccId"),
            CopyColumnInfo("msgType", "msgType"),
            CopyColumnInfo("ext", "ext"),
            CopyColumnInfo("msgContent", "msgContent"),
            CopyColumnInfo("msgSendTimestamp", "msgTimestamp"),
            CopyColumnInfo("msgReadState", "msgReadState"),
            CopyColumnInfo("msgSendState", "msgSendState"),
            CopyColumnInfo("attachStatus", "attachStatus"),
            CopyColumnInfo("sessionType", "imSessionType")
    )

    /**
     * Layout for sessions. The String sessionId is the only key and must be non-null, and isDelete
     * is explicitly nullable. Most other columns give only a defaultValue: 0L for the time columns
     * syncTime and lastMsgTimestamp, and Int 0 for the rest. The indexes on sessionType and
     * parentSetType line up with SessionDao, five of whose queries filter on parentSetType. The
     * setType filter and syncTime sort in queryPage have no declared index.
     */
    val sessionsTable = TableInfo(
            "sessions",
            arrayOf(
                    ColumnInfo(isPrimaryKey = true,
                            columnName = "sessionId",
                            columnType = String::class.java,
                            canBeNull = false
                    ),
                    ColumnInfo(columnName = "name",
                            columnType = String::class.java ),
                    ColumnInfo(
                            columnName = "avatar",
                            columnType = String::class.java ),
                    ColumnInfo(
                            columnName = "version",
                            defaultValue = 0  ),
                    ColumnInfo(
                            columnName = "ext",
                            columnType = String::class.java  ),
                    ColumnInfo(
                            columnName = "otherUid",
                            columnType = String::class.java  ),
                    ColumnInfo(
                            columnName = "sessionType",
                            defaultValue = 0
                    ),
                    ColumnInfo(
                            columnName = "parentSetType",
                            defaultValue = 0
                    ),
                    ColumnInfo(
                            columnName = "setType",
                            defaultValue = 0
                    ),
                    ColumnInfo(
                            columnName = "isTop",
                            defaultValue = 0
                    ),
                    ColumnInfo(
                            columnName = "isFreeOfDisturb",
                            defaultValue = 0
                    ),
                    ColumnInfo(// tag 会话同步时间
                            columnName = "syncTime",
                            defaultValue = 0L
                    ),
                    ColumnInfo(
                            columnName = "unreadCount",
                            defaultValue = 0),
                    ColumnInfo(
                            columnName = "isLastMsgSyncFinish",
                            defaultValue = 0),
                    ColumnInfo(
                            columnName = "isDelete",
                            defaultValue = 0,
                            canBeNull = true),
                    ColumnInfo(columnName = "lastContent",
                            columnType = String::class.java),
                    ColumnInfo(columnName = "lastMsgType",
                            defaultValue = 0),
                    ColumnInfo(// tag 会话最新消息发送时间
                            columnName = "lastMsgTimestamp",
                            defaultValue = 0L
                    ),
                    ColumnInfo(columnName = "lastMsgSendState",
                            defaultValue = 0),
                    ColumnInfo(columnName = "draft",
                            columnType = String::class.java ),
                    ColumnInfo(columnName = "dataSource",
                            defaultValue = 0)
            ),
            indexInfoList = arrayOf(
                    TableIndexInfo(
                            columnName = "sessionType"
                    ),
                    TableIndexInfo(
                            columnName = "parentSetType"
                    )
            )
    )
    /**
     * Layout for messages, keyed by a non-null String msgId. Its index is on sessionId, the column
     * that every MessageDao query filters on except the two msgId lookups. msgSendTimestamp
     * defaults to 0L and is what queryBeforeTime and queryLastBySession sort on. The only non-zero
     * defaults are msgReadState at 2 and msgSendState, syncEnabled, shouldBeCounted and
     * persistEnable at 1; updateSendState overwrites msgSendState.
     */
    val messagesTable = TableInfo(
            "messages",
            arrayOf(
                    ColumnInfo(isPrimaryKey = true,
                            columnName = "msgId",
                            columnType = String::class.java,
                            canBeNull = false
                    ),
                    ColumnInfo(columnName = "serverMsgId",
                            columnType = String::class.java ),
                    ColumnInfo(
                            columnName = "sessionId",
                            columnType = String::class.java ),
                    ColumnInfo(columnName = "fromAccId",
                            columnType = String::class.java  ),
                    ColumnInfo(columnName = "msgType",
                            defaultValue = 0  ),
                    ColumnInfo(columnName = "ext",
                            columnType = String::class.java  ),
                    ColumnInfo(columnName = "msgContent",
                            columnType = String::class.java  ),
                    ColumnInfo(columnName = "msgSendTimestamp",
                            defaultValue = 0L  ),
                    ColumnInfo(columnName = "attachmentState",
                            defaultValue = 0
                    ),
                    ColumnInfo(columnName = "msgReadState",
                            defaultValue = 2
                    ),
                    ColumnInfo(columnName = "channelType",
                            defaultValue = 0),
                    ColumnInfo(columnName = "syncEnabled",
                            defaultValue = 1  ),
                    ColumnInfo(columnName = "shouldBeCounted",
                            defaultValue = 1  ),
                    ColumnInfo(columnName = "persistEnable",
                            defaultValue = 1  ),
                    ColumnInfo(columnName = "hmSI",
                            columnType = String::class.java  ),
                    ColumnInfo(columnName = "msgSendState",
                            defaultValue = 1  ),
                    ColumnInfo(columnName = "sessionParentSetType",
                            defaultValue = 0  ),
                    ColumnInfo(columnName = "sessionType",
                            defaultValue = 0  ),
                    ColumnInfo(columnName = "isDelete",
                            defaultValue = 0  ),
                    ColumnInfo(columnName = "attachStatus",
                            defaultValue = 0  ),
                    ColumnInfo(columnName = "isFirstMsg",
                            defaultValue = 0  ),
                    ColumnInfo(columnName = "dataSource",
                            defaultValue = 0  )
            ),
            indexInfoList = arrayOf(
                    TableIndexInfo(
                            columnName = "sessionId"
                    )
            )
    )
    /**
     * Layout for comm_info: one String id key, two Long time columns defaulting to 0L and a config
     * string, matching CommInfoDao, which passes a session id as the id. The column name
     * sessionLastLoaMoreTime must be kept letter for letter, since CommInfoDao's queries spell it
     * the same way.
     */
    val commInfoTable = TableInfo("comm_info",
            arrayOf(
                    ColumnInfo(isPrimaryKey = true,
                            columnName = "id",
                            columnType = String::class.java,
                            canBeNull = false
                    ),
                    ColumnInfo(columnName = "sessionLastSyncTime",
                            defaultValue = 0L
                    ),
                    ColumnInfo(
                            columnName = "sessionLastLoaMoreTime",
                            defaultValue = 0L

                    ),
                    ColumnInfo(columnName = "sessionConfigInfo",
                            columnType = String::class.java
                    )
            )
    )

    val bookMarkTable = TableInfo(
            "book_mark",
            arrayOf(
                    ColumnInfo(isPrimaryKey = true,
                            primaryKeyIsAuto = true,
                            columnName = "bookmarkId",
                            defaultValue = 0L
                    ),
                    ColumnInfo(
                            columnName = "beginSyncTime",
                            defaultValue = 0L
                    ),
                    ColumnInfo(
                            columnName = "endSyncTime",
                            defaultValue = 0L
                    ),
                    ColumnInfo(
                            columnName = "type",
                            defaultValue = 0
                    ),
                    ColumnInfo(
                            columnName = "sessionId",
                            columnType = String::class.java
                    )
            ),
            indexInfoList = arrayOf(
                    TableIndexInfo(columnName = "sessionId"),
                    TableIndexInfo(columnName = "type")
            )
    )
}
