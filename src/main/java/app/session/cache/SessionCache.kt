/*
 * Session store over the repository from DatabaseHolder, with a session-id cache imported as
 * SessionIdCache. Puts write the entity and record the id with its no-disturb flag. Gets rebuild
 * an HMSession from the stored row, its last message from MessageManager and its info from
 * SessionInfoManager. Removes delete the rows and reset each id's cache entry. Negative unread
 * counts are reset to 0 on both write and read.
 */
package app.session.cache

import android.text.TextUtils
import com.velvatra.hermes.common.entity.HMSession
import com.velvatra.hermes.common.entity.HMSessionInfo
import com.velvatra.hermes.db.entity.HSessionInfoEntity
import database.DatabaseHolder
import app.db.repository.SessionRepository
import app.log.Logger
import app.session2.SessionInfoManager
import hermes.log.HermesLog
import hermes.message.MessageManager
import session.cache.SessionCache as SessionIdCache

class SessionCache {
    companion object

    fun putSession(sessionId: String, t: HMSession) {
        // Clamps a negative count before insert, so -3 is stored as 0.
        if (t.unreadCount < 0) {
            HermesLog.logDebug("SessionCache", "put== unreadCount < 0, sessionId:$sessionId, start to fix")
            t.session.unreadCount = 0
        }
        // The id cache is updated even when the repository is null and nothing is inserted.
        val dao = dao
        dao?.insert(t.session)
        SessionIdCache.getInstance().setSessionIdCached(sessionId, t.isNoDisturb)
    }

    fun getSession(sessionId: String): HMSession? {
        // An empty id returns null without a repository lookup.
        if (TextUtils.isEmpty(sessionId)) return null
        val dao = dao
        if (dao != null) {
            val entity = dao.getBySessionId(sessionId)
            if (entity != null) {
                val msgEntity = MessageManager.getInstance().getMessageById(entity.lastMsgId)
                var sessionInfo = SessionInfoManager.getInstance().getSessionInfo(entity.sessionId)
                // When no info exists, a fresh entity for this id keeps HMSession's info non-null.
                if (sessionInfo == null) {
                    sessionInfo = HMSessionInfo(HSessionInfoEntity(sessionId))
                }
                val session = HMSession(entity, sessionInfo, msgEntity)
                // The clamp changes only the in-memory entity and is not written back here.
                if (session.unreadCount < 0) {
                    HermesLog.logDebug("SessionCache", "get== unreadCount < 0, sessionId:$sessionId, start to fix")
                    session.session.unreadCount = 0
                }
                return session
            }
        }
        // Reached when the repository is null or has no row for the id.
        Logger.info("SessionCache", "selectSession is null , $sessionId")
        return null
    }


    fun removeSessions(vararg sessionIds: String) {
        val dao = dao
        dao?.deleteBySessionIds(*sessionIds)
        // Passes false where putSession passes isNoDisturb. Exceptions are logged and swallowed
        // after the delete has already run.
        try {
            for (uid in sessionIds) {
                SessionIdCache.getInstance().setSessionIdCached(uid, false)
            }
        } catch (e: Throwable) {
            HermesLog.logDebug("SessionCache", "removes exception: $e")
        }
    }

    fun clear() {
    }

    /**
     * The repository is fetched again on every access, so methods copy it into a local once.
     */
    val dao: SessionRepository?
        get() = DatabaseHolder.database().sessionRepository
}
