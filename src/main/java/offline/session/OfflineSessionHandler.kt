/*
 * Applies one offline sync on the ThreadLauncher thread in a fixed order: new messages, deletions,
 * pins, mutes, unread counts, then read receipts, and posts done to the main thread only after
 * that. Entries with no session id are skipped at every step. For new messages, session info goes
 * to its repository and to the SessionInfoManager cache, messages are built through
 * MessageManager, the session row goes through SessionManager, and the messages are saved last.
 * Mute state is written both to the no-disturb cache and to the stored session row.
 */
package offline.session

import app.session.SessionManager
import app.session2.SessionInfoManager
import com.velvatra.hermes.common.consts.ChannelType
import com.velvatra.hermes.common.entity.HMSessionInfo
import com.velvatra.hermes.sdk.net.entity.OfflineSessionSync
import com.velvatra.hermes.sdk.net.entity.SessionConfig
import com.velvatra.hermes.sdk.net.entity.SessionDeleteInfo
import com.velvatra.hermes.sdk.net.entity.SessionIncr
import database.DatabaseHolder
import hermes.log.HermesLog
import hermes.message.MessageManager
import hermes.thread.MainThread
import hermes.thread.ThreadLauncher
import message.convert.toEntityWithSession
import message.preview.MessagePreview
import session.convert.createSession
import session.convert.createSessionInfoEntity
import session.convert.updateSession
import kotlin.math.max
import session.cache.SessionCache as NoDisturbCache

/**
 * Applies what an offline session sync brought: new messages per session (stored, and the
 * session row moved to its newest message with the server's unread count), sessions deleted on
 * other devices, pinned and muted sessions, unread counts and read receipts.
 */
internal object OfflineSessionHandler {
    private const val TAG = "OfflineSessionHandler"
    private val preview = MessagePreview()

    /**
     * Runs on the Hermes thread; done is called on the main thread once everything is stored.
     */
    fun handleOfflineSync(sync: OfflineSessionSync, done: () -> Unit) {
        ThreadLauncher.launch {
            try {
                sync.sessionIncrList?.let { handleSessionIncr(it) }
                sync.sessionDeleteList?.forEach { deleteSession(it) }
                sync.topList?.forEach { setTop(it) }
                sync.noDisturbList?.forEach { setNoDisturb(it) }
                sync.sessionRedDotList?.forEach {
                    val sessionId = it.sessionId ?: return@forEach
                    // A negative unread count is stored as 0, so -3 becomes 0.
                    DatabaseHolder.getInstance().sessionRepository?.updateCount(sessionId, max(0, it.unreadCount))
                }
                sync.sessionReceiptList?.forEach {
                    val sessionId = it.sessionId ?: return@forEach
                    MessageManager.getInstance().onReceiptAck(sessionId, it.op, it.readTime)
                }
            } catch (e: RuntimeException) {
                HermesLog.logError(TAG, "handleOfflineSync error $e")
            }
            MainThread.runOnMainThread(done)
        }
    }

    /**
     * Stores each session's info and new messages and moves the session to its newest message.
     */
    fun handleSessionIncr(list: List<SessionIncr>) {
        list.forEach { handleIncr(it) }
    }

    private fun handleIncr(incr: SessionIncr) {
        val sessionId = incr.sessionId ?: return
        val infoEntity = createSessionInfoEntity(incr.sessionInfo, sessionId, incr.imSessionType)
        DatabaseHolder.getInstance().sessionInfoRepository?.replace(infoEntity)
        val sessionInfo = HMSessionInfo(infoEntity)
        SessionInfoManager.getInstance().cacheSessionInfos(sessionInfo)
        val manager = MessageManager.getInstance()
        // Messages with no client message id are dropped before they are built.
        val messages = incr.msgList.orEmpty()
            .filter { !it.clientMsgId.isNullOrEmpty() }
            .map {
                val entity = it.toEntityWithSession(ChannelType.HERMES, sessionId, incr.imSessionType, incr.parentType)
                // Session info is attached only to messages whose sender account equals the
                // session id.
                manager.buildMessage(entity, if (it.fromAccId == sessionId) sessionInfo else null)
            }
        // The newest message decides the session row; when no message is left, only the session
        // info has been stored, and nothing else changes for this session.
        val last = messages.maxByOrNull { it.time } ?: return
        val content = preview.getPreviewText(sessionId, last) ?: ""
        val old = SessionManager.getInstance().getSession(sessionId)
        // The row moves to the newest message when there is no row or the row is not newer; equal
        // times update it. A row at time 2000 with a newest message at 1500 is kept as it is.
        val session = if (old == null || old.time <= last.time) {
            old?.updateSession(last, sessionInfo, incr.unreadCount, content)
                ?: last.createSession(sessionInfo, incr.unreadCount, content)
        } else {
            old
        }
        // syncTime never moves back: with syncTime 3000 and a newest message at 1500 it stays
        // 3000.
        session.session.syncTime = max(session.session.syncTime, last.time)
        SessionManager.getInstance().updateSessions(session)
        // Messages are saved only after the session row has been updated.
        manager.saveMessages(*messages.toTypedArray())
    }

    private fun deleteSession(info: SessionDeleteInfo) {
        val sessionId = info.sessionId ?: return
        // Messages before delMessageTime are deleted in every case. The session is disabled only
        // when its newest time is below delSessionTime, so a row at 1000 with delSessionTime 1500
        // is disabled, while a missing row counts as time 0.
        DatabaseHolder.getInstance().messageRepository?.deleteBySessionBefore(sessionId, info.delMessageTime)
        val lastTime = SessionManager.getInstance().getSession(sessionId)?.time ?: 0L
        if (lastTime < info.delSessionTime) {
            SessionManager.getInstance().setEnabled(sessionId, false)
        }
    }

    private fun setTop(config: SessionConfig) {
        val sessionId = config.sessionId ?: return
        // Status 1 pins the session and is stored as 1; any other status is stored as 0.
        DatabaseHolder.getInstance().sessionRepository?.updateStatus(sessionId, if (config.status == 1) 1 else 0)
    }

    private fun setNoDisturb(config: SessionConfig) {
        val sessionId = config.sessionId ?: return
        val noDisturb = config.status == 1
        // The cache is set first, so when the repository or the row is missing, only the cache
        // changes.
        NoDisturbCache.getInstance().setSessionIdCached(sessionId, noDisturb)
        val repository = DatabaseHolder.getInstance().sessionRepository ?: return
        val entity = repository.getBySessionId(sessionId) ?: return
        entity.isNoDisturb = noDisturb
        // The loaded entity is written back whole, with only the no-disturb flag changed.
        repository.insert(entity)
    }
}
