/*
 * Both reads go through one multi-id DAO query, which the single-id lookup reuses.
 */
package app.db.repository

import app.dao.DaoWrapper
import app.dao.api.SessionInfoDao
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.hermes.db.entity.HSessionInfoEntity

class SessionInfoRepository(private val dao: SessionInfoDao) : DaoWrapper<HSessionInfoEntity>(dao) {

    fun getBySessionId(sessionId: String): HSessionInfoEntity? {
        AppMethodBeat.i(117741)
        // Yields null both when the DAO returns null and when the list is empty; with several
        // matches the first one wins.
        val value = dao.queryByIds(sessionId)?.firstOrNull()
        AppMethodBeat.o(117741)
        return value
    }

    fun listBySessionIds(vararg sessionId: String): List<HSessionInfoEntity>? {
        AppMethodBeat.i(117745)
        val value = dao.queryByIds(*sessionId)
        AppMethodBeat.o(117745)
        return value
    }
}
