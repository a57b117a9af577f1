/*
 * Registers the Room schema migrations for HermesDB and carries out each one as a short list of
 * SQL statements that MigrationSql builds and runs. addMigrations gives Room the steps for
 * versions 1 to 5, a single bridge from 5 to 1001, and the steps from 1001 on, and it returns the
 * builder from its second addMigrations call. Most steps add columns, indexes or whole tables
 * described by schema objects. The bridge runs SessionDbMigration's statements to move any old
 * sessions and messages tables aside, creates the new tables, copies the rows across, tags them
 * and drops the temporary tables that were copied. The private tableExists check decides which of
 * those bridge steps apply.
 */
package com.velvatra.hermes.db.update

import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.hermes.db.HermesDB
import hermes.log.HermesLog
import app.dao.schema.ReportInfoTable
import app.dao.schema.SessionDbMigration
import app.dao.schema.SessionInfoTable
import app.dao.schema.UserInfoTable

/**
 * 数据库升级类，新增的升级代码放到数组最后
 */
internal object HermesMigrations {

    /**
     * Room reads the start and end versions from the constructor arguments, not from the class
     * name, and addMigrations passes 1 and 3. This step jumps from 1 straight to 3, so besides
     * extension it also adds the attachStatus column that Migration2To3 adds, and both routes end
     * with attachStatus on messages.
     */
    internal class Migration1To3(startVersion: Int, endVersion: Int) :
        Migration(startVersion, endVersion) {

        override fun migrate(database: SupportSQLiteDatabase) {
            AppMethodBeat.i(127361)
            HermesLog.logDebug("DBConstant_DB", "migrate 1 3")

            // MigrationSql.sqlTypeOf maps a String column type to TEXT. If addColumnSql returns
            // null, the execSql call below receives null and runs nothing.
            var sql = MigrationSql.addColumnSql(
                "sessions",
                ColumnInfo(columnName = "extension", columnType = String::class.java)
            )
            MigrationSql.execSql(database, sql)

            // The default of 0 gives existing rows a value. When canBeNull is unset, isNullable
            // also adds NOT NULL because a default is present.
            sql = MigrationSql.addColumnSql(
                "messages",
                ColumnInfo(columnName = "attachStatus", defaultValue = 0)
            )
            MigrationSql.execSql(database, sql)

            AppMethodBeat.o(127361)
        }
    }

    /**
     * Adds only attachStatus. Together with Migration1To3, this gives Room a route to version 3
     * from either 1 or 2.
     */
    internal class Migration2To3(startVersion: Int, endVersion: Int) :
        Migration(startVersion, endVersion) {

        override fun migrate(database: SupportSQLiteDatabase) {
            AppMethodBeat.i(118420)
            HermesLog.logDebug("DBConstant_DB", "migrate 2 3")

            val sql = MigrationSql.addColumnSql(
                "messages",
                ColumnInfo(columnName = "attachStatus", defaultValue = 0)
            )
            MigrationSql.execSql(database, sql)

            AppMethodBeat.o(118420)
        }
    }

    /**
     * Adds the same imSessionType column to messages and then to sessions, with a default of 0,
     * which sqlTypeOf types as INTEGER when no column type is given.
     */
    internal class Migration3To4(startVersion: Int, endVersion: Int) :
        Migration(startVersion, endVersion) {

        override fun migrate(database: SupportSQLiteDatabase) {
            AppMethodBeat.i(119904)
            HermesLog.logDebug("DBConstant_DB", "migrate 3 4")

            var sql = MigrationSql.addColumnSql(
                "messages",
                ColumnInfo(columnName = "imSessionType", defaultValue = 0)
            )
            MigrationSql.execSql(database, sql)

            sql = MigrationSql.addColumnSql(
                "sessions",
                ColumnInfo(columnName = "imSessionType", defaultValue = 0)
            )

            MigrationSql.execSql(database, sql)

            AppMethodBeat.o(119904)
        }
    }

    /**
     * Adds teamAtMsg to sessions. Migration1002To1003 issues the same ALTER on the sessions table
     * of the 1001 and later line.
     */
    internal class Migration4To5(startVersion: Int, endVersion: Int) :
        Migration(startVersion, endVersion) {

        override fun migrate(database: SupportSQLiteDatabase) {
            AppMethodBeat.i(109416)
            HermesLog.logDebug("DBConstant_DB", "migrate 4 5")

            val sql = MigrationSql.addColumnSql(
                "sessions",
                ColumnInfo(columnName = "teamAtMsg", columnType = String::class.java)
            )
            MigrationSql.execSql(database, sql)

            AppMethodBeat.o(109416)
        }
    }

    /**
     * The array from createTableSql is spread into execSql, so CREATE TABLE IF NOT EXISTS runs
     * first and any index statements for UserInfoTable follow it in order.
     */
    internal class Migration1001To1002(startVersion: Int, endVersion: Int) :
        Migration(startVersion, endVersion) {
        override fun migrate(database: SupportSQLiteDatabase) {
            AppMethodBeat.i(123893)
            HermesLog.logDebug("DBConstant_DB", "migrate 1001 1002")
            MigrationSql.execSql(
                database,
                *MigrationSql.createTableSql(UserInfoTable().table)
            )
            AppMethodBeat.o(123893)
        }
    }

    internal class Migration1002To1003(startVersion: Int, endVersion: Int) :
        Migration(startVersion, endVersion) {
        override fun migrate(database: SupportSQLiteDatabase) {
            AppMethodBeat.i(121466)
            HermesLog.logDebug("DBConstant_DB", "migrate 1002 1003")
            MigrationSql.execSql(
                database,
                MigrationSql.addColumnSql(
                    "sessions",
                    ColumnInfo(columnName = "teamAtMsg", columnType = String::class.java)
                )
            )
            AppMethodBeat.o(121466)
        }
    }

    /**
     * Adds lastMsgId, then creates index_sessions_isTop and index_messages_msgSendState. Both
     * index statements use IF NOT EXISTS, so they do nothing where the index is already present.
     */
    internal class Migration1003To1004(startVersion: Int, endVersion: Int) :
        Migration(startVersion, endVersion) {
        override fun migrate(database: SupportSQLiteDatabase) {
            AppMethodBeat.i(116163)
            HermesLog.logDebug("DBConstant_DB", "migrate 1003 1004")
            MigrationSql.execSql(
                database,
                MigrationSql.addColumnSql(
                    "sessions",
                    ColumnInfo(columnName = "lastMsgId", columnType = String::class.java)
                )
            )
            MigrationSql.execSql(
                database,
                MigrationSql.createIndexSql("sessions", TableIndexInfo("isTop"))
            )
            MigrationSql.execSql(
                database,
                MigrationSql.createIndexSql(
                    "messages",
                    TableIndexInfo("msgSendState")
                )
            )
            AppMethodBeat.o(116163)
        }
    }

    /**
     * Targets comm_info, which the 5-to-1001 bridge creates from SessionDbMigration.commInfoTable.
     */
    internal class Migration1004To1005(startVersion: Int, endVersion: Int) :
        Migration(startVersion, endVersion) {
        override fun migrate(database: SupportSQLiteDatabase) {
            AppMethodBeat.i(118504)
            HermesLog.logDebug("DBConstant_DB", "migrate 1004 1005")
            MigrationSql.execSql(
                database,
                MigrationSql.addColumnSql(
                    "comm_info",
                    ColumnInfo(columnName = "loginNimConfigInfo", columnType = String::class.java)
                )
            )
            AppMethodBeat.o(118504)
        }

    }

    /**
     * Creates the report table and its indexes through the same createTableSql array pattern as
     * Migration1001To1002.
     */
    internal class Migration1005To1006(startVersion: Int, endVersion: Int) :
        Migration(startVersion, endVersion) {

        override fun migrate(database: SupportSQLiteDatabase) {
            AppMethodBeat.i(123803)
            HermesLog.logDebug("DBConstant_DB", "migrate 1005 1006")
            MigrationSql.execSql(
                database,
                *MigrationSql.createTableSql(ReportInfoTable().table)
            )
            AppMethodBeat.o(123803)
        }
    }

    /**
     * Creates the SessionInfoTable table and its indexes. IF NOT EXISTS makes this step harmless
     * if the table already exists.
     */
    internal class Migration1006To1007(startVersion: Int, endVersion: Int) :
        Migration(startVersion, endVersion) {

        override fun migrate(database: SupportSQLiteDatabase) {
            AppMethodBeat.i(116024)
            HermesLog.logDebug("DBConstant_DB", "migrate 1006 1007")
            MigrationSql.execSql(
                database,
                *MigrationSql.createTableSql(SessionInfoTable().table)
            )
            AppMethodBeat.o(116024)
        }
    }

    /**
     * Registers every step on the given builder. Room chains steps from the installed version up
     * to the current one, so a missing link anywhere in 1 to 5, 5 to 1001 or 1001 to 1007 leaves
     * that version with no registered route.
     */
    fun addMigrations(builder: RoomDatabase.Builder<HermesDB>): RoomDatabase.Builder<HermesDB> {
        AppMethodBeat.i(123359)
        builder.addMigrations(
            Migration1To3(1, 3),
            Migration2To3(2, 3),
            Migration3To4(3, 4),
            Migration4To5(4, 5)
        )
        val result = builder.addMigrations(
            object : Migration(5, 1001) {

                override fun migrate(database: SupportSQLiteDatabase) {
                    AppMethodBeat.i(104534)
                    HermesLog.logDebug("DBConstant_DB", "migrate imdb to hermes")

                    val migration = SessionDbMigration()

                    // 如果旧版IMDB的sessions表存在则重命名，后期做数据迁移用
                    if (tableExists(database, "sessions")) {
                        // These statements run before the CREATE TABLE IF NOT EXISTS statements
                        // below. While an old table still holds the name sessions, that create
                        // would do nothing and the copy would target the old table.
                        MigrationSql.execSql(
                            database,
                            *migration.sessionsTempTables
                        )
                    }
                    // 如果旧版IMDB的messages表存在则重命名，后期做数据迁移用
                    if (tableExists(database, "messages")) {
                        MigrationSql.execSql(
                            database,
                            *migration.messagesTempTables
                        )
                    }
                    // 创建HermesDB新的sessions表
                    MigrationSql.execSql(
                        database,
                        *MigrationSql.createTableSql(migration.sessionsTable)
                    )
                    // 创建HermesDB新的messages表
                    MigrationSql.execSql(
                        database,
                        *MigrationSql.createTableSql(migration.messagesTable)
                    )
                    // 创建HermesDB新的comm_info表
                    MigrationSql.execSql(
                        database,
                        *MigrationSql.createTableSql(migration.commInfoTable)
                    )
                    // 创建书签表
                    MigrationSql.execSql(
                        database,
                        *MigrationSql.createTableSql(migration.bookMarkTable)
                    )

                    // 旧版IMDB的sessions表复制到HermesDB的sessions表
                    var sessionsCopied = true
                    try {
                        // The copy runs only if the temp table exists. When there was no old
                        // sessions table, nothing was moved aside, nothing is copied, and
                        // sessionsCopied stays true.
                        if (tableExists(database, migration.sessionsTempName)) {
                            MigrationSql.execSql(
                                database,
                                MigrationSql.copyTableSql(
                                    "sessions",
                                    migration.sessionsTempName,
                                    *migration.sessionsCopyColumns
                                )
                            )
                        }
                    } catch (e: RuntimeException) {
                        sessionsCopied = false
                        // A failed copy is only logged and the migration carries on. The schema
                        // still reaches 1001, and the temp table is kept below so the old rows
                        // remain. SQLiteException is a RuntimeException, so it is caught
                        // here.
                        HermesLog.logEvent(
                            "DBConstant_DB",
                            "SorakaConstant.Event.MIGRATION_IMDB_TO_HERMES",
                            "SorakaConstant.Reason.SESSION_TAB_COPY_ERR",
                            e.toString()
                        )
                    }

                    // 旧版IMDB的messages表复制到HermesDB的messages表
                    var messagesCopied = true
                    // Handled like the sessions copy: a failure only clears messagesCopied and
                    // logs an event with the MESSAGE_TAB_COPY_ERR reason, and the migration
                    // continues.
                    try {
                        if (tableExists(database, migration.messagesTempName)) {
                            MigrationSql.execSql(
                                database,
                                MigrationSql.copyTableSql(
                                    "messages",
                                    migration.messagesTempName,
                                    *migration.messagesCopyColumns
                                )
                            )
                        }
                    } catch (e: RuntimeException) {
                        messagesCopied = false
                        HermesLog.logEvent(
                            "DBConstant_DB",
                            "SorakaConstant.Event.MIGRATION_IMDB_TO_HERMES",
                            "SorakaConstant.Reason.MESSAGE_TAB_COPY_ERR",
                            e.toString()
                        )
                    }
                    // IMDB升级的数据 dataSource设为1
                    MigrationSql.execSql(
                        database,
                        "update sessions set dataSource = 1",
                        "update messages set dataSource = 1"
                    )
                    // 删除sessions、messages的临时表
                    if (sessionsCopied) {
                        // The temp table is dropped only after a successful copy. When it was
                        // never created, the flag stays true and DROP TABLE IF EXISTS has nothing
                        // to remove.
                        MigrationSql.execSql(
                            database, MigrationSql.dropTableSql(migration.sessionsTempName)
                        )
                    }
                    if (messagesCopied) {
                        MigrationSql.execSql(
                            database, MigrationSql.dropTableSql(migration.messagesTempName)
                        )
                    }
                    AppMethodBeat.o(104534)
                }
            },
            Migration1001To1002(1001, 1002),
            Migration1002To1003(1002, 1003),
            Migration1003To1004(1003, 1004),
            Migration1004To1005(1004, 1005),
            Migration1005To1006(1005, 1006),
            Migration1006To1007(1006, 1007)
            //此处补充新的升级
        )
        AppMethodBeat.o(123359)

        return result
    }

    /**
     * Counts sqlite_master rows of type table that match the name, trimmed at both ends of
     * characters up to and including space. It returns true only when the first row's count is
     * above 0. Any exception is printed and reported as false, so a failed query makes the bridge
     * skip the steps that depend on this check.
     */
    private fun tableExists(database: SupportSQLiteDatabase, tableName: String): Boolean {
        AppMethodBeat.i(123364)
        var exist = false
        val sql =
            "select count(*) as c from Sqlite_master  where type ='table' and name ='" + tableName.trim { it <= ' ' } + "' "
        try {
            // use closes the cursor on every exit, including when moveToNext or getInt throws.
            database.query(sql).use { cursor ->
                if (cursor.moveToNext() && cursor.getInt(0) > 0) {
                    exist = true
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        HermesLog.logDebug("DBConstant_DB", "tabExist $tableName exist:$exist")
        AppMethodBeat.o(123364)
        return exist
    }

}
