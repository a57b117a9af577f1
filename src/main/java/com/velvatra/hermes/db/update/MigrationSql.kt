/*
 * Builds SQLite statement strings for schema changes from column, index and copy descriptors, and
 * runs them. sqlTypeOf maps a class or a sample value to a SQLite type, and isNullable decides NOT
 * NULL. addColumnSql and createTableSql both use these two helpers and write Boolean defaults as 1
 * or 0. The builders return null, strings or arrays rather than running anything. execSql is the
 * one place that executes statements: it runs them in order and skips null or empty ones.
 */
package com.velvatra.hermes.db.update

import androidx.sqlite.db.SupportSQLiteDatabase
import com.bx.soraka.trace.core.AppMethodBeat
import hermes.log.HermesLog

/**
 * 数据库升级SQL生成类
 */
internal object MigrationSql {

    /**
     * Returns null when sqlTypeOf finds no type, and execSql then skips it. Example: table
     * messages, column attachStatus, default 0, with no column type and canBeNull unset, gives
     * ALTER TABLE messages ADD COLUMN attachStatus INTEGER NOT NULL DEFAULT 0.
     */
    fun addColumnSql(tableName: String, columnInfo: ColumnInfo): String? {
        AppMethodBeat.i(119245)
        var sql =
            "ALTER TABLE $tableName ADD COLUMN"
        val columnType = sqlTypeOf(
            columnInfo.columnType,
            columnInfo.defaultValue
        )
        if (columnType.isNullOrEmpty()) {
            HermesLog.logError(
                "DBConstant_DB", "getAddColumnSql columnType can not be null，"
                        + "columnType:" + columnInfo.columnType + "， defaultValue:" + columnInfo.defaultValue?.javaClass
            )
            // Each return path matches the AppMethodBeat.i call with an o call that carries the
            // same number.
            AppMethodBeat.o(119245)
            return null
        }
        sql += " ${columnInfo.columnName} $columnType"
        if (!isNullable(columnInfo)) {
            sql += " NOT NULL"
        }
        if (columnInfo.defaultValue != null) {
            // A Boolean default is written as 1 or 0 to match its INTEGER type. Any other value is
            // inserted through the string template as it is.
            val defaultValue =
                if (columnInfo.defaultValue is Boolean) if (columnInfo.defaultValue as Boolean == true) 1 else 0 else columnInfo.defaultValue
            sql += " DEFAULT $defaultValue"
        }
        AppMethodBeat.o(119245)
        return sql
    }

    /**
     * Returns the CREATE TABLE statement first, then one CREATE INDEX for each entry of
     * indexInfoList, so running the array in order creates the table before its indexes.
     */
    fun createTableSql(tableInfo: TableInfo): Array<String> {
        AppMethodBeat.i(119218)
        val tableName = tableInfo.tableName
        val columnInfos = tableInfo.columnInfoLis
        val indexInfos = tableInfo.indexInfoList
        var flag = 0
        var sql = "CREATE TABLE IF NOT EXISTS $tableName ("
        for (i in columnInfos.indices) {
            val columnInfo = columnInfos[i]
            val columnType = sqlTypeOf(
                columnInfo.columnType,
                columnInfo.defaultValue
            )
            // A column with no mappable type is left out of the table entirely, unless it is the
            // auto-increment key.
            if (columnType.isNullOrEmpty() && !columnInfo.primaryKeyIsAuto) {
                continue
            }
            // flag counts the columns written so far, so a separator goes only between columns,
            // giving a, b, c.
            ++flag
            if (flag > 1) {
                sql += ", "
            }
            sql += "${columnInfo.columnName} $columnType"
            //如果是自增主键，则配置PRIMARY KEY AUTOINCREMENT NOT NULL
            if (columnInfo.primaryKeyIsAuto) {
                // An auto-increment key skips the NOT NULL and PRIMARY KEY branch below, so those
                // key words appear only once.
                sql += " PRIMARY KEY AUTOINCREMENT NOT NULL"
            } else {
                //非nullable，添加NOT NULL
                if (!isNullable(columnInfo)) {
                    sql += " NOT NULL"
                }
                //主键
                if (columnInfo.isPrimaryKey) {
                    sql += " PRIMARY KEY"
                }
            }
            //默认值
            if (columnInfo.defaultValue != null) {
                val defaultValue =
                    if (columnInfo.defaultValue is Boolean) if (columnInfo.defaultValue as Boolean == true) 1 else 0 else columnInfo.defaultValue
                sql += " DEFAULT $defaultValue"
            }
        }
        sql += ")"
        val indexSqls = indexInfos?.map {
            createIndexSql(tableName, it)
        }?.toTypedArray()
        // A null or empty index list leaves an array holding only the CREATE TABLE statement.
        val sqls = if (indexSqls.isNullOrEmpty()) {
            arrayOf(sql)
        } else {
            arrayOf(sql).plus(indexSqls)
        }
        AppMethodBeat.o(119218)
        return sqls
    }

    /**
     * Example: table sessions and column isTop give CREATE INDEX IF NOT EXISTS
     * index_sessions_isTop ON sessions (isTop).
     */
    fun createIndexSql(tableName: String, indexInfo: TableIndexInfo): String {
        AppMethodBeat.i(119224)
        val sql =
            "CREATE INDEX IF NOT EXISTS index_${tableName}_${indexInfo.columnName} ON ${tableName} (${indexInfo.columnName})"
        AppMethodBeat.o(119224)
        return sql
    }

    /**
     * Pairs columns by position: the i-th columnName receives the i-th sourceColumnName. For
     * example, targets a,b with sources x,y give INSERT INTO t (a,b) SELECT x,y FROM src.
     */
    fun copyTableSql(
        tableName: String,
        sourceTabName: String,
        vararg copyColumnInfos: CopyColumnInfo
    ): String {
        AppMethodBeat.i(119241)
        val columnsBuilder = StringBuilder()
        val oldColumnsBuilder = StringBuilder()
        copyColumnInfos.forEach {
            columnsBuilder.apply {
                if (this.isNotEmpty()) {
                    append(",")
                }
                append(it.columnName)
            }
            oldColumnsBuilder.apply {
                if (this.isNotEmpty()) {
                    append(",")
                }
                append(it.sourceColumnName)
            }
        }

        val sql =
            "INSERT INTO $tableName ($columnsBuilder) SELECT $oldColumnsBuilder FROM $sourceTabName"

        AppMethodBeat.o(119241)
        return sql
    }

    fun renameTableSql(oldName: String, newName: String): String {
        AppMethodBeat.i(119247)
        val sql =
            "ALTER TABLE $oldName RENAME TO $newName"
        AppMethodBeat.o(119247)
        return sql
    }

    /**
     * IF EXISTS turns dropping a table that is not there into a no-op.
     */
    fun dropTableSql(stableName: String): String {
        AppMethodBeat.i(119248)
        val sql =
            "DROP TABLE IF EXISTS $stableName"
        AppMethodBeat.o(119248)
        return sql
    }

    fun isNullable(columnInfo: ColumnInfo): Boolean {
        AppMethodBeat.i(119251)
        // Elvis binds tighter than ==, so this is (canBeNull ?: defaultValue) == null: only a
        // column with neither canBeNull nor a default is nullable. An explicit canBeNull, true
        // too, gives NOT NULL, as Room's schema expects for the isDelete columns.
        val nullable = columnInfo.canBeNull ?: columnInfo.defaultValue == null
        AppMethodBeat.o(119251)
        return nullable
    }

    /**
     * columnType takes precedence over defaultValue. type is then either a Class or a value, and
     * each branch checks the boxed class, the primitive class and an instance. Any other type,
     * such as Float, gives null, which makes addColumnSql return null and createTableSql drop the
     * column.
     */
    fun sqlTypeOf(columnType: Class<*>?, defaultValue: Any?): String? {
        AppMethodBeat.i(119255)
        val type = columnType ?: defaultValue
        val sqlType = when {
            type == Boolean::class.java || type == Boolean::class.javaPrimitiveType || type is Boolean -> "INTEGER"
            type == Long::class.java || type == Long::class.javaPrimitiveType || type is Long -> "INTEGER"
            type == Int::class.java || type == Int::class.javaPrimitiveType || type is Int -> "INTEGER"
            type == String::class.java || type is String -> "TEXT"
            type == Double::class.java || type == Double::class.javaPrimitiveType || type is Double -> "DOUBLE"
            else -> null
        }

        AppMethodBeat.o(119255)
        return sqlType
    }

    /**
     * Runs the statements in argument order and stops at the first one that throws, because
     * nothing here catches. Null or empty entries, such as a null result from addColumnSql, are
     * skipped.
     */
    fun execSql(database: SupportSQLiteDatabase, vararg sqls: String?) {
        AppMethodBeat.i(119200)
        sqls.forEach {
            if (!it.isNullOrEmpty()) {
                HermesLog.logDebug("DBConstant_DB", "execSQL sql:${it}")
                database.execSQL(it)
            }
        }
        AppMethodBeat.o(119200)
    }
}
