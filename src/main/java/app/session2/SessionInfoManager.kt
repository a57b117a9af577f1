/*
 * Keeps per-session display data (name, avatar, version, ext) in a SessionRepository and fills it
 * from SessionHttpManager when it is missing or out of date. Reads check the cache first and go to
 * the server only on a miss, either on a launched thread with the result posted to the main
 * thread, or synchronously on the caller's thread. Updates built from incoming message data
 * rewrite the cached name and avatar, then compare the record with the version carried by that
 * data and refetch it when it is stale or incomplete. Fetched batches are cached and announced to
 * registered SessionInfoListeners on the main thread. A login refreshes one record, and a null
 * login releases the whole cache.
 */
package app.session2

import com.velvatra.hermes.common.consts.HermesException
import com.velvatra.hermes.common.entity.HMSessionInfo
import com.velvatra.hermes.common.entity.ISessionInfo
import com.velvatra.hermes.db.entity.HSessionInfoEntity
import com.velvatra.hermes.sdk.adapter.entity.HMSessionInfoExt
import com.velvatra.hermes.sdk.adapter.interfaces.SessionInfoListener
import com.velvatra.hermes.sdk.adapter.interfaces.SessionInfoService
import com.velvatra.hermes.sdk.adapter.interfaces.UserListener
import com.velvatra.hermes.sdk.adapter.login.LoginManager
import com.velvatra.hermes.sdk.adapter.login.LoginUser
import hermes.callback.ErrorCallback
import hermes.log.HermesLog
import hermes.thread.MainThread
import hermes.thread.ThreadLauncher
import im.session.api.SessionHttpManager
import session.SessionRepository

class SessionInfoManager : UserListener, SessionInfoService {
    private val tag: String = "SessionInfoManager"

    companion object {
        // Lazily created singleton
        @get:JvmName("lazyInstance")
        private var instance: SessionInfoManager? = null
            get() {
                com.bx.soraka.trace.core.AppMethodBeat.i(125317)
                // The getter creates the manager the first time it is read. Its only caller,
                // getInstance, holds the companion lock, so the check and the assignment run under
                // that lock.
                if (field == null) {
                    field = SessionInfoManager()
                }
                val manager = field
                com.bx.soraka.trace.core.AppMethodBeat.o(125317)
                return manager
            }

        @Synchronized
        fun getInstance(): SessionInfoManager {
            com.bx.soraka.trace.core.AppMethodBeat.i(125320)
            // The getter assigns the field before returning it, so this non-null assertion does
            // not throw.
            val manager = instance!!
            com.bx.soraka.trace.core.AppMethodBeat.o(125320)
            return manager
        }
    }

    /**
     * Every read and write of session data in this class goes through this repository, keyed by
     * session id.
     */
    private val cache = SessionRepository()
    /**
     * A copy-on-write list lets the main thread iterate listeners while add or remove run on other
     * threads, without a ConcurrentModificationException.
     */
    private val listeners = java.util.concurrent.CopyOnWriteArrayList<SessionInfoListener>()

    init {
        com.bx.soraka.trace.core.AppMethodBeat.i(113648)
        com.bx.soraka.trace.core.AppMethodBeat.o(113648)
    }

    /**
     * Reads the cache only and never reaches the network; a miss returns null.
     */
    fun getSessionInfo(sessionId: String) : HMSessionInfo? {
        com.bx.soraka.trace.core.AppMethodBeat.i(113578)
        val entity = cache.getSession(sessionId)
        com.bx.soraka.trace.core.AppMethodBeat.o(113578)
        return entity
    }

    override fun querySessionInfo(sessionId: String, callback: ErrorCallback<ISessionInfo>) {
        com.bx.soraka.trace.core.AppMethodBeat.i(113580)
        // Passes a fixed session type of 0.
        fetchSessionInfo(0, sessionId, callback)
        com.bx.soraka.trace.core.AppMethodBeat.o(113580)
    }

    fun fetchSessionInfo(sessionType: Int, sessionId: String, callback: ErrorCallback<ISessionInfo>) {
        com.bx.soraka.trace.core.AppMethodBeat.i(113582)
        // The whole lookup runs on a launched thread. The callback is always posted to the main
        // thread, whether the result is a cache hit, a fetched record or an error.
        ThreadLauncher.launch {
            com.bx.soraka.trace.core.AppMethodBeat.i(119944)
            val sessionInfo = cache.getSession(sessionId)
            if (sessionInfo != null) {
                MainThread.runOnMainThread {
                    com.bx.soraka.trace.core.AppMethodBeat.i(120944)
                    callback.onResult(sessionInfo)
                    com.bx.soraka.trace.core.AppMethodBeat.o(120944)
                }
            } else {
                SessionHttpManager.getSessionInfo(sessionType, sessionId, object : ErrorCallback<HMSessionInfo> {
                    override fun onResult(sessionInfo: HMSessionInfo) {
                        com.bx.soraka.trace.core.AppMethodBeat.i(120689)
                        // Saves under the id carried in the server's record, not the requested
                        // sessionId. The save happens before the callback is posted, so the
                        // callback already finds the record in the cache.
                        cache.saveSession(sessionInfo.getSessionId(), sessionInfo)
                        MainThread.runOnMainThread {
                            com.bx.soraka.trace.core.AppMethodBeat.i(121137)
                            callback.onResult(sessionInfo)
                            com.bx.soraka.trace.core.AppMethodBeat.o(121137)
                        }
                        com.bx.soraka.trace.core.AppMethodBeat.o(120689)
                    }

                    override fun onError(exception: HermesException) {
                        com.bx.soraka.trace.core.AppMethodBeat.i(120693)
                        MainThread.runOnMainThread {
                            com.bx.soraka.trace.core.AppMethodBeat.i(103607)
                            callback.onError(exception)
                            com.bx.soraka.trace.core.AppMethodBeat.o(103607)
                        }
                        com.bx.soraka.trace.core.AppMethodBeat.o(120693)
                    }
                })
            }
            com.bx.soraka.trace.core.AppMethodBeat.o(119944)
        }
        com.bx.soraka.trace.core.AppMethodBeat.o(113582)
    }

    /**
     * On a cache miss this waits on the caller's thread for a synchronous server request and
     * returns null if that yields nothing.
     */
    fun loadSessionInfo(sessionType: Int, sessionId: String) : HMSessionInfo? {
        com.bx.soraka.trace.core.AppMethodBeat.i(113584)
        val sessionInfo = cache.getSession(sessionId)
        if (sessionInfo != null) {
            com.bx.soraka.trace.core.AppMethodBeat.o(113584)
            return sessionInfo
        }
        // Note the argument order (id first, then type), which is the reverse of the asynchronous
        // getSessionInfo. The result is cached under the requested sessionId.
        val info = SessionHttpManager.getSessionInfoSync(sessionId, sessionType)
        var resultSession: HMSessionInfo? = null
        if (info != null) {
            cache.saveSession(sessionId, info)
            resultSession = info
        }

        com.bx.soraka.trace.core.AppMethodBeat.o(113584)
        return resultSession
    }

    /**
     * Type 1 takes the team avatar and name; any other type picks a side of the conversation. A
     * missing record is created, and the record is written back to the cache. The locally updated
     * record is returned at once, while any version sync started here completes later.
     */
    fun updateSessionInfo(sessionType: Int, sessionId: String, fromAccId: String, hmSi: HMSessionInfoExt): HMSessionInfo {
        com.bx.soraka.trace.core.AppMethodBeat.i(113592)
        if (sessionType == 1) {
            var session = getSessionInfo(sessionId)
            if (session != null) {
                // This changes the cached object in place; cacheSessionInfos below saves it again
                // under its own id.
                session.entity.avatar = hmSi.teamAvatar
                session.entity.name = hmSi.teamName
            } else {
                val hSessionInfoEntity = HSessionInfoEntity(sessionId)
                session = HMSessionInfo(hSessionInfoEntity)
                session.entity.avatar = hmSi.teamAvatar
                session.entity.name = hmSi.teamName
            }
            cacheSessionInfos(session)
            //加一个同步
            var version: Long = 0
            // A null teamVersion leaves the expected version at 0. A sync then happens only if the
            // record is incomplete. Example: cached version 5 and teamVersion 7 gives 5 < 7, so
            // the record is refetched.
            hmSi.teamVersion?.let {
                version = it.toLong()
            }
            syncIfStale(sessionId, version)
            com.bx.soraka.trace.core.AppMethodBeat.o(113592)
            return session
        } else {
            val userInfo = LoginManager.getInstance().getCurrentUser()
            // With no logged-in user the id is empty, so isSelf is true only when fromAccId is
            // also empty.
            val userAccId = userInfo?.accId ?: ""
            val isSelf = (fromAccId == userAccId)

            // The lookup and the later version check are keyed by sessionId.
            var session = this.getSessionInfo(sessionId)
            if (session != null) {
                // When the current user sent the message, the session shows the other party's "to"
                // fields; otherwise it shows the sender's "from" fields. Example: fromAccId "a",
                // current user "a", so toName is used.
                session.entity.avatar = if (isSelf) hmSi.toAvatar else hmSi.fromAvatar
                session.entity.name = if (isSelf) hmSi.toName else hmSi.fromName
            } else {
                val hSessionInfoEntity = HSessionInfoEntity(sessionId)
                session = HMSessionInfo(hSessionInfoEntity)
                session.entity.avatar = if (isSelf) hmSi.toAvatar else hmSi.fromAvatar
                session.entity.name = if (isSelf) hmSi.toName else hmSi.fromName
            }
            cacheSessionInfos(session)
            //加一个同步
            var version: Long = 0
            // Same rule as the team branch, using siv; null means an expected version of 0.
            hmSi.siv?.let {
                version = it.toLong()
            }
            syncIfStale(sessionId, version)
            com.bx.soraka.trace.core.AppMethodBeat.o(113592)
            return session
        }
    }

    /**
     * Sends only the records that isIncomplete flags. The request is made even when none are
     * flagged, and block receives the outcome of that request.
     */
    fun syncIncompleteSessionInfos(block: (Boolean) -> Unit, vararg sessionList: HMSessionInfo) {
        com.bx.soraka.trace.core.AppMethodBeat.i(113598)
        val list = sessionList.filter { isIncomplete(it) }
        if (!list.isEmpty()) {
            HermesLog.logDebug(tag, "通过Http同步不完整的SessionInfo，共${list.size}个")
        }
        syncOldSessionInfos(block, *list.toTypedArray())
        com.bx.soraka.trace.core.AppMethodBeat.o(113598)
    }

    fun cacheSessionInfos(vararg sessionList: HMSessionInfo) {
        com.bx.soraka.trace.core.AppMethodBeat.i(113602)
        sessionList.forEach {
            cache.saveSession(it.getSessionId(), it)
        }
        com.bx.soraka.trace.core.AppMethodBeat.o(113602)
    }

    /**
     * The lock covers only posting the two tasks, not running them. Caching runs on a launched
     * thread, and notification is posted to the main thread separately.
     */
    @Synchronized
    fun updateSessionInfos(vararg sessionList: HMSessionInfo) {
        com.bx.soraka.trace.core.AppMethodBeat.i(113607)
        ThreadLauncher.launch {
            com.bx.soraka.trace.core.AppMethodBeat.i(116779)
            cacheSessionInfos(*sessionList)
            com.bx.soraka.trace.core.AppMethodBeat.o(116779)
        }
        MainThread.runOnMainThread {
            com.bx.soraka.trace.core.AppMethodBeat.i(115750)
            // Every listener receives a list built from the same passed records.
            listeners?.forEach {
                it.onSessionInfoChanged(sessionList.toList())
            }
            com.bx.soraka.trace.core.AppMethodBeat.o(115750)
        }
        com.bx.soraka.trace.core.AppMethodBeat.o(113607)
    }

    /**
     * A non-null user triggers a server refresh of type 0, keyed by the user's account id. A null
     * user releases the cache.
     */
    override fun onLogin(user: LoginUser?) {
        com.bx.soraka.trace.core.AppMethodBeat.i(113616)
        if (user != null) {
            refreshSessionInfo(0, user.accId)
        } else {
            cache.release()
        }
        com.bx.soraka.trace.core.AppMethodBeat.o(113616)
    }

    override fun addSessionInfoListener(callback: SessionInfoListener) {
        com.bx.soraka.trace.core.AppMethodBeat.i(113620)
        // The list itself accepts duplicates, so this check keeps each listener registered at most
        // once. The early return still closes the trace bracket opened above.
        if (listeners.contains(callback)) {
            com.bx.soraka.trace.core.AppMethodBeat.o(113620)
            return
        }
        listeners.add(callback)
        com.bx.soraka.trace.core.AppMethodBeat.o(113620)
    }

    override fun removeSessionInfoListener(callback: SessionInfoListener) {
        com.bx.soraka.trace.core.AppMethodBeat.i(113622)
        if (!listeners.contains(callback)) {
            com.bx.soraka.trace.core.AppMethodBeat.o(113622)
            return
        }
        listeners.remove(callback)
        com.bx.soraka.trace.core.AppMethodBeat.o(113622)
    }

    private fun needsVersionSync(sessionInfo: HMSessionInfo, expectedVersion: Long) : Boolean {
        com.bx.soraka.trace.core.AppMethodBeat.i(113626)
        // A record needs a sync if it is incomplete or its version is below the expected one. With
        // expectedVersion 0, only incompleteness can trigger it.
        if (isIncomplete(sessionInfo) || sessionInfo.getVersion() < expectedVersion) {
            com.bx.soraka.trace.core.AppMethodBeat.o(113626)
            return true
        }
        com.bx.soraka.trace.core.AppMethodBeat.o(113626)
        return false
    }

    fun isIncomplete(session: ISessionInfo): Boolean {
        com.bx.soraka.trace.core.AppMethodBeat.i(113631)
        // Any one gap marks a record incomplete: a version of 0 or less, or an empty ext, avatar
        // or nickname. Example: version 3 with an empty avatar returns true.
        if (session.getVersion() <= 0 || session.getExt().isNullOrEmpty() || session.getAvatar().isNullOrEmpty() || session.getNickName().isNullOrEmpty()) {
            com.bx.soraka.trace.core.AppMethodBeat.o(113631)
            return true
        }
        com.bx.soraka.trace.core.AppMethodBeat.o(113631)
        return false
    }

    /**
     * Reads back the single record just cached by updateSessionInfo, so the list holds at most one
     * entry. If no record is found, nothing is synced.
     */
    private fun syncIfStale(sessionId: String, version: Long) {
        com.bx.soraka.trace.core.AppMethodBeat.i(113637)
        val validSessionList = ArrayList<HMSessionInfo>()
        val info = getSessionInfo(sessionId)
        info?.let {
            if (needsVersionSync(it, version)) {
                validSessionList.add(it)
            }
        }
        if (!validSessionList.isEmpty()) {
            HermesLog.logDebug(tag, "checkSessionVersion is not empty,start sync sessionInfo")
            syncFromServer(*validSessionList.toTypedArray())
        }
        com.bx.soraka.trace.core.AppMethodBeat.o(113637)
    }

    /**
     * Always queries the server without checking the cache. Success goes through
     * updateSessionInfos, which caches the record and notifies listeners. Errors are ignored.
     */
    fun refreshSessionInfo(sessionType: Int, sessionId: String) {
        com.bx.soraka.trace.core.AppMethodBeat.i(113640)
        SessionHttpManager.getSessionInfo(sessionType, sessionId, object : ErrorCallback<HMSessionInfo> {
            override fun onResult(sessionInfo: HMSessionInfo) {
                com.bx.soraka.trace.core.AppMethodBeat.i(120368)
                updateSessionInfos(sessionInfo)
                com.bx.soraka.trace.core.AppMethodBeat.o(120368)
            }

            override fun onError(exception: HermesException) {
                com.bx.soraka.trace.core.AppMethodBeat.i(120375)
                com.bx.soraka.trace.core.AppMethodBeat.o(120375)
            }
        })
        com.bx.soraka.trace.core.AppMethodBeat.o(113640)
    }

    /**
     * On success the result is cached on a launched thread and listeners are notified on the main
     * thread. After that, block(true) runs on another launched thread. On error, listeners are not
     * notified, and block(false) runs on the thread that delivers onError.
     */
    private fun syncOldSessionInfos(block: (Boolean) -> Unit, vararg sessions: HMSessionInfo) {
        com.bx.soraka.trace.core.AppMethodBeat.i(113642)
        SessionHttpManager.getSessionInfos(sessions, callback = object : ErrorCallback<List<HMSessionInfo>> {
            override fun onResult(result: List<HMSessionInfo>) {
                com.bx.soraka.trace.core.AppMethodBeat.i(120552)
                ThreadLauncher.launch {
                    com.bx.soraka.trace.core.AppMethodBeat.i(122902)
                    cacheSessionInfos(*result.toTypedArray())
                    com.bx.soraka.trace.core.AppMethodBeat.o(122902)
                }
                MainThread.runOnMainThread {
                    com.bx.soraka.trace.core.AppMethodBeat.i(127209)
                    listeners?.forEach {
                        it.onSessionInfoChanged(result)
                    }
                    ThreadLauncher.launch {
                        com.bx.soraka.trace.core.AppMethodBeat.i(110386)
                        block.invoke(true)
                        com.bx.soraka.trace.core.AppMethodBeat.o(110386)
                    }
                    com.bx.soraka.trace.core.AppMethodBeat.o(127209)
                }
                com.bx.soraka.trace.core.AppMethodBeat.o(120552)
            }

            override fun onError(exception: HermesException) {
                com.bx.soraka.trace.core.AppMethodBeat.i(120566)
                HermesLog.logError(tag, "HttpManager.getSessionInfoByOld Exception: errorCode:${exception.errorCode},errorMessage:${exception.errorMsg}")
                block.invoke(false)
                com.bx.soraka.trace.core.AppMethodBeat.o(120566)
            }
        })
        com.bx.soraka.trace.core.AppMethodBeat.o(113642)
    }

    /**
     * Works like syncOldSessionInfos without a completion block. Success is handled by
     * updateSessionInfos, and errors are only logged.
     */
    private fun syncFromServer(vararg sessions: HMSessionInfo) {
        com.bx.soraka.trace.core.AppMethodBeat.i(113645)
        SessionHttpManager.getSessionInfos(sessions, callback = object : ErrorCallback<List<HMSessionInfo>> {
            override fun onResult(result: List<HMSessionInfo>) {
                com.bx.soraka.trace.core.AppMethodBeat.i(120224)
                updateSessionInfos(*result.toTypedArray())
                com.bx.soraka.trace.core.AppMethodBeat.o(120224)
            }

            override fun onError(exception: HermesException) {
                com.bx.soraka.trace.core.AppMethodBeat.i(120232)
                HermesLog.logError(tag, "HttpManager.getSessionInfoByOld Exception: errorCode:${exception.errorCode},errorMessage:${exception.errorMsg}")
                com.bx.soraka.trace.core.AppMethodBeat.o(120232)
            }
        })
        com.bx.soraka.trace.core.AppMethodBeat.o(113645)
    }
}
