/*
 * Bookmark queries, deletes and inserts are passed one-to-one to BookmarkDao, each bracketed by a
 * matched AppMethodBeat.i/o pair with the same id. Only addSyncRange adds logic: it builds an
 * entity from a time range and writes it through the base DaoWrapper's insert.
 */
package app.db.repository

import app.dao.DaoWrapper
import app.dao.api.BookmarkDao
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.hermes.db.entity.HBookmarkEntity

class BookmarkRepository(private val dao: BookmarkDao) : DaoWrapper<HBookmarkEntity>(dao) {

    fun listByType(type: Int): List<HBookmarkEntity>? {
        AppMethodBeat.i(118634)
        val value = dao.queryByType(type)
        AppMethodBeat.o(118634)
        return value
    }

    fun listBySessionAndRange(sessionId: String, type: Int, start: Long, end: Long): List<HBookmarkEntity>? {
        AppMethodBeat.i(118640)
        val value = dao.queryInRange(sessionId, type, start, end)
        AppMethodBeat.o(118640)
        return value
    }

    /**
     * Spreads the vararg ids into a single DAO call and returns the DAO's count unchanged.
     */
    fun deleteByTypeAndIds(type: Int, vararg bookmarkIds: Long): Int {
        AppMethodBeat.i(118652)
        val value = dao.deleteByType(type, *bookmarkIds)
        AppMethodBeat.o(118652)
        return value
    }

    fun saveAll(vararg bookmarks: HBookmarkEntity): Int {
        AppMethodBeat.i(118660)
        val value = dao.addBookmarks(*bookmarks)
        AppMethodBeat.o(118660)
        return value
    }

    /**
     * 保存同步区间
     */
    fun addSyncRange(type: Int, startTime: Long, endTime: Long, sessionId: String = "") {
        AppMethodBeat.i(118665)
        // Only strictly increasing ranges are stored. With start 100 and end 200, one row is
        // inserted; with start 200 and end 200, or end 100, nothing is written.
        if (startTime < endTime) {
            val item = HBookmarkEntity().apply {
                this.beginSyncTime = startTime
                this.endSyncTime = endTime
                this.type = type
                this.sessionId = sessionId
            }
            // Goes through the inherited insert with a one-element list, not through the DAO's
            // addBookmarks that saveAll uses.
            insert(listOf(item))
        }
        AppMethodBeat.o(118665)
    }

}
