package app.dao.schema

import com.velvatra.hermes.db.update.ColumnInfo
import com.velvatra.hermes.db.update.TableInfo

class ReportInfoTable : TableSchema() {
    /**
     * Column names here must match the text of ReportInfoDao's query; no index is declared on
     * reportKey.
     */
    val table : TableInfo = TableInfo(
            "report_info",
            arrayOf(
                    ColumnInfo(isPrimaryKey = true,
                            primaryKeyIsAuto = true,
                            columnName = "id",
                            columnType = Long::class.java,
                            defaultValue = 0L,
                            canBeNull = false ),
                    ColumnInfo(columnName = "reportKey",
                            columnType = String::class.java,
                            canBeNull = false ),
                    ColumnInfo(
                            columnName = "reportType",
                            columnType = String::class.java ),
                    ColumnInfo(
                            columnName = "reportData",
                            columnType = String::class.java  )
            )

    )
}
