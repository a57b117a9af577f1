/*
 * Room DAO over comm_info, where each row is keyed by id and holds a last sync time, a last
 * load-more time and a config string; the queries pass a session id as that key. Each setter is an
 * SQL update, so it changes nothing and returns 0 when no row with that id exists yet.
 */
package app.dao.api

import androidx.room.Dao
import androidx.room.Query
import com.velvatra.hermes.db.entity.HCommInfoEntity

@Dao
interface CommInfoDao : BaseDao<HCommInfoEntity> {
    @Query("update comm_info set sessionLastSyncTime = :time where id = :sessionId")
    fun updateSessionLastSyncTime(sessionId: String, time: Long): Int

    @Query("update comm_info set sessionConfigInfo = :config where id = :sessionId")
    fun updateSessionConfig(sessionId: String, config: String): Int

    @Query("select sessionLastSyncTime from comm_info where id = :sessionId")
    fun getSessionLastSyncTime(sessionId: String): Long


    @Query("update comm_info set sessionLastLoaMoreTime = :time where id = :sessionId")
    fun updateLastLoadMoreTime(sessionId: String, time: Long): Int

    @Query("select sessionLastLoaMoreTime from comm_info where id = :sessionId")
    fun getLastLoadMoreTime(sessionId: String): Long


    /**
     * Returns null when no row has this id.
     */
    @Query("select * from comm_info where id = :id")
    fun queryById(id: String): HCommInfoEntity?


    @Query("select sessionConfigInfo from comm_info where id = :sessionId")
    fun getSessionConfig(sessionId: String): String

}
