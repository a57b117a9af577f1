package app.dao.schema

import com.velvatra.hermes.db.update.ColumnInfo
import com.velvatra.hermes.db.update.CopyColumnInfo
import com.velvatra.hermes.db.update.MigrationSql
import com.velvatra.hermes.db.update.TableIndexInfo
import com.velvatra.hermes.db.update.TableInfo

/**
 * Supports a rename-and-copy migration. The old sessions and messages tables are renamed to temp
 * names, which frees the original names for the new layouts defined below.
 */
class SessionDbMigration : TableSchema() {
    /**
     * These two names must stay equal to the rename targets written literally in
     * sessionsTempTables and messagesTempTables.
     */
    val sessionsTempName = "sessions_temp"
    val messagesTempName = "messages_temp"
    /**
     * The rename must happen before messagesTable can be created under the name messages.
     */
    val messagesTempTables = arrayOf<String>(
            MigrationSql.renameTableSql("messages", "messages_temp")
    )
    val sessionsTempTables = arrayOf<String>(
            MigrationSql.renameTableSql("sessions", "sessions_temp")
    )
    /**
     * Each pair reads new column, then old column, as the new sessions layout shows. parentSetType
     * takes the old sessionType, syncTime takes updateTimestamp, and sessionType takes
     * imSessionType. So sessionType changes meaning across the migration. New columns absent here,
     * such as name, avatar, version, setType and draft, are not filled from the old table.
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
     * Pairs use the same new-then-old order. fromAccId takes senderAccId, msgSendTimestamp takes
     * msgTimestamp, and sessionType takes imSessionType. serverMsgId, hmSI, attachmentState and
     * the flag columns are not filled from the old table.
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
     * The parentSetType index serves SessionDao, whose list queries all filter on it. syncTime
     * orders queryPage and queryTopSession. isDelete is the only column here marked nullable.
     */
    val sessionsTable = TableInfo(
            "sessions",
            arrayOf(
                    ColumnInfo(isPrimaryKey = true,
                            fieldName = "sessionId",
                            fieldClass = String::class.java,
                            nullable = false
                    ),
                    ColumnInfo(fieldName = "name",
                            fieldClass = String::class.java ),
                    ColumnInfo(
                            fieldName = "avatar",
                            fieldClass = String::class.java ),
                    ColumnInfo(
                            fieldName = "version",
                            defaultValue = 0  ),
                    ColumnInfo(
                            fieldName = "ext",
                            fieldClass = String::class.java  ),
                    ColumnInfo(
                            fieldName = "otherUid",
                            fieldClass = String::class.java  ),
                    ColumnInfo(
                            fieldName = "sessionType",
                            defaultValue = 0
                    ),
                    ColumnInfo(
                            fieldName = "parentSetType",
                            defaultValue = 0
                    ),
                    ColumnInfo(
                            fieldName = "setType",
                            defaultValue = 0
                    ),
                    ColumnInfo(
                            fieldName = "isTop",
                            defaultValue = 0
                    ),
                    ColumnInfo(
                            fieldName = "isFreeOfDisturb",
                            defaultValue = 0
                    ),
                    ColumnInfo(// tag 会话同步时间
                            fieldName = "syncTime",
                            defaultValue = 0L
                    ),
                    ColumnInfo(
                            fieldName = "unreadCount",
                            defaultValue = 0),
                    ColumnInfo(
                            fieldName = "isLastMsgSyncFinish",
                            defaultValue = 0),
                    ColumnInfo(
                            fieldName = "isDelete",
                            defaultValue = 0,
                            nullable = true),
                    ColumnInfo(fieldName = "lastContent",
                            fieldClass = String::class.java),
                    ColumnInfo(fieldName = "lastMsgType",
                            defaultValue = 0),
                    ColumnInfo(// tag 会话最新消息发送时间
                            fieldName = "lastMsgTimestamp",
                            defaultValue = 0L
                    ),
                    ColumnInfo(fieldName = "lastMsgSendState",
                            defaultValue = 0),
                    ColumnInfo(fieldName = "draft",
                            fieldClass = String::class.java ),
                    ColumnInfo(fieldName = "dataSource",
                            defaultValue = 0)
            ),
            indexes = arrayOf(
                    TableIndexInfo(
                            name = "sessionType"
                    ),
                    TableIndexInfo(
                            name = "parentSetType"
                    )
            )
    )
    /**
     * msgId is the key used by deleteByIds, queryById and updateSendState. The sessionId index
     * serves MessageDao's per-session queries. Some defaults are non-zero: msgReadState is 2, and
     * msgSendState, syncEnabled, shouldBeCounted and persistEnable are 1.
     */
    val messagesTable = TableInfo(
            "messages",
            arrayOf(
                    ColumnInfo(isPrimaryKey = true,
                            fieldName = "msgId",
                            fieldClass = String::class.java,
                            nullable = false
                    ),
                    ColumnInfo(fieldName = "serverMsgId",
                            fieldClass = String::class.java ),
                    ColumnInfo(
                            fieldName = "sessionId",
                            fieldClass = String::class.java ),
                    ColumnInfo(fieldName = "fromAccId",
                            fieldClass = String::class.java  ),
                    ColumnInfo(fieldName = "msgType",
                            defaultValue = 0  ),
                    ColumnInfo(fieldName = "ext",
                            fieldClass = String::class.java  ),
                    ColumnInfo(fieldName = "msgContent",
                            fieldClass = String::class.java  ),
                    ColumnInfo(fieldName = "msgSendTimestamp",
                            defaultValue = 0L  ),
                    ColumnInfo(fieldName = "attachmentState",
                            defaultValue = 0
                    ),
                    ColumnInfo(fieldName = "msgReadState",
                            defaultValue = 2
                    ),
                    ColumnInfo(fieldName = "channelType",
                            defaultValue = 0),
                    ColumnInfo(fieldName = "syncEnabled",
                            defaultValue = 1  ),
                    ColumnInfo(fieldName = "shouldBeCounted",
                            defaultValue = 1  ),
                    ColumnInfo(fieldName = "persistEnable",
                            defaultValue = 1  ),
                    ColumnInfo(fieldName = "hmSI",
                            fieldClass = String::class.java  ),
                    ColumnInfo(fieldName = "msgSendState",
                            defaultValue = 1  ),
                    ColumnInfo(fieldName = "sessionParentSetType",
                            defaultValue = 0  ),
                    ColumnInfo(fieldName = "sessionType",
                            defaultValue = 0  ),
                    ColumnInfo(fieldName = "isDelete",
                            defaultValue = 0  ),
                    ColumnInfo(fieldName = "attachStatus",
                            defaultValue = 0  ),
                    ColumnInfo(fieldName = "isFirstMsg",
                            defaultValue = 0  ),
                    ColumnInfo(fieldName = "dataSource",
                            defaultValue = 0  )
            ),
            indexes = arrayOf(
                    TableIndexInfo(
                            name = "sessionId"
                    )
            )
    )
    /**
     * Holds one row per id for sync bookkeeping. CommInfoDao's updates change nothing until a row
     * with that id exists. sessionLastLoaMoreTime must keep this exact name, because CommInfoDao
     * queries it literally.
     */
    val commInfoTable = TableInfo("comm_info",
            arrayOf(
                    ColumnInfo(isPrimaryKey = true,
                            fieldName = "id",
                            fieldClass = String::class.java,
                            nullable = false
                    ),
                    ColumnInfo(fieldName = "sessionLastSyncTime",
                            defaultValue = 0L
                    ),
                    ColumnInfo(
                            fieldName = "sessionLastLoaMoreTime",
                            defaultValue = 0L

                    ),
                    ColumnInfo(fieldName = "sessionConfigInfo",
                            fieldClass = String::class.java
                    )
            )
    )

    /**
     * bookmarkId auto-increments. type and sessionId are indexed for BookmarkDao's deleteByType,
     * queryByType and queryInRange. beginSyncTime and endSyncTime default to 0L.
     */
    val bookMarkTable = TableInfo(
            "book_mark",
            arrayOf(
                    ColumnInfo(isPrimaryKey = true,
                            autoIncrease = true,
                            fieldName = "bookmarkId",
                            defaultValue = 0L
                    ),
                    ColumnInfo(
                            fieldName = "beginSyncTime",
                            defaultValue = 0L
                    ),
                    ColumnInfo(
                            fieldName = "endSyncTime",
                            defaultValue = 0L
                    ),
                    ColumnInfo(
                            fieldName = "type",
                            defaultValue = 0
                    ),
                    ColumnInfo(
                            fieldName = "sessionId",
                            fieldClass = String::class.java
                    )
            ),
            indexes = arrayOf(
                    TableIndexInfo(name = "sessionId"),
                    TableIndexInfo(name = "type")
            )
    )
}
