/*
 * Describes the session_info table read by SessionInfoDao. sessionId is the String key,
 * sessionType and version are required with explicit Int and Long types, and name, avatar and ext
 * are optional strings.
 */
package app.dao.schema

import com.velvatra.hermes.db.update.ColumnInfo
import com.velvatra.hermes.db.update.TableInfo

class SessionInfoTable : TableSchema() {
    /**
     * Unlike the layouts in SessionDbMigration, these columns state columnType directly and give
     * no defaultValue, and no indexInfoList is given.
     */
    val table : TableInfo = TableInfo(
            "session_info",
            arrayOf(
                    ColumnInfo(isPrimaryKey = true,
                            columnName = "sessionId",
                            columnType = String::class.java,
                            canBeNull = false ),
                    ColumnInfo(columnName = "sessionType",
                            columnType = Int::class.java,
                            canBeNull = false ),
                    ColumnInfo(
                            columnName = "name",
                            columnType = String::class.java ),
                    ColumnInfo(
                            columnName = "avatar",
                            columnType = String::class.java  ),
                    ColumnInfo(
                            columnName = "version",
                            columnType = Long::class.java,
                            canBeNull = false ),
                    ColumnInfo(
                            columnName = "ext",
                            columnType = String::class.java  )
            )

    )
}
