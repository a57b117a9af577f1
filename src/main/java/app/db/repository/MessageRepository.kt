/*
 * Message lookups, deletes and the send-state update are passed to MessageDao by session id,
 * message id or time bound, with every call bracketed by a matched AppMethodBeat.i/o pair.
 * Results, including null lists and counts, come back unchanged.
 */
package app.db.repository

import app.dao.DaoWrapper
import app.dao.api.MessageDao
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.hermes.db.entity.HMessageEntity

class MessageRepository(private val dao: MessageDao) : DaoWrapper<HMessageEntity>(dao) {

    fun listBySession(sessionId: String): List<HMessageEntity>? {
        AppMethodBeat.i(119331)
        val value = dao.queryBySession(sessionId)
        AppMethodBeat.o(119331)
        return value
    }

    fun getByMsgId(msgId: String): HMessageEntity? {
        AppMethodBeat.i(119335)
        val value = dao.queryById(msgId)
        AppMethodBeat.o(119335)
        return value
    }

    /**
     * The vararg ids are spread into one DAO call, and its count is returned as is.
     */
    fun deleteByMsgIds(vararg msgIds: String): Int {
        AppMethodBeat.i(119337)
        val changes = dao.deleteByIds(*msgIds)
        AppMethodBeat.o(119337)
        return changes
    }

    /**
     * Returns nothing, so callers cannot see how many rows the status update touched.
     */
    fun updateFromAccount(sessionId: String, fromAccId: String, status: Long) {
        AppMethodBeat.i(119341)
        dao.updateSendState(sessionId, fromAccId, status)
        AppMethodBeat.o(119341)
    }

    fun getLatestBySession(sessionId: String): HMessageEntity? {
        AppMethodBeat.i(119343)
        val value = dao.queryLastBySession(sessionId)
        AppMethodBeat.o(119343)
        return value
    }

    fun deleteBySessionBefore(sessionId: String, ticks: Long): Int {
        AppMethodBeat.i(119347)
        val count = dao.deleteMessagesBefore(sessionId, ticks)
        AppMethodBeat.o(119347)
        return count
    }

    fun listBySessionLimit(sessionId: String, limit: Int): List<HMessageEntity>? {
        AppMethodBeat.i(119351)
        // The limit is passed unchecked as the DAO method's second argument.
        val value = dao.queryBySessionAndType(sessionId, limit)
        AppMethodBeat.o(119351)
        return value
    }

    fun listBySessionSince(sessionId: String, type: Long, anchor: Int): List<HMessageEntity>? {
        AppMethodBeat.i(119353)
        // type and anchor are passed in this order as the DAO's second and third arguments.
        val value = dao.queryBeforeTime(sessionId, type, anchor)
        AppMethodBeat.o(119353)
        return value
    }

}
