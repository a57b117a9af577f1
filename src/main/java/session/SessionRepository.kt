/*
 * Saves and loads session info through the SessionInfoRepository from DatabaseHolder, which getDao
 * fetches again on every call.
 */
package session

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.hermes.common.entity.HMSessionInfo
import database.DatabaseHolder
import app.db.repository.SessionInfoRepository

class SessionRepository {
    companion object {
        init {
            AppMethodBeat.i(123315)
            AppMethodBeat.o(123315)
        }
    }

    fun saveSession(sessionId: String, t: HMSessionInfo) {
        AppMethodBeat.i(123291)
        val entity = t.entity
        // If getDao returns null, nothing is saved and no error is raised.
        this.getDao()?.insert(entity)
        AppMethodBeat.o(123291)
    }

    fun getSession(sessionId: String): HMSessionInfo? {
        AppMethodBeat.i(123299)
        // Returns null both when there is no DAO and when no row matches; the also block pairs the
        // early return with its i call.
        this.getDao()?.getBySessionId(sessionId)?.let { entity ->
            return HMSessionInfo(entity).also { AppMethodBeat.o(123299) }
        }
        AppMethodBeat.o(123299)
        return null
    }

    fun release() {}

    fun getDao(): SessionInfoRepository? {
        AppMethodBeat.i(123313)
        val dao = DatabaseHolder.getInstance().sessionInfoRepository
        AppMethodBeat.o(123313)
        return dao
    }
}
