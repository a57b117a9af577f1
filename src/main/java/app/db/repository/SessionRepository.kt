/*
 * Session reads, deletes and per-field updates are passed to SessionDao, each bracketed by a
 * matched AppMethodBeat.i/o pair with its own id. Update and delete methods return the DAO's count
 * as is. getFirstByType reduces a DAO list to its first element.
 */
package app.db.repository

import app.dao.DaoWrapper
import app.dao.api.SessionDao
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.hermes.db.entity.HSessionEntity

class SessionRepository(private val dao: SessionDao) : DaoWrapper<HSessionEntity>(dao) {

    fun getBySessionId(sessionId: String): HSessionEntity? {
        AppMethodBeat.i(120011)
        val value = dao.querySessionById(sessionId)
        AppMethodBeat.o(120011)
        return value
    }

    fun deleteBySessionIds(vararg sessionIds: String): Int {
        AppMethodBeat.i(120016)
        val value = dao.deleteSessionsByIds(*sessionIds)
        AppMethodBeat.o(120016)
        return value
    }

    /**
     * This and the next two update methods pass sessionId and the Int straight through, each to a
     * different DAO update, and return the DAO's count.
     */
    fun updateStatus(sessionId: String, flag: Int): Int {
        AppMethodBeat.i(120019)
        val value = dao.updateTop(sessionId, flag)
        AppMethodBeat.o(120019)
        return value
    }

    fun updateFlags(sessionId: String, flag: Int): Int {
        AppMethodBeat.i(120021)
        val value = dao.updateDeleteState(sessionId, flag)
        AppMethodBeat.o(120021)
        return value
    }

    fun updateCount(sessionId: String, value: Int): Int {
        AppMethodBeat.i(120025)
        val result = dao.updateUnreadCount(sessionId, value)
        AppMethodBeat.o(120025)
        return result
    }

    fun listSessions(flag: Int, start: Int, start2: Long, limit: Int): List<HSessionEntity>? {
        AppMethodBeat.i(120030)
        // Arguments are passed in order: flag, the Int start, the Long start2, then limit,
        // matching the DAO's queryPage parameters.
        val value = dao.queryPage(flag, start, start2, limit)
        AppMethodBeat.o(120030)
        return value
    }

    fun getFirstByType(type: Int): HSessionEntity? {
        AppMethodBeat.i(120037)
        // Null when the DAO returns null or an empty list; otherwise only the first session is
        // kept.
        val value = dao.queryByParentSetType(type)?.firstOrNull()
        AppMethodBeat.o(120037)
        return value
    }

    fun listByType(type: Int): List<HSessionEntity>? {
        AppMethodBeat.i(120041)
        val value = dao.queryByType(type)
        AppMethodBeat.o(120041)
        return value
    }

    fun countByType(type: Int): Int {
        AppMethodBeat.i(120043)
        val value = dao.countByType(type)
        AppMethodBeat.o(120043)
        return value
    }

    fun getById(id: Int): HSessionEntity? {
        AppMethodBeat.i(120045)
        // The Int id goes to queryTopSession, a different query from the String-keyed
        // getBySessionId.
        val value = dao.queryTopSession(id)
        AppMethodBeat.o(120045)
        return value
    }

}
