/*
 * Work runs on ThreadLauncher and results reach callers and listeners through MainThread.
 * sessionCache is the store every read and write goes through, and getSession hides entries
 * flagged deleted. handleMessage creates or refreshes a session from each new message. A
 * successful offline sync triggers startSync(0), which republishes every cached, non-deleted
 * NORMAL session. notifyChanged is the one path to onSessionsChanged and drops empty lists.
 */
package app.session

import app.session.anchor.Anchor
import app.session.anchor.SessionLoadCallback
import app.session.cache.SessionCache
import app.session2.SessionInfoManager
import com.velvatra.hermes.common.consts.HermesException
import com.velvatra.hermes.common.consts.MsgDirectionEnum
import com.velvatra.hermes.common.consts.SessionSetType
import com.velvatra.hermes.common.entity.HMMessage
import com.velvatra.hermes.common.entity.HMSession
import com.velvatra.hermes.common.entity.HMSessionInfo
import com.velvatra.hermes.common.entity.IMessage
import com.velvatra.hermes.common.entity.ISession
import com.velvatra.hermes.db.entity.HSessionInfoEntity
import com.velvatra.hermes.sdk.adapter.interfaces.MessageSession
import com.velvatra.hermes.sdk.adapter.interfaces.SessionListener
import com.velvatra.hermes.sdk.adapter.interfaces.SessionService
import com.velvatra.hermes.sdk.adapter.interfaces.StatusCallback
import com.velvatra.hermes.sdk.adapter.interfaces.UserListener
import com.velvatra.hermes.sdk.adapter.login.LoginUser
import app.hermes.bridge.ReadReceiptSender
import database.DatabaseHolder
import hermes.callback.ErrorCallback
import hermes.log.HermesLog
import hermes.message.MessageManager
import hermes.thread.MainThread
import hermes.thread.ThreadLauncher
import im.session.api.SessionHttpManager
import message.preview.MessagePreview
import offline.session.OfflineSessionManager
import offline.session.SessionSyncState
import offline.session.SyncSuccessState
import session.convert.createSession
import session.convert.emptySession
import session.convert.updateSession
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.max
import session.cache.SessionCache as NoDisturbCache

/**
 * The session list of the logged-in account. It listens to every message (an empty session id
 * in MessageSession), keeps each conversation's last message, preview and unread count in the
 * `sessions` table, runs the offline session sync on login and tells SessionListeners of changes
 * on the main thread.
 */
class SessionManager private constructor() : MessageSession(""), SessionService, UserListener {
    private val tag = "SessionManager"
    private val sessionCache = SessionCache()
    private val preview = MessagePreview()
    /**
     * Copy-on-write lets listeners be added or removed while the main thread is notifying them.
     */
    private val listeners = CopyOnWriteArrayList<SessionListener>()
    private val offlineSessionManager = OfflineSessionManager()
    private var loginUser: LoginUser? = null

    /**
     * Told when the peer starts (true) or stops (false) typing.
     */
    var sessionAdapter: StatusCallback? = null

    init {
        // Routes the offline sync states into onSessionEvent.
        offlineSessionManager.setStateChangeListener(this)
    }

    override fun onLogin(user: LoginUser?) {
        loginUser = user
        if (user == null) {
            // A null user, as on logout, empties the cache so the next account sees none of these
            // sessions.
            sessionCache.clear()
        }
        offlineSessionManager.onLogin(user)
    }

    override fun onSessionEvent(state: SessionSyncState) {
        // Every state reaches the listeners before any refresh starts.
        listeners.forEach { it.onSessionEvent(state) }
        if (state is SyncSuccessState) {
            // Time 0 lets every session with a last-message time of 0 or more through startSync's
            // filter.
            startSync(0L)
        }
    }

    /**
     * Sessions whose last message is at or after time are read again and handed to the listeners.
     */
    fun startSync(time: Long) {
        ThreadLauncher.launch {
            // Without a repository the list is empty and no one is notified.
            val entities = DatabaseHolder.getInstance().sessionRepository?.listByType(SessionSetType.NORMAL) ?: emptyList()
            // Deleted rows are skipped, and rows with no cached session drop out. Example: with
            // time 1000, a session last active at 999 is skipped and one at 1000 is kept.
            val changed = entities.filterNotNull()
                .filter { it.isDelete == 0 && it.lastMsgTime >= time }
                .mapNotNull { sessionCache.getSession(it.sessionId) }
            notifyChanged(changed)
        }
    }

    fun getSession(sessionId: String): HMSession? {
        val session = sessionCache.getSession(sessionId) ?: return null
        // Deleted sessions look absent to every caller of getSession.
        return if (session.session.isDelete == 0) session else null
    }

    fun isNoDisturb(sessionId: String): Boolean {
        return NoDisturbCache.getInstance().containsSessionId(sessionId)
    }

    fun updateSessions(vararg sessions: HMSession) {
        ThreadLauncher.launch {
            // The cache key here is each session's contactId.
            sessions.forEach { sessionCache.putSession(it.contactId, it) }
            notifyChanged(sessions.toList())
        }
    }

    override fun handleMessage(message: IMessage) {
        val msg = message as? HMMessage ?: return
        // Messages that are not HMMessage, are flagged deleted or lack a session id leave the list
        // unchanged.
        if (msg.isDelete() != 0 || msg.sessionId.isEmpty()) {
            return
        }
        ThreadLauncher.launch {
            val sessionId = msg.sessionId
            val old = sessionCache.getSession(sessionId)
            // A message older than the cached latest is ignored unless the cached session is
            // deleted. Example: cached time 2000 and message time 1500 returns, while an equal
            // time still updates.
            if (old != null && old.session.isDelete == 0 && old.time > msg.time) {
                return@launch
            }
            val incoming = msg.direct == MsgDirectionEnum.In
            // Only incoming, unread messages count, and never the message that is already the
            // session's latest, so a repeated delivery adds nothing. Example: unread 3 plus a new
            // incoming unread message gives 4.
            val counted = incoming && msg.msgReadState != 1 && old?.recentMessageId != msg.messageId
            val unread = (old?.unreadCount ?: 0) + if (counted) 1 else 0
            val content = preview.getPreviewText(sessionId, msg) ?: ""
            // The peer info comes from the sender of an incoming message, else the cached session,
            // else SessionInfoManager, else a blank entity built from the id.
            val info = (if (incoming) msg.sender else null)
                ?: old?.sessionInfo
                ?: SessionInfoManager.getInstance().getSessionInfo(sessionId)
                ?: HMSessionInfo(HSessionInfoEntity(sessionId))
            val session = if (old == null) {
                msg.createSession(info, unread, content)
            } else {
                // The deletion flag is cleared so a deleted session reappears with this message.
                old.session.isDelete = 0
                old.updateSession(msg, info, unread, content)
            }
            // syncTime never moves back; updateSetting builds its paging anchor from it.
            session.session.syncTime = max(session.session.syncTime, msg.time)
            sessionCache.putSession(sessionId, session)
            notifyChanged(listOf(session))
        }
    }

    override fun updateSession(sessionId: String, state: Int, time: Long) {
        ThreadLauncher.launch {
            // The cached session is republished as it is; a missing or deleted one gives no
            // notification.
            getSession(sessionId)?.let { notifyChanged(listOf(it)) }
        }
    }

    /**
     * Messages were deleted: a session whose last message is among them falls back to its newest
     * remaining message, or to an empty preview.
     */
    override fun updateAvatar(sessionId: String, vararg avatars: String) {
        ThreadLauncher.launch {
            val session = getSession(sessionId) ?: return@launch
            // The preview changes only when the session's latest message is among the given ids.
            if (session.recentMessageId !in avatars) {
                return@launch
            }
            val latest = DatabaseHolder.getInstance().messageRepository?.getLatestBySession(sessionId)
            if (latest != null) {
                val msg = MessageManager.getInstance().buildMessage(latest, session.sessionInfo)
                val info = session.sessionInfo ?: HMSessionInfo(HSessionInfoEntity(sessionId))
                // The unread count is kept as it was.
                session.updateSession(msg, info, session.unreadCount, preview.getPreviewText(sessionId, msg) ?: "")
            } else {
                // With no message left, the preview is emptied.
                session.emptySession("")
            }
            sessionCache.putSession(sessionId, session)
            notifyChanged(listOf(session))
        }
    }

    override fun addSessionListeners(vararg listeners: SessionListener) {
        // A listener already present is not added again, so it is told once per change.
        listeners.forEach { if (!this.listeners.contains(it)) this.listeners.add(it) }
    }

    override fun removeSessionListeners(vararg listeners: SessionListener) {
        this.listeners.removeAll(listeners.toSet())
    }

    override fun querySession(sessionId: String, callback: ErrorCallback<ISession>) {
        ThreadLauncher.launch {
            val session = getSession(sessionId)
            MainThread.runOnMainThread {
                if (session != null) {
                    callback.onResult(session)
                } else {
                    // A missing or deleted session gives error "-1" on the main thread.
                    callback.onError(HermesException("-1", "no found session"))
                }
            }
        }
    }

    /**
     * Loads one page of the session list, newest first, from anchor (empty for the first page, which
     * starts with the pinned sessions); the answer carries the anchor of the next page and whether
     * the list ended.
     */
    override fun updateSetting(sessionId: String, flag: Int, callback: SessionLoadCallback) {
        ThreadLauncher.launch {
            // An anchor that does not parse as a number falls back to Long.MAX_VALUE, which marks
            // the first page.
            val time = try {
                Anchor.of(sessionId).toTimestamp()
            } catch (e: NumberFormatException) {
                Long.MAX_VALUE
            }
            val repository = DatabaseHolder.getInstance().sessionRepository
            // On the first page only, the sessions with the second argument set to 1 are loaded
            // with no count limit; later pages get none.
            val pinned = if (time == Long.MAX_VALUE) repository?.listSessions(SessionSetType.NORMAL, 1, time, Int.MAX_VALUE) else null
            // The regular page holds at most flag rows.
            val page = repository?.listSessions(SessionSetType.NORMAL, 0, time, flag)
                ?.filterNotNull() ?: emptyList()
            // Pinned rows come before the page, and deleted or uncached rows drop out, so fewer
            // than flag sessions may come back.
            val sessions = (pinned.orEmpty().filterNotNull() + page).filter { it.isDelete == 0 }.mapNotNull { sessionCache.getSession(it.sessionId) }
            // The next anchor is the syncTime of the page's last row; an empty page returns the
            // same anchor.
            val next = if (page.isEmpty()) sessionId else Anchor.ofTimestamp(page.last().syncTime).anchor
            // A short page ends the list. Example: with flag 20, 12 rows give end true, while 20
            // rows give false.
            val end = page.size < flag
            MainThread.runOnMainThread {
                callback.onLoadResult(sessions, next, end)
            }
        }
    }

    /** Whether the session is pinned. */
    override fun updateFlag(sessionId: String, callback: (success: Boolean) -> Unit) {
        ThreadLauncher.launch {
            // A missing repository or row answers false.
            val top = DatabaseHolder.getInstance().sessionRepository?.getBySessionId(sessionId)?.isTop ?: false
            MainThread.runOnMainThread { callback(top) }
        }
    }

    /**
     * Deletes the session here; with enable set the server deletes it for this account too.
     */
    override fun setEnabled(sessionId: String, enable: Boolean) {
        ThreadLauncher.launch {
            // Without a stored row nothing changes and no listener is told.
            val entity = DatabaseHolder.getInstance().sessionRepository?.getBySessionId(sessionId) ?: return@launch
            // The cache entry goes before any server call, and listeners hear of it through
            // deleteSessions rather than onSessionsChanged.
            sessionCache.removeSessions(sessionId)
            if (enable) {
                SessionHttpManager.deleteSession(entity.sessionType, sessionId)
            }
            MainThread.runOnMainThread {
                listeners.forEach { it.deleteSessions(sessionId) }
            }
        }
    }

    override fun setEnabledWithCallback(sessionId: String, enable: Boolean, callback: (callback: Boolean) -> Unit) {
        ThreadLauncher.launch {
            val entity = DatabaseHolder.getInstance().sessionRepository?.getBySessionId(sessionId)
            // Without a stored row the session type sent is 0.
            SessionHttpManager.setNoDisturb(entity?.sessionType ?: 0, sessionId, enable, object : ErrorCallback<Boolean> {
                override fun onResult(result: Boolean) {
                    if (!result) {
                        // false reaches callback on the thread that delivered the result, while
                        // true is posted to the main thread.
                        callback(false)
                        return
                    }
                    ThreadLauncher.launch {
                        getSession(sessionId)?.let {
                            // The mute flag is stored only on a cached session, but callback(true)
                            // runs either way.
                            it.session.isNoDisturb = enable
                            sessionCache.putSession(sessionId, it)
                            notifyChanged(listOf(it))
                        }
                        MainThread.runOnMainThread { callback(true) }
                    }
                }

                override fun onError(error: HermesException) {
                    HermesLog.logDebug(tag, "setNoDisturb failed $error")
                    callback(false)
                }
            })
        }
    }

    /** Whether the session is muted. */
    override fun isSessionActive(sessionId: String): Boolean {
        return isNoDisturb(sessionId)
    }

    /** The session was read: its unread count is cleared and the read receipt goes to the server. */
    override fun deleteSession(sessionId: String) {
        ThreadLauncher.launch {
            val session = getSession(sessionId) ?: return@launch
            // The stored count is reset before the cached object and the read receipt.
            DatabaseHolder.getInstance().sessionRepository?.updateCount(sessionId, 0)
            session.session.unreadCount = 0
            ReadReceiptSender.sendReadReceipt(session.session.sessionType, sessionId, 1)
            notifyChanged(listOf(session))
        }
    }

    override fun setSessionFlag(sessionId: String, flag: Boolean) {
        ThreadLauncher.launch {
            val session = getSession(sessionId) ?: return@launch
            // The local store, the cached session and the server are updated in that order.
            DatabaseHolder.getInstance().sessionRepository?.updateStatus(sessionId, if (flag) 1 else 0)
            session.setIsTop(flag)
            SessionHttpManager.setSessionTop(session.session.sessionType, sessionId, flag)
            notifyChanged(listOf(session))
        }
    }

    private fun notifyChanged(sessions: List<ISession>) {
        // Empty lists are dropped, so listeners never get an empty change.
        if (sessions.isEmpty()) {
            return
        }
        MainThread.runOnMainThread {
            listeners.forEach { it.onSessionsChanged(sessions) }
        }
    }

    companion object {
        private var instance: SessionManager? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): SessionManager {
            // Created on the first call; @Synchronized keeps two threads from making two
            // instances.
            return instance ?: SessionManager().also { instance = it }
        }

        /**
         * Same instance as getInstance, created on first use.
         */
        @JvmStatic
        fun peekInstance(): SessionManager = getInstance()
    }
}
