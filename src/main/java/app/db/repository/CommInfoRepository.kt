/*
 * Stores and reads sync bookkeeping in one CommInfoDao record keyed by the literal id "dbConfig".
 * Each save method follows the same upsert: it looks the record up, inserts a fresh entity
 * carrying only the one field being saved if the record is absent, and otherwise updates that
 * field in place. Getters read a single field of the same record straight from the DAO.
 */
package app.db.repository

import app.dao.DaoWrapper
import app.dao.api.CommInfoDao
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.hermes.db.entity.HCommInfoEntity

class CommInfoRepository(private val dao: CommInfoDao) : DaoWrapper<HCommInfoEntity>(dao) {

    fun saveLastSyncTime(time: Long): Int {
        AppMethodBeat.i(117047)
        val record = dao.queryById("dbConfig")
        val effect = if (record == null) {
            val item = HCommInfoEntity("dbConfig")
            item.sessionLastSyncTime = time
            dao.insert(item)
            // The insert path reports a fixed 1 rather than a count from the DAO, while the update
            // path below returns the DAO's own result.
            1
        } else {
            dao.updateSessionLastSyncTime("dbConfig", time)
        }
        AppMethodBeat.o(117047)
        return effect
    }

    fun getLastSyncTime(): Long {
        AppMethodBeat.i(117050)
        val value = dao.getSessionLastSyncTime("dbConfig")
        AppMethodBeat.o(117050)
        return value
    }

    fun saveLastLoadMoreTime(time: Long): Int {
        AppMethodBeat.i(117051)
        val record = dao.queryById("dbConfig")
        val effect = if (record == null) {
            val item = HCommInfoEntity("dbConfig")
            item.sessionLastLoaMoreTime = time
            dao.insert(item)
            1
        } else {
            dao.updateLastLoadMoreTime("dbConfig", time)
        }
        AppMethodBeat.o(117051)
        return effect
    }

    fun getLastLoadMoreTime(): Long {
        AppMethodBeat.i(117053)
        val value = dao.getLastLoadMoreTime("dbConfig")
        AppMethodBeat.o(117053)
        return value
    }

    fun getConfigValue(): String? {
        AppMethodBeat.i(117059)
        val value = dao.getSessionConfig("dbConfig")
        AppMethodBeat.o(117059)
        return value
    }

    fun saveLoginNimConfigInfo(value: String?): Int {
        AppMethodBeat.i(117065)
        val record = dao.queryById("dbConfig")
        val effect = if (record == null) {
            val item = HCommInfoEntity("dbConfig")
            // A null value is stored as null when the record is first created.
            item.loginNimConfigInfo = value
            dao.insert(item)
            1
        } else {
            // On update a null value becomes an empty string, so the two paths store null
            // differently.
            dao.updateSessionConfig("dbConfig", value ?: "")
        }
        AppMethodBeat.o(117065)
        return effect
    }
}
