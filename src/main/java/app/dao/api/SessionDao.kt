/*
 * Room DAO for the sessions table. It reads and counts sessions by parentSetType, pages them by
 * syncTime, and updates single fields such as unread count, top flag and delete flag by sessionId.
 */
package app.dao.api

import androidx.room.Dao
import androidx.room.Query
import com.velvatra.hermes.db.entity.HSessionEntity

@Dao
interface SessionDao : BaseDao<HSessionEntity> {

    /**
     * Writes unreadCount only; returns 0 when the stored count already equals the new one.
     */
    @Query("update sessions set unreadCount = :unreadCount where sessionId = :sessionId and unreadCount != :unreadCount")
    fun updateUnreadCount(sessionId: String, unreadCount: Int): Int

    /**
     * Returns how many of the listed sessions were actually removed.
     */
    @Query("delete from sessions where sessionId in (:sessionIds)")
    fun deleteSessionsByIds(vararg sessionIds: String): Int

    @Query("select * from sessions where sessionId = :sessionId limit 1")
    fun querySessionById(sessionId: String): HSessionEntity?

    @Query("select * from sessions where parentSetType = :type ")
    fun queryByType(type: Int): MutableList<HSessionEntity>


    /**
     * Cursor paging, newest first: with syncTimes 50, 40, 30 and 20, time 45 and limit 2, it
     * returns 40 and 30, and passing 30 next returns 20. Because the comparison is a strict <,
     * rows sharing the cursor's exact syncTime are skipped.
     */
    @Query("select * from sessions where parentSetType = :type and setType = :setType and syncTime < :time  order by syncTime desc limit :limit offset 0")
    fun queryPage(type: Int, setType: Int, time: Long, limit: Int): MutableList<HSessionEntity>


    @Query("update sessions set isTop = :top where sessionId = :sessionId")
    fun updateTop(sessionId: String, top: Int): Int

    @Query("select * from sessions where parentSetType = :parentSetType ")
    fun queryByParentSetType(parentSetType: Int): MutableList<HSessionEntity>

    /**
     * Only sets the isDelete flag; the row stays in the table.
     */
    @Query("update sessions set isDelete = :state where sessionId = :sessionId ")
    fun updateDeleteState(sessionId: String, state: Int): Int

    /**
     * Picks the row with the greatest syncTime for that parentSetType, or null if there is none.
     */
    @Query("select * from sessions where parentSetType = :type order by syncTime desc limit 1")
    fun queryTopSession(type: Int): HSessionEntity?

    @Query("select count(*) from sessions where parentSetType = :type and unreadCount > 0")
    fun countByType(type: Int): Int
}
