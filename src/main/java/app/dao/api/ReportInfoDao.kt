/*
 * Room DAO for report_info; queryBySession matches the given id against the reportKey column.
 */
package app.dao.api

import androidx.room.Dao
import androidx.room.Query
import com.velvatra.hermes.db.entity.HReportInfoEntity

@Dao
interface ReportInfoDao : BaseDao<HReportInfoEntity> {
    @Query("select * from report_info where reportKey = :sessionId")
    fun queryBySession(sessionId : String) : MutableList<HReportInfoEntity>
}
