/*
 * Room DAO for the messages table, covering deletes by session and time or by msgId, reads by
 * session, type, id or time, and a send-state update. queryBeforeTime sorts ascending and takes
 * the first rows, so for timestamps 10, 20, 30 and 40 with time 35 and limit 2 it returns 10 and
 * 20.
 */
package app.dao.api

import androidx.room.Dao
import androidx.room.Query
import com.velvatra.hermes.db.entity.HMessageEntity

@Dao
interface MessageDao : BaseDao<HMessageEntity> {
    /**
     * The comparison is strict, so a message stamped exactly at time is kept.
     */
    @Query("delete from messages where sessionId = :sessionId and msgSendTimestamp < :time")
    fun deleteMessagesBefore(sessionId : String, time : Long) : Int

    @Query("delete from messages where msgId in (:ids)")
    fun deleteByIds(vararg ids:String) : Int

    @Query("SELECT * FROM messages where sessionId = :sessionId")
    fun queryBySession(sessionId: String): MutableList<HMessageEntity>

    @Query("SELECT * FROM messages where msgType = :type and sessionId = :sessionId")
    fun queryBySessionAndType(sessionId: String, type : Int): MutableList<HMessageEntity>

    /**
     *
     * @param sessionId String
     * @param time 小于指定时间
     * @param limit Int 加载数据量
     */
    @Query("SELECT * FROM messages where sessionId = :sessionId and msgSendTimestamp < :time order by msgSendTimestamp limit :limit offset 0")
    fun queryBeforeTime( sessionId: String, time: Long,limit: Int): MutableList<HMessageEntity>

    /**
     * Matches on both sessionId and msgId, so a msgId filed under another session is left
     * unchanged; no row count is returned.
     */
    @Query("update messages set msgSendState = :state where sessionId = :sessionId and msgId = :msgId")
    fun updateSendState(sessionId: String, msgId: String, state : Long)


    @Query("select * from messages where msgId = :id")
    fun queryById(id : String) : HMessageEntity?

    @Query("select * from messages where sessionId = :sessionId order by msgSendTimestamp desc limit 1")
    fun queryLastBySession(sessionId : String) : HMessageEntity?
}
