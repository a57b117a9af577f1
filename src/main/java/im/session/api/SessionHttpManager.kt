/*
 * Wraps the session-related calls of ImSessionApi behind static entry points and turns server
 * replies into caller callbacks. Each asynchronous method builds a request entity, takes the task
 * ImSessionApi returns and subscribes a nested ResultSubscriber subclass; the ones that hold a
 * callback map a payload, a server failure and a thrown error onto onResult or onError.
 * getSessionInfo and getSessionInfos both go through fetchSessionInfos, so a single lookup is a
 * batch of one that SessionInfoCallbackAdapter unwraps. getSessionInfoSync and getMessageRecords
 * instead execute their call on the calling thread and return null on any exception. The only
 * shared state is TAG, used in debug logs.
 */
package im.session.api

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.net.bean.ResponseResult
import com.elralix.net.lift.ResultSubscriber
import com.velvatra.hermes.channel.mercury.entity.MessageInstant
import com.velvatra.hermes.common.consts.HermesException
import com.velvatra.hermes.common.entity.HMSessionInfo
import com.velvatra.hermes.sdk.adapter.login.LoginManager
import com.velvatra.hermes.sdk.net.entity.ChannelConfigResponse
import com.velvatra.hermes.sdk.net.entity.DeleteSessionRequest
import com.velvatra.hermes.sdk.net.entity.IMClientId
import com.velvatra.hermes.sdk.net.entity.MessageBatchRequest
import com.velvatra.hermes.sdk.net.entity.NoDisturbRequest
import com.velvatra.hermes.sdk.net.entity.OfflineSessionSync
import com.velvatra.hermes.sdk.net.entity.OfflineSessionSyncRequest
import com.velvatra.hermes.sdk.net.entity.PageResult
import com.velvatra.hermes.sdk.net.entity.SessionConfigInfo
import com.velvatra.hermes.sdk.net.entity.SessionIncr
import com.velvatra.hermes.sdk.net.entity.SessionRquest
import com.velvatra.hermes.sdk.net.entity.SessionTopRequest
import com.velvatra.hermes.sdk.net.entity.SessionVersionInfo
import com.velvatra.hermes.sdk.net.entity.SyncBatchMessageRequest
import com.velvatra.hermes.sdk.net.entity.SyncBatchSessionRequest
import com.velvatra.hermes.sdk.net.entity.TimeRange
import hermes.callback.ErrorCallback
import hermes.log.HermesLog
import app.hermes.bridge.HermesSdk
import session.convert.toSessionInfoEntity
import schedulers.RxSchedulers2

/**
 *  会话模块网络接口实现
 */
object SessionHttpManager {

    /**
     * Log tag used by the debug lines below; it is never reassigned in this object.
     */
    private var TAG = "HttpManager"

    /**
     * 获取客户端唯一身份标识 ClientId
     */
    @JvmStatic
    fun requestClientId(callback: (IMClientId?) -> Unit) {
        // This is the only call here that sets a scheduler explicitly (io). It passes true for
        // ignoringError to the base subscriber, and every outcome still reaches callback, with
        // null meaning no id.
        ImSessionApi.fetchClientId().subscribeOn(RxSchedulers2.io()).subscribe(ClientIdSubscriber(callback, true))
    }

    /**
     * Delivers the client id or null. onSuccesses forwards the payload, while the ResponseResult
     * failure overload and onError both pass null, so callers must treat null as a failed lookup.
     */
    class ClientIdSubscriber(private val callback: ((IMClientId?) -> Unit)?, ignoringError: Boolean) : ResultSubscriber<IMClientId>(ignoringError) {
        override fun onSuccesses(responseData: IMClientId?) {
            onClientId(responseData)
        }

        override fun onFailure(responseResult: ResponseResult<IMClientId>?) {
            callback?.invoke(null)
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            callback?.invoke(null)
        }

        /**
         * Both branches hand callback the same value, so a null id and a failure look alike to the
         * caller; a null callback makes this a no-op.
         */
        protected fun onClientId(id: IMClientId?) {
            if (id != null) {
                callback?.invoke(id)
            } else {
                callback?.invoke(null)
            }
        }
    }

    /**
     * 批量消息处理
     * @param type 批量处理类型
     */
    @JvmStatic
    fun batchOperateMessages(type: Int, sessionId: String, messageId: String) {
        // The single messageId is wrapped in a one-element list, and type is sent as imSessionType
        // without being checked here.
        val fetchTask = ImSessionApi.sendMessageBatch(
                MessageBatchRequest(sessionId = sessionId,
                        messageIds = arrayListOf(messageId),
                        imSessionType = type))
        // No outcome is reported back: BatchMessageSubscriber leaves onSuccess empty and takes no
        // callback.
        fetchTask.subscribe(BatchMessageSubscriber())
    }

    /**
     * 消息批量处理类
     */
    class BatchMessageSubscriber : ResultSubscriber<Boolean>() {
        override fun onSuccess(responseResult: ResponseResult<Boolean>) {
        }
    }

    /**
     * 获取 SessionInfo
     * @param type      会话类型
     * @param sessionId 业务服务唯一标识
     * @param callback SessionInfo 回调
     */
    @JvmStatic
    fun getSessionInfo(type: Int, sessionId: String, callback: ErrorCallback<HMSessionInfo>) {
        // The adapter narrows the list callback to one HMSessionInfo, so a single lookup reuses
        // the batch path unchanged.
        val adapterCallback = SessionInfoCallbackAdapter(callback)
        // sessionId is sent as bizId, and the request array holds exactly one entry.
        fetchSessionInfos(arrayOf(SessionRquest(bizId = sessionId, sessionType = type)), adapterCallback)
    }

    /**
     * Adapts a list result to a single-item callback. The first element is used, and an empty list
     * becomes an error instead of a null result.
     */
    class SessionInfoCallbackAdapter(private val callback: ErrorCallback<HMSessionInfo>) : ErrorCallback<List<HMSessionInfo>> {

        override fun onResult(result: List<HMSessionInfo>) {
            val info = result.firstOrNull()
            if (info != null) {
                callback.onResult(info)
            } else {
                // Example: if the reply's only item fails conversion, SessionInfosSubscriber
                // passes an empty list, and the caller gets onError with code -1 and "no find
                // session info".
                onError(HermesException("-1", "no find session info"))
            }
        }

        override fun onError(e: HermesException) {
            // Errors from the batch subscriber pass through unchanged.
            callback?.onError(e)
        }


    }

    /**
     * 批量获取 SessionInfo
     * @param sessionInfo 一个 或者多个 SessionInfo
     * @param callback SessionInfos 回调
     */
    @JvmStatic
    fun getSessionInfos(sessionInfo: Array<out HMSessionInfo>, callback: ErrorCallback<List<HMSessionInfo>>) {
        // Each input contributes its sessionId and its entity's sessionType, in input order. An
        // empty array produces an empty request list, which is still sent.
        val list = mutableListOf<SessionRquest>()
        sessionInfo.map {
            list.add(SessionRquest(bizId = it.sessionId, sessionType = it.entity.sessionType))
        }
        fetchSessionInfos(list.toTypedArray(), callback)
    }

    /**
     * 批量获取SessionInfo
     */
    private fun fetchSessionInfos(rquests: Array<SessionRquest>, callback: ErrorCallback<List<HMSessionInfo>>) {
        // The array is turned into a list for the API call. Results arrive through
        // SessionInfosSubscriber, which owns the caller's callback from here on.
        val fetchTask = ImSessionApi.fetchSessionVersions(rquests.toList())
        fetchTask.subscribe(SessionInfosSubscriber(callback))
    }

    /**
     * 批量Session信息请求Subscriber
     */
    class SessionInfosSubscriber(private val callback: ErrorCallback<List<HMSessionInfo>>) : ResultSubscriber<List<SessionVersionInfo>>() {
        override fun onSuccesses(responseData: List<SessionVersionInfo>?) {
            onSessionVersions(responseData)
        }

        /**
         * Null items and items whose toSessionInfoEntity returns null are skipped, so the list
         * passed on can be shorter than the reply. A null reply gives an empty list, not an error.
         */
        protected fun onSessionVersions(list: List<SessionVersionInfo>?) {
            val teamInfos = mutableListOf<HMSessionInfo>()
            list?.forEach {
                it?.run {
                    val entity = it.toSessionInfoEntity()
                    if (entity != null) {
                        teamInfos.add(HMSessionInfo(entity))
                    }
                }
            }
            callback.onResult(teamInfos)
        }

        /**
         * code is converted with toString even when null, so a missing code reaches the caller as
         * the text "null".
         */
        override fun onFailure(code: String?, msg: String?) {
            callback.onError(HermesException(code.toString(), "$msg getSessionInfo onFailure"))
            HermesLog.logDebug(TAG, "getSessionInfo onFailure $code , $msg")
        }

        /**
         * super.onError runs first, then the caller gets code -1 with the throwable's message.
         */
        override fun onError(e: Throwable) {
            super.onError(e)
            callback.onError(HermesException("-1", "getSessionInfo onFailure ${e.message}"))
            HermesLog.logDebug(TAG, "getSessionInfo onFailure ${e.message}")
        }

    }

    /**
     * 获取 SessionInfo (同步请求)
     */
    @JvmStatic
    fun getSessionInfoSync(sessionId: String, type: Int): HMSessionInfo? {
        // Blocks the calling thread until the response arrives. Any exception from building or
        // executing the call is logged and turned into null.
        return try {
            val call = ImSessionApi.fetchSessionVersion(sessionId, type)
            val response = call?.execute()
            response?.run {
                val resultBody = body()
                resultBody?.run {
                    val sessionVersionInfos = data
                    // Only the first SessionVersionInfo is used. The return inside run exits
                    // getSessionInfoSync directly with the wrapped entity.
                    sessionVersionInfos?.firstOrNull()?.run {
                        val entity = toSessionInfoEntity()
                        if (entity != null) {
                            return HMSessionInfo(entity)
                        }
                    }
                }
            }
            // Reached when the call, response, body, data or first item is null, or when
            // conversion yields null.
            null
        } catch (e: Exception) {
            HermesLog.logDebug(TAG, "getSessionInfoCall exception: $e")
            null
        }
    }

    /**
     * 拉取离线会话信息
     * @param sinceId   同步数据起始点
     * @param callback  离线会话 回调
     */
    @JvmStatic
    fun getOfflineSessions(sinceId: Long, callback: ErrorCallback<OfflineSessionSync>) {
        // With no logged-in user nothing is requested and callback is never invoked, so callers
        // must not wait on it in that case.
        val currentUser = LoginManager.getInstance().getCurrentUser()

        currentUser?.run {
            // Combines the SDK app id as a string, the current user's accId and sinceId as
            // syncTimestamp.
            val offlineRequest = OfflineSessionSyncRequest(appId = HermesSdk.hAppId.toString(), accId = accId, syncTimestamp = sinceId)
            val syncOfflineSessionTask = ImSessionApi.syncOfflineSessions(offlineRequest)
            // The request is also handed to the subscriber so failure messages can include it.
            syncOfflineSessionTask.subscribe(OfflineSessionSubscriber(callback, offlineRequest))
        }
    }

    /**
     * 拉取离线会话请求Subscriber
     */
    class OfflineSessionSubscriber(private val callback: ErrorCallback<OfflineSessionSync>,
                                   private val request: OfflineSessionSyncRequest) : ResultSubscriber<OfflineSessionSync>() {

        override fun onSuccesses(responseData: OfflineSessionSync?) {
            onOfflineSync(responseData)
        }

        /**
         * A null payload is reported as an error with code -1 instead of being passed on.
         */
        protected fun onOfflineSync(sync: OfflineSessionSync?) {
            if (sync != null) {
                callback.onResult(sync)
            } else {
                callback?.onError(HermesException("-1", "getOfflineSessionList request error"))
            }
        }

        override fun onFailure(code: String?, msg: String?) {
            // A null code becomes an empty-string code, and the message embeds the request's
            // toString along with code and msg.
            callback?.onError(HermesException("${code ?: ""}", "request error ${request.toString()}  $code , $msg"))
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            // Uses code -1 and the throwable's message, or an empty string when it has none.
            callback?.onError(HermesException("-1", e.message ?: ""))
        }
    }


    /**
     * 设置会话置顶
     * @param type      会话类型
     * @param sessionId 业务服务唯一标识
     * @param isTop     true:置顶; false:取消置顶
     */
    @JvmStatic
    fun setSessionTop(type: Int, sessionId: String, isTop: Boolean) {
        // isTop is sent as 1 or 0 in the top field; the outcome is not reported to any caller.
        val topRequestTask = ImSessionApi.setSessionTop(SessionTopRequest(
                top = if (isTop) 1 else 0,
                bizId = sessionId,
                sessionType = type))
        topRequestTask.subscribe(SetSessionTopSubscriber())
    }

    /**
     * 设置置顶请求 Subscriber
     */
    class SetSessionTopSubscriber : ResultSubscriber<Boolean>()

    /**
     * 设置会话免打扰
     * @param type      会话类型
     * @param sessionId 业务服务唯一标识
     * @param isNoDisturb true:免打扰; false:取消免打扰
     */
    @JvmStatic
    fun setNoDisturb(type: Int, sessionId: String, isNoDisturb: Boolean, callback: ErrorCallback<Boolean>) {
        /**
         * isNoDisturb is sent as status 1 or 0; unlike setSessionTop, the outcome reaches
         * callback.
         */
        val noDisturbRequestTask = ImSessionApi.setNoDisturb(NoDisturbRequest(
                status = if (isNoDisturb) 1 else 0,
                sessionId = sessionId,
                imSessionType = type))
        noDisturbRequestTask.subscribe(NoDisturbSubscriber(callback))
    }

    /**
     * 免打扰请求Subscriber
     */
    class NoDisturbSubscriber(private val callback: ErrorCallback<Boolean>?) : ResultSubscriber<Boolean>() {
        /**
         * Overrides onNext, so the raw ResponseResult lands here; its data, or false when the
         * result or data is null, is what the caller receives.
         */
        override fun onNext(result: ResponseResult<Boolean>?) {
            callback?.onResult(result?.data ?: false)
        }

        /**
         * A server failure is reported as onResult(false), not onError, so callers cannot tell a
         * refused change from a failed request.
         */
        override fun onFailure(code: String?, msg: String?) {
            callback?.onResult(false)
        }
    }

    /**
     * 删除会话，删除类型为 1
     * @param type      会话类型
     * @param sessionId 业务服务唯一标识
     */
    @JvmStatic
    fun deleteSession(type: Int, sessionId: String) {
        // Sends delete type 1 for one session; the result is not passed back.
        val sessionRquests = listOf(SessionRquest(bizId = sessionId, sessionType = type))
        val deleteSessionTask = ImSessionApi.deleteSession(DeleteSessionRequest(type = 1, sessions = sessionRquests.toMutableList()))
        deleteSessionTask.subscribe(DeleteSessionSubscriber())
    }

    /**
     * 删除会话请求Subscriber
     */
    class DeleteSessionSubscriber : ResultSubscriber<Boolean>()

    /**
     * 删除会话，删除类型为 2
     * @param type      会话类型
     * @param sessionId 业务服务唯一标识
     */
    @JvmStatic
    fun deleteSessionForAll(type: Int, sessionId: String) {
        val sessionRquests = listOf(SessionRquest(bizId = sessionId, sessionType = type))
        /**
         * Same request shape as deleteSession, differing only in delete type 2.
         */
        val deleteSessionTask = ImSessionApi.deleteSession(DeleteSessionRequest(type = 2, sessions = sessionRquests.toMutableList()))
        deleteSessionTask.subscribe(DeleteSessionForAllSubscriber())

    }

    /**
     * 删除会话共通请求Subscriber
     */
    class DeleteSessionForAllSubscriber : ResultSubscriber<Boolean>()

    /**
     * 获取后台配置的会话配置信息
     */
    @JvmStatic
    fun getSessionConfig(callback: ErrorCallback<SessionConfigInfo?>) {
        /**
         * The config may reach the caller as null, as the callback's nullable type allows.
         */
        ImSessionApi.fetchSessionConfig().subscribe(SessionConfigSubscriber(callback))
    }

    /**
     * 会话配置请求Subscriber
     */
    class SessionConfigSubscriber(private val callback: ErrorCallback<SessionConfigInfo?>) : ResultSubscriber<SessionConfigInfo>() {

        override fun onSuccesses(responseData: SessionConfigInfo?) {
            onConfig(responseData)
        }

        /**
         * Forwards the payload even when null, without turning it into an error.
         */
        protected fun onConfig(info: SessionConfigInfo?) {
            callback.onResult(info)
        }

        override fun onFailure(code: String?, msg: String?) {
            // A missing code defaults to -1 and a missing message to an empty string.
            callback.onError(HermesException(code ?: "-1", msg ?: ""))
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            // Falls back to a fixed text when the throwable has no message.
            callback.onError(HermesException("-1", "${e.message ?: "getVirtualCollectionConfig onError"}"))
        }
    }

    /**
     * 同步会话增量信息
     * @param request 同步请求
     * @param callback Session增量 回调
     */
    @JvmStatic
    fun syncSessions(request: SyncBatchSessionRequest, callback: ErrorCallback<PageResult<SessionIncr>?>) {
        // The caller builds the whole request; this method only subscribes.
        val batchSessionTask = ImSessionApi.syncSessions(request)
        batchSessionTask.subscribe(SyncSessionsSubscriber(callback))
    }

    class SyncSessionsSubscriber(private val callback: ErrorCallback<PageResult<SessionIncr>?>) : ResultSubscriber<PageResult<SessionIncr>>() {
        override fun onSuccesses(responseData: PageResult<SessionIncr>?) {
            onResult(responseData)
        }

        /**
         * The page is forwarded as is, null included.
         */
        protected fun onResult(result: PageResult<SessionIncr>?) {
            callback.onResult(result)
        }

        /**
         * Only the code-and-msg failure is mapped here; this class does not override onError.
         */
        override fun onFailure(code: String?, msg: String?) {
            callback.onError(HermesException(code
                    ?: "-1", msg ?: ""))
        }
    }


    /**
     * 拉取消息记录
     * @param sessionId 会话 ID
     *
     */
    @JvmStatic
    fun getMessageRecords(sessionId: String?, timeRanges: List<TimeRange>, page: Int, pageSize: Int): PageResult<MessageInstant>? {
        return try {
            // timeRanges and pageSize are forwarded unchanged; the request has no page field, so
            // page is not sent (the caller narrows the time ranges instead). sessionId may be null.
            val request = SyncBatchMessageRequest(sessionId = sessionId, timeRanges = timeRanges, limit = pageSize, imSessionType = 0)
            // execute() blocks the calling thread. A null body gives null, and data is returned
            // without conversion.
            val recordBody = ImSessionApi.syncMessages(request).execute().body()
            val recordResult = recordBody?.data
            recordResult

        } catch (e: Exception) {
            // Exceptions are logged and the caller gets null, the same value as an empty reply.
            HermesLog.logDebug(TAG, "getImRecordMessageList , $e")
            null

        }
    }


    /**
     * 获取 IM 通道配置
     */
    @JvmStatic
    fun getChannelConfig(callback: ErrorCallback<ChannelConfigResponse>) {
        // Results and errors reach callback only through ChannelConfigSubscriber.
        ImSessionApi.fetchChannelConfig().subscribe(ChannelConfigSubscriber(callback))
    }

    /**
     * 通道配置请求Subscriber
     */
    class ChannelConfigSubscriber(private val callback: ErrorCallback<ChannelConfigResponse>?) : ResultSubscriber<ChannelConfigResponse>() {
        override fun onSuccesses(responseData: ChannelConfigResponse?) {
            onChannelConfig(responseData)
        }

        /**
         * A null config is routed through onFailure, so the caller sees an error with code -1
         * instead of a null result.
         */
        protected fun onChannelConfig(response: ChannelConfigResponse?) {
            if (response != null) {
                callback?.onResult(response)
            } else {
                onFailure("-1", "channel config is null")
            }
        }

        override fun onFailure(code: String?, msg: String?) {
            // A missing code becomes -1 and a missing message an empty string; callback may be
            // null, in which case nothing is reported.
            callback?.onError(HermesException(code ?: "-1", msg ?: ""))
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            // super.onError runs first, then code -1 with the throwable's message, or an empty
            // string.
            callback?.onError(HermesException("-1", e.message ?: ""))
        }
    }
}
