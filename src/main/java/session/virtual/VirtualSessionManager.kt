/*
 * Fetches the virtual session configuration from the server once per login and applies it to local
 * storage and the in-memory session list. requestSync moves work off the main thread into doSync,
 * which lets only one request run at a time and stops after a success. Failures schedule a retry
 * through RefreshHandler with a doubling delay. saveConfigs stores each item's session info,
 * caches its sessionId by setType and refreshes matching existing sessions. onLogin with a null
 * user calls release, which cancels retries and resets the flags so the next requestSync fetches
 * again.
 */
package session.virtual

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Log

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.hermes.common.consts.HermesException
import com.velvatra.hermes.common.entity.HMSession
import com.velvatra.hermes.common.entity.HMSessionInfo
import com.velvatra.hermes.sdk.adapter.interfaces.UserListener
import com.velvatra.hermes.sdk.adapter.login.LoginUser
import com.velvatra.hermes.sdk.net.entity.SessionBaseInfo
import com.velvatra.hermes.sdk.net.entity.SessionConfigInfo

import hermes.callback.ErrorCallback
import database.DatabaseHolder
import hermes.log.HermesLog
import hermes.message.MessageManager
import hermes.thread.ThreadLauncher

import app.map.MapUtil
import app.session.SessionManager
import im.session.api.SessionHttpManager
import session.convert.convertSessionEntity
import session.convert.convertSessionInfo

import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

/**
 * 虚拟会话管理器
 */
class VirtualSessionManager : UserListener {
    
    companion object InstanceHolder {
        
        private var instance: VirtualSessionManager? = null

        /**
         * Synchronized, so concurrent callers cannot each create their own instance in
         * createInstance.
         */
        @Synchronized
        fun getInstance(): VirtualSessionManager {
            AppMethodBeat.i(109836)
            val manager = createInstance()
            AppMethodBeat.o(109836)
            return manager
        }

        private fun createInstance(): VirtualSessionManager {
            AppMethodBeat.i(109828)
            if (instance == null)
                instance = VirtualSessionManager()
            val manager = instance!!
            AppMethodBeat.o(109828)
            return manager
        }

        /**
         * Runs on the main looper and holds the manager only weakly, so a queued retry does not
         * keep it reachable; a collected manager makes the message a no-op.
         */
        class RefreshHandler(private val reference: WeakReference<VirtualSessionManager>) : Handler(Looper.getMainLooper()) {
            init {
                AppMethodBeat.i(118168)
                AppMethodBeat.o(118168)
            }

            override fun handleMessage(msg: Message) {
                AppMethodBeat.i(118164)
                val manager = reference.get()
                if (manager == null) {
                    AppMethodBeat.o(118164)
                    return
                }
                // What 1 is the retry message posted by onError; other codes are ignored.
                when (msg.what) {
                    1 -> {
                        // 重试请求数据
                        manager.requestSync()
                    }
                }
                AppMethodBeat.o(118164)
            }
        }

    }

    private val tag = "VirtualSessionManager"
    /**
     * Maps setType to sessionId; saveConfigs stores an empty string when an item has no sessionId,
     * and getSessionId treats that like a miss.
     */
    private val sessionIdCache = ConcurrentHashMap<Int, String>()
    
    init {
        AppMethodBeat.i(119862)
        AppMethodBeat.o(119862)
    }
    
    val refreshHandler = RefreshHandler(WeakReference(this))

    @Volatile
    var syncInProgress = false
    @Volatile
    var synced = false
    /**
     * Doubled before each retry, so successive failures wait 2000, 4000, then 8000 ms; only
     * release puts it back to 1000.
     */
    var retryDelayMs = 1000L
    /**
     * Once set, server callbacks that arrive later return without touching any state.
     */
    private var released = false
    val isReleased: Boolean
        get() = released


    fun requestSync() {
        AppMethodBeat.i(119832)
        // On the main thread the request is started through ThreadLauncher; on any other thread
        // doSync runs directly on the caller.
        if (MapUtil.isMainThread()) {
            ThreadLauncher.launch {
                AppMethodBeat.i(115475)
                doSync()
                AppMethodBeat.o(115475)
            }
        } else {
            doSync()
        }
        AppMethodBeat.o(119832)
    }

    private fun doSync() {
        AppMethodBeat.i(119835)
        // Checking and setting syncInProgress under the lock lets only one request start; after a
        // success, synced blocks further calls until release clears it.
        synchronized(this) {
            if (syncInProgress || synced) {
                AppMethodBeat.o(119835)
                return
            }
            syncInProgress = true
        }
        SessionHttpManager.getSessionConfig(object : ErrorCallback<SessionConfigInfo?> {
            override fun onResult(data: SessionConfigInfo?) {
                AppMethodBeat.i(124820)
                if (isReleased) {
                    AppMethodBeat.o(124820)
                    return
                }
                // Success is marked even when data or its configList is null, in which case
                // nothing is saved.
                syncInProgress = false
                synced = true
                // Drops any queued retry, since the fetch has now succeeded.
                refreshHandler.removeMessages(1)
                data?.configList?.let {
                    saveConfigs(it)
                }
                AppMethodBeat.o(124820)
            }

            override fun onError(e: HermesException) {
                AppMethodBeat.i(124827)
                HermesLog.logDebug(tag, "syncVirtualCollectionConfig onFailure $e")
                if (isReleased) {
                    AppMethodBeat.o(124827)
                    return
                }
                syncInProgress = false
                // The next attempt runs through RefreshHandler, which calls requestSync again
                // after the doubled delay.
                retryDelayMs *= 2
                synced = false
                refreshHandler.sendEmptyMessageDelayed(1, retryDelayMs)
                AppMethodBeat.o(124827)
            }
        })
        AppMethodBeat.o(119835)
    }

    private fun saveConfigs(configs: List<SessionBaseInfo>) {
        AppMethodBeat.i(119843)
        Log.e("Hermes2-Local-Log", "开始处理虚拟配置数据")
        // The info entity is inserted for every item, but only items whose setType matches an
        // existing session row are rebuilt and pushed to SessionManager.
        for (item in configs) {
            val setType = item.setType
            sessionIdCache[setType] = item.sessionId ?: ""
            val infoEntity = item.convertSessionInfo()
            DatabaseHolder.database().sessionInfoRepository?.insert(infoEntity)
            val sessionRepository = DatabaseHolder.database().sessionRepository
            val oldEntity = sessionRepository?.getById(setType)
            if (oldEntity != null) {
                // runCatching swallows any exception, so one failing item does not stop the rest
                // of the list.
                kotlin.runCatching {
                    // The count from countByType is clamped to at least 0, and a missing
                    // repository counts as 0.
                    val session = item.convertSessionEntity(oldEntity, Math.max(0, DatabaseHolder.database().sessionRepository?.countByType(setType) ?: 0))
                    val info = HMSessionInfo(infoEntity)
                    val msg = MessageManager.getInstance().getMessageById(session.lastMsgId)
                    // Sender info is attached only to a message that has none yet.
                    if (msg != null && msg.getSender() == null) {
                        msg.setSender(info)
                    }
                    val hSession = HMSession(session, info, msg)
                    SessionManager.peekInstance().updateSessions(hSession)
                }
            }
        }
        AppMethodBeat.o(119843)
    }


    /** 获取set_type对应的虚拟sessionId */
    fun getSessionId(setType: Int): String {
        AppMethodBeat.i(119850)
        // Non-positive setType values return an empty string without any lookup.
        if (setType <= 0) {
            AppMethodBeat.o(119850)
            return ""
        }
        var sessionId = sessionIdCache[setType] ?: ""
        // On a miss, the first stored session of that type supplies the id and is cached; if none
        // exists the result stays empty.
        if (TextUtils.isEmpty(sessionId)) {
            val sessionRepository = DatabaseHolder.database().sessionRepository
            val s = sessionRepository?.getFirstByType(setType)
            if (s != null) {
                sessionId = s.sessionId
                sessionIdCache[setType] = sessionId
            }
        }
        AppMethodBeat.o(119850)
        return sessionId
    }

    override fun onLogin(user: LoginUser?) {
        AppMethodBeat.i(119854)
        // A non-null user clears the released flag so callbacks are handled again; a null user
        // releases the manager.
        if (user != null) {
            clearReleased()
            if (user == null)
                release()
        } else {
            release()
        }
        AppMethodBeat.o(119854)
    }
    
    private fun clearReleased() {
        released = false
    }

    private fun release() {
        AppMethodBeat.i(119859)
        released = true
        // A null token removes every pending message, cancelling any queued retry.
        refreshHandler.removeCallbacksAndMessages(null)
        retryDelayMs = 1000L
        // Resetting both flags lets the next requestSync start a fresh fetch.
        synced = false
        syncInProgress = false
        AppMethodBeat.o(119859)
    }

}
