/*
 * Builds one Room database per account that exposes six DAOs, with the file name derived from
 * accId. On a device with no database for that name, the database is seeded from an older IM
 * database file if one exists for imAccId. Migrations from HermesMigrations are registered first,
 * and destructive fallback then covers any version change they do not handle.
 */
package com.velvatra.hermes.db

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import app.dao.api.BookmarkDao
import app.dao.api.CommInfoDao
import app.dao.api.MessageDao
import app.dao.api.ReportInfoDao
import app.dao.api.SessionDao
import app.dao.api.SessionInfoDao
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.hermes.db.update.HermesMigrations
import hermes.log.HermesLog
import java.io.File

abstract class HermesDB : RoomDatabase() {

    abstract fun sessionDao(): SessionDao

    abstract fun messageDao(): MessageDao

    abstract fun sessionInfoDao(): SessionInfoDao

    abstract fun commInfoDao(): CommInfoDao

    abstract fun bookmarkDao(): BookmarkDao

    abstract fun reportInfoDao(): ReportInfoDao

    companion object {

        /**
         * Example: accId "42" opens "ypp_hermes_database_42". That file is checked before build()
         * runs, so the seeding choice reflects the disk state at call time.
         */
        fun buildDatabase(context: Context, accId: String, imAccId: String?): HermesDB {
            AppMethodBeat.i(103935)
            val dbLocalStore = getLocalDBFile(context, accId)
            val imDBFile = getImDBFile(context, imAccId)
            HermesLog.logDebug("HDataBase", "buildDatabase imDBFile:${imDBFile.absolutePath}, exists:${imDBFile.exists()}, localDBFile:${dbLocalStore.absolutePath}, exists:${dbLocalStore.exists()}")
            val databaseBuilder = Room.databaseBuilder(context, HermesDB::class.java, getDBName(accId))
            HermesMigrations.addMigrations(databaseBuilder)
            // When no registered migration bridges the stored and current schema versions, Room
            // drops and recreates the tables, so stored messages and sessions are lost.
            databaseBuilder.fallbackToDestructiveMigration()
            // Copy the old IM database when there is no local database yet
            val db = if (!dbLocalStore.exists() && imDBFile.exists()) {
                HermesLog.logWarn("HDataBase", "buildDatabase localDBFile not exists")
                // Room uses the file only when it creates the database, copying it into place, so
                // the legacy file itself stays on disk.
                databaseBuilder.createFromFile(imDBFile).build()
            } else {
                HermesLog.logDebug("HDataBase", "buildDatabase localDBFile exists")
                databaseBuilder.build()
            }
            AppMethodBeat.o(103935)
            return db
        }

        private fun getDBName(accId: String): String {
            AppMethodBeat.i(103939)
            val dbname = "ypp_hermes_database_" + accId
            AppMethodBeat.o(103939)
            return dbname
        }

        /**
         * getDatabasePath only resolves a path in the app's database directory; it does not create
         * the file.
         */
        private fun getLocalDBFile(context: Context, accId: String): File {
            AppMethodBeat.i(103945)
            val databasePath = context.getDatabasePath(getDBName(accId))
            AppMethodBeat.o(103945)
            return databasePath
        }

        /**
         * A null imAccId is concatenated as the text "null", giving "ypp-im-database-null", which
         * normally does not exist and so leads to a plain build.
         */
        private fun getImDBFile(context: Context, imAccId: String?): File {
            AppMethodBeat.i(103950)
            val dbName = "ypp-im-database-" + imAccId
            val oldDBFile = context.getDatabasePath(dbName)
            AppMethodBeat.o(103950)
            return oldDBFile
        }

    }

}
