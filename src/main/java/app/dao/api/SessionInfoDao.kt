/*
 * Room DAO for session_info, adding a lookup of every row whose sessionId is among the given ids.
 */
package app.dao.api

import androidx.room.Dao
import androidx.room.Query
import com.velvatra.hermes.db.entity.HSessionInfoEntity

@Dao
interface SessionInfoDao : BaseDao<HSessionInfoEntity> {
    @Query("select * from session_info where sessionId in (:ids)")
    fun queryByIds(vararg ids: String): MutableList<HSessionInfoEntity>
}
