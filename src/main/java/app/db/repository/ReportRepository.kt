/*
 * Wraps ReportInfoDao so reports can be listed by key; the key is passed to the DAO's session
 * query, and its list, possibly null, is returned.
 */
package app.db.repository

import app.dao.DaoWrapper
import app.dao.api.ReportInfoDao
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.hermes.db.entity.HReportInfoEntity

class ReportRepository(private val reportDao: ReportInfoDao) : DaoWrapper<HReportInfoEntity>(reportDao) {
    fun listByReportKey(reportKey: String): List<HReportInfoEntity>? {
        AppMethodBeat.i(122835)
        val value = reportDao.queryBySession(reportKey)
        AppMethodBeat.o(122835)
        return value
    }
}
