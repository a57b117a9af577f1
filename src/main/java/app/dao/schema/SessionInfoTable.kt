package app.dao.schema

import com.velvatra.hermes.db.update.ColumnInfo
import com.velvatra.hermes.db.update.TableInfo

class SessionInfoTable : TableSchema() {
    /**
     * sessionId keys session_info and is what SessionInfoDao.queryByIds matches. sessionType and
     * version are declared non-null without a defaultValue, unlike most integer columns elsewhere.
     */
    val table : TableInfo = TableInfo(
            "session_info",
            arrayOf(
                    ColumnInfo(isPrimaryKey = true,
                            fieldName = "sessionId",
                            fieldClass = String::class.java,
                            nullable = false ),
                    ColumnInfo(fieldName = "sessionType",
                            fieldClass = Int::class.java,
                            nullable = false ),
                    ColumnInfo(
                            fieldName = "name",
                            fieldClass = String::class.java ),
                    ColumnInfo(
                            fieldName = "avatar",
                            fieldClass = String::class.java  ),
                    ColumnInfo(
                            fieldName = "version",
                            fieldClass = Long::class.java,
                            nullable = false ),
                    ColumnInfo(
                            fieldName = "ext",
                            fieldClass = String::class.java  )
            )

    )
}
