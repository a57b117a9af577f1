package app.dao.schema

import com.velvatra.hermes.db.update.ColumnInfo
import com.velvatra.hermes.db.update.TableInfo

class ReportInfoTable : TableSchema() {
    /**
     * id is an auto-increment Long key defaulting to 0L. reportKey is required and holds the value
     * that ReportInfoDao.queryBySession compares against its sessionId argument.
     */
    val table : TableInfo = TableInfo(
            "report_info",
            arrayOf(
                    ColumnInfo(isPrimaryKey = true,
                            autoIncrease = true,
                            fieldName = "id",
                            fieldClass = Long::class.java,
                            defaultValue = 0L,
                            nullable = false ),
                    ColumnInfo(fieldName = "reportKey",
                            fieldClass = String::class.java,
                            nullable = false ),
                    ColumnInfo(
                            fieldName = "reportType",
                            fieldClass = String::class.java ),
                    ColumnInfo(
                            fieldName = "reportData",
                            fieldClass = String::class.java  )
            )

    )
}
