/*
 * Keeps the offline session list in step with the server and publishes progress as
 * SessionSyncState values. A sync starts when the channel reports Connected or a user logs in.
 * syncOfflineSession marks the state Syncing, loads the last sync time from the database on a
 * background thread, then requests sessions over the long connection when channel 1 is connected,
 * or over HTTP otherwise. Both paths report through one ErrorCallback: success advances and
 * persists the timestamp, hands the data to OfflineSessionHandler and ends in SyncSuccessState.
 * Failure sets SyncFailState and retries after three seconds until the retry count runs out. Every
 * state change reaches the listener on the main thread.
 */
package offline.session

import android.util.Log
import app.channel.state.ChannelError
import app.channel.state.ChannelState
import app.channel.state.Connected
import app.channel.state.Unavailable
import app.channel2.ChannelManager
import app.hermes.bridge.HermesSdk
import app.thread.DelayedTaskScheduler
import bookmark.BookMarkManager
import com.google.gson.reflect.TypeToken
import com.velvatra.hermes.common.consts.HermesException
import com.velvatra.hermes.common.utils.report.ImReportManager
import com.velvatra.hermes.sdk.adapter.interfaces.MessageCallback
import com.velvatra.hermes.sdk.adapter.interfaces.UserListener
import com.velvatra.hermes.sdk.adapter.login.LoginManager
import com.velvatra.hermes.sdk.adapter.login.LoginUser
import com.velvatra.hermes.sdk.net.entity.OfflineSessionSync
import com.velvatra.hermes.sdk.net.entity.OfflineSessionSyncRequest
import com.elralix.net.bean.ResponseResult
import database.DatabaseHolder
import hermes.callback.ErrorCallback
import hermes.json.GsonHelper
import hermes.log.HermesLog
import hermes.thread.MainThread
import hermes.thread.ThreadLauncher
import im.session.api.SessionHttpManager
import session.virtual.VirtualSessionManager
import java.util.concurrent.atomic.AtomicReference

/**
 * 同步离线会话消息
 */
internal class OfflineSessionManager : MessageCallback, UserListener {
    /**
     * Set from the database when a sync starts and advanced by updateSyncTimestamp; 0 when nothing
     * is stored.
     */
    private var lastSyncTimestamp = 0L

    private var stateChangeListener: SessionSyncCallback? = null

    private val tag = "OfflineSessionManager"

    /**
     * Read and written both from the synchronized sync entry point and from the channel, login and
     * result callbacks, so access goes through an AtomicReference.
     */
    private val currentSyncState: AtomicReference<SessionSyncState>

    init {
        ChannelManager.getInstance().addListener(this)
        currentSyncState = AtomicReference(IdleState())
    }

    fun setStateChangeListener(syncStateChangeListener: SessionSyncCallback) {
        stateChangeListener = syncStateChangeListener
    }


    fun getSyncState(): SessionSyncState {
        return currentSyncState.get()
    }

    fun setSyncState(sessionSyncState: SessionSyncState) {
        // The state classes do not override equals, so this compares instances: any newly built
        // state, even of the same type as the current one, counts as a change and notifies the
        // listener.
        val needCallback = currentSyncState.get() != sessionSyncState
        currentSyncState.set(sessionSyncState)
        if (needCallback) {
            MainThread.runOnMainThread {
                stateChangeListener?.onSessionEvent(sessionSyncState)
            }
        }
    }

    /**
     * 长连状态变更回调
     */
    override fun onMessage(type: Int, state: ChannelState) {
        // A fresh connection starts a sync that is allowed three attempts. Losing the channel only
        // matters while a sync is in flight.
        if (state == Connected) {
            syncOfflineSession(3)
        } else if (state is Unavailable || state is ChannelError) {
            markSyncFailed("$state")
        }
    }

    override fun onLogin(user: LoginUser?) {
        if (user != null) {
            syncOfflineSession(3)
        } else {
            // Logout fails an in-flight sync but leaves the Idle, Success or Fail states
            // unchanged.
            markSyncFailed("")
        }
    }

    private fun markSyncFailed(s: String) {
        if (getSyncState() is SyncingState) {
            HermesLog.logDebug(tag, "当前状态为SessionStateSyncing，更改为SessionStateSyncFail，原因: $s")
            setSyncState(SyncFailState())
        }
    }

    /**
     * 同步离线会话信息
     */
    @Synchronized
    private fun syncOfflineSession(retries: Int) {
        // Each guard ends the call silently: no logged-in user, a sync already running, or no
        // attempts left. Starting from 3, the calls go 3, 2, 1, and the call with 0 stops, so
        // there are at most three requests.
        if (LoginManager.getInstance().getCurrentUser() == null) {
            return
        }
        if (getSyncState() is SyncingState) {
            HermesLog.logDebug(tag, "同步离线会话终止，原因：正在同步中...")
            return
        }

        if (retries <= 0) {
            return
        }

        VirtualSessionManager.getInstance().requestSync()
        // The state becomes Syncing before the background work starts, so a caller arriving in the
        // meantime hits the guard above.
        setSyncState(SyncingState())

        val syncListener = object : ErrorCallback<OfflineSessionSync> {
            override fun onResult(sync: OfflineSessionSync) {
                Log.e("Hermes2-Local-Log", "同步离线会话成功")
                HermesLog.logDebug(tag, "syncOfficeSession 同步离线会话 $sync")
                // Captured before updateSyncTimestamp advances the field, so the final report
                // carries the timestamp this sync started from, e.g. 1000 even if the server
                // returns 2000.
                val lastSyncTime = lastSyncTimestamp
                updateSyncTimestamp(sync.syncTimestamp)

                // Success is published only once the handler invokes this completion block, after
                // which history fetching is scheduled.
                OfflineSessionHandler.handleOfflineSync(sync) {
                    setSyncState(SyncSuccessState())
                    BookMarkManager.scheduleFetchHistory()

                    ImReportManager.endSessionSync(lastSyncTime.toString())
                }
            }

            override fun onError(e: HermesException) {
                Log.e("Hermes2-Local-Log", "同步离线会话失败 $e")
                HermesLog.logDebug(tag, "syncOfficeSession 同步离线会话失败: $e")
                setSyncState(SyncFailState())

                // 3s后再重试
                DelayedTaskScheduler.scheduleDelayed(tag.hashCode(), 3000L) {
                    // Each retry passes one fewer attempt and goes through the same guards, so it
                    // is skipped if another sync is running by then.
                    syncOfflineSession(retries - 1)
                }

                ImReportManager.clearSessionSync()
            }
        }

        ThreadLauncher.launch {
            // The stored value replaces the in-memory field at the start of every sync; a missing
            // repository or value gives 0.
            lastSyncTimestamp = DatabaseHolder.getInstance().commInfoRepository?.getLastSyncTime() ?: 0L

            ImReportManager.beginSessionSync(lastSyncTimestamp.toString())

            // Both transports receive the same listener, so success, failure and retry behave
            // identically either way.
            if (ChannelManager.getInstance().getChannelState(1) is Connected) {
                requestOfflineSessionSync(lastSyncTimestamp, syncListener)
            } else {
                // 走http同步
                HermesLog.logDebug(tag, "长连未建立连接，使用Http同步离线会话")
                Log.e("Hermes2-Local-Log", "开始使用Http同步离线会话，时间戳是：$lastSyncTimestamp")
                SessionHttpManager.getOfflineSessions(lastSyncTimestamp, syncListener);
            }
        }
    }

    /**
     * 请求同步离线消息
     * @param sessionListener  同步会话回调
     */
    private fun requestOfflineSessionSync(timestamp: Long,
                                          sessionListener: ErrorCallback<OfflineSessionSync>) {
        Log.e("Hermes2-Local-Log", "开始使用长连同步离线会话，时间戳是：$timestamp")
        val currentUser = LoginManager.getInstance().getCurrentUser()
        if (currentUser != null) {
            val request = OfflineSessionSyncRequest(HermesSdk.hAppId.toString(), currentUser.accId, timestamp)
            HermesLog.logDebug(tag, "syncOfficeSession request $request")
            val requestJson = GsonHelper.toJson2(request)
            if (requestJson != null) {
                val user = LoginManager.getInstance().getCurrentUser()
                val accessToken = user?.accessToken ?: ""
                ChannelManager.getInstance().syncSession(requestJson.toByteArray(), accessToken) { success, data ->
                    if (success && data != null && data.isNotEmpty()) {
                        val responseText = String(data)
                        val responseResult: ResponseResult<OfflineSessionSync?>? =
                            GsonHelper.fromJsonType<ResponseResult<OfflineSessionSync?>>(responseText, object : TypeToken<ResponseResult<OfflineSessionSync?>>() {})
                        if (responseResult != null) {
                            if (responseResult.code == "8000" && responseResult.data != null) {
                                sessionListener.onResult(responseResult.data!!)
                            } else {
                                sessionListener.onError(HermesException(responseResult.code, "syncOfflineSession response=$responseText"))
                            }
                        } else {
                            sessionListener.onError(HermesException("-1", "Empty Response"))
                        }
                    } else {
                        sessionListener.onError(HermesException("-1", "Response Error"))
                    }
                }
            } else {
                // A request that cannot be serialized is reported like any other error, so it also
                // enters the retry path.
                sessionListener.onError(HermesException("-1", "Request Error"))
            }
        }
    }

    fun updateSyncTimestamp(syncTimestamp: Long) {
        // The timestamp only moves forward: a server value equal to or older than the current one
        // is ignored and nothing is written.
        if (syncTimestamp <= lastSyncTimestamp) {
            return
        }

        lastSyncTimestamp = syncTimestamp
        // The field is updated first, so later reads see the new value before the database write
        // on the background thread finishes.
        ThreadLauncher.launch {
            DatabaseHolder.getInstance().commInfoRepository?.saveLastSyncTime(syncTimestamp)
        }
    }
}
