/*
 * Keeps a message cache in step with the chat channel and with registered session listeners, both
 * for incoming and for outgoing messages. An incoming message is dropped if its client id is
 * already cached. Otherwise it gets sender info, a classifier code decides whether it is cached,
 * dispatched or removed, and then it is acked and a session sync starts. Sending first fetches the
 * user's own session info and then the peer's, stores the combined ext JSON on the entity, uploads
 * any file attachment and then hands the message to the channel. Send state is 0 while pending, 1
 * on success and 2 on failure, and each change is saved and dispatched. All listener callbacks are
 * posted to the main thread, and the single instance comes from the synchronized getInstance.
 */
package hermes.message

import com.velvatra.hermes.channel.mercury.entity.MessageInstant
import com.velvatra.hermes.common.consts.HermesException
import com.velvatra.hermes.common.consts.SessionTypeEnum
import com.velvatra.hermes.common.entity.HMMessage
import com.velvatra.hermes.common.entity.HMSessionInfo
import com.velvatra.hermes.common.entity.IMessage
import com.velvatra.hermes.common.entity.ISessionInfo
import com.velvatra.hermes.common.entity.attchment.FileAttachment
import com.velvatra.hermes.common.utils.report.MessageReportCallback
import com.velvatra.hermes.db.entity.HMessageEntity
import com.velvatra.hermes.sdk.adapter.entity.HMSessionInfoExt
import com.velvatra.hermes.sdk.adapter.interfaces.ChatService
import com.velvatra.hermes.sdk.adapter.interfaces.MessageClassifier
import com.velvatra.hermes.sdk.adapter.interfaces.MessageSession
import com.velvatra.hermes.sdk.adapter.login.LoginUser
import com.velvatra.hermes.sdk.net.entity.TimeRange
import app.channel.state.ChannelState
import app.channel.listener.MessageCallback
import app.channel2.ChannelManager
import app.hermes.bridge.ReadReceiptSender
import app.notify2.NotificationManager
import app.session.SessionManager
import app.session2.LoginUserSessionInfoManager
import app.session2.SessionInfoManager
import app.thread.ThreadRunner
import bookmark.BookMarkManager
import hermes.callback.ErrorCallback
import database.DatabaseHolder
import hermes.json.GsonHelper
import hermes.log.HermesLog
import hermes.thread.MainThread
import hermes.thread.SingleThreadExecutor
import hermes.thread.ThreadLauncher
import im.session.api.SessionHttpManager
import login.LoginStateManager
import message.attachment.AttachmentCallback
import message.attachment.AttachmentHandler
import message.cache.MessageCache
import message.convert.ContentCodec
import message.convert.toEntity
import message.convert.toEntityWithSession
import message.send.MessageBuilder
import message.send.MessageFactory
import session.convert.buildExtJson
import java.util.concurrent.ConcurrentHashMap

class MessageManager private constructor() : ChatService {
    private val tag = "MessageManager"
    private val messageCache = MessageCache()
    private val messageFactory = MessageBuilder()
    private val attachmentHandler = AttachmentHandler()
    /**
     * Maps each listener to the session id it filters on. An empty id makes the listener receive
     * every session. The concurrent map lets main-thread iteration run while other threads add or
     * remove listeners without a ConcurrentModificationException.
     */
    private val messageCallbacks: ConcurrentHashMap<MessageSession, String> = ConcurrentHashMap()

    /**
     * Set only by onLogin. When null, sendMessage refuses to send, and own-account checks such as
     * the one in markReceivedAsRead match nothing.
     */
    private var loginUser: LoginUser? = null
    /**
     * When no classifier is set, interceptMessage returns 0, which onMessage treats as a normal
     * message.
     */
    private var messageInterceptor: MessageClassifier? = null

    override fun addSessions(vararg listeners: MessageSession) {
        // A listener with a null sessionId is stored under "" and so gets messages from all
        // sessions.
        listeners.forEach { item ->
            messageCallbacks[item] = item.sessionId ?: ""
        }
    }

    override fun removeSessions(vararg listeners: MessageSession) {
        listeners.forEach { item ->
            messageCallbacks.remove(item)
        }
    }

    /**
     * Classifier code consumed by onMessage: 1 means ack only, 2 means mark deleted and dispatch,
     * 3 means mark deleted and cache without dispatch, 0 means normal, and any other value removes
     * the message from the cache.
     */
    fun interceptMessage(message: HMMessage): Int {
        return messageInterceptor?.getMessageType(message) ?: 0
    }

    private fun saveMessageToCache(message: HMMessage) {
        // The cache write is queued on ThreadLauncher and not awaited, so the caller continues,
        // and listeners may be notified before the write lands.
        ThreadLauncher.launch {
            messageCache.put(message.messageId, message)
        }
    }

    private fun saveAndDispatchMessage(message: HMMessage) {
        // The cache is keyed by messageId, so a message without one is neither stored nor
        // dispatched.
        if (message.messageId.isNullOrEmpty()) {
            HermesLog.logDebug(tag ,"saveAndDispatchMessage clientMsgId is null")
            return
        }
        saveMessageToCache(message)
        notifyListeners(message)
    }

    /**
     * Unlike saveAndDispatchMessage, there is no empty-id check here. Each put runs inside the
     * same background task just before that message's notification.
     */
    fun saveMessages(vararg messages: HMMessage) {
        ThreadLauncher.launch {
            messages.forEach {
                messageCache.put(it.messageId, it)
                notifyListeners(it)
            }
        }
    }

    private fun notifyListeners(message: HMMessage) {
        MainThread.runOnMainThread {
            // A listener gets the message when its filter is empty or equals message.sessionId.
            // For example, a listener registered for "s1" ignores a message from "s2".
            messageCallbacks.forEach { (listener, id) ->
                if (id.isNullOrEmpty() || id == message.sessionId) {
                    listener.handleMessage(message)
                }
            }
        }
    }

    /**
     * Used after deletions. Matching listeners get the session id and the removed message ids
     * through updateAvatar.
     */
    private fun notifyCallbacksWithArgs(sessionId: String, vararg ids: String) {
        MainThread.runOnMainThread {
            messageCallbacks.forEach { (listener, id) ->
                if (id.isNullOrEmpty() || id == sessionId) {
                    listener.updateAvatar(sessionId, *ids)
                }
            }
        }
    }

    /**
     * Forwards a read receipt's session, type and time to every listener whose filter is empty or
     * equals sessionId.
     */
    private fun notifyReadState(sessionId: String, type: Int, time: Long) {
        MainThread.runOnMainThread {
            messageCallbacks.forEach { (listener, id) ->
                if (id.isNullOrEmpty() || id == sessionId) {
                    listener.updateSession(sessionId, type, time)
                }
            }
        }
    }

    override fun onStateChanged(type: Int, state: ChannelState) {
    }

    override fun onBody(body: String) {
        // The raw body is passed on unchanged. It is not parsed or cached here.
        NotificationManager.getInstance()
                .notifyListeners(body)
    }

    override fun onMessage(type: Int, messageInstant: MessageInstant) {
        HermesLog.logDebug(tag ,"onReceiveMessage messageInstant $messageInstant")
        // Everything after the debug log runs on a background task, so the dedup check, the sender
        // lookup and the ack do not block the channel callback.
        ThreadLauncher.launch {
            if (messageInstant.clientMsgId.isNullOrEmpty()) {
                HermesLog.logDebug(tag ,"onReceiveMessage clientMsgId isNullOrEmpty")
                return@launch
            }
            val clientMsgId = messageInstant.clientMsgId
            // If a message with clientMsgId "m1" is already cached, a second delivery of "m1" is
            // dropped. No ack is sent for it again and no sync starts.
            if (null != getMessageById(clientMsgId)) {
                HermesLog.logDebug(tag ,"本地已有该消息，去重处理")
                return@launch
            }
            val sessionType = messageInstant.sessionType
            val sessionId = messageInstant.sessionId
            // Sender info first comes from the JSON carried in the message's hmSI field. If that
            // yields null, it is loaded by session type and id, and it may still be null after
            // that, which buildMessage accepts.
            var senderInfo = buildSessionInfo(messageInstant)
            if (senderInfo == null) {
                HermesLog.logDebug(tag ,"hmSI解析失败，senderInfo为空，$messageInstant")
                senderInfo = SessionInfoManager.getInstance().loadSessionInfo(sessionType, sessionId.orEmpty())
                if (senderInfo == null) {
                    HermesLog.logDebug(tag ,"hmSI解析失败,从服务器同步senderInfo为空，$messageInstant")
                }
            }
            val entity = messageInstant.toEntity(type)
            val message = buildMessage(entity, senderInfo)
            val intercept = interceptMessage(message)
            HermesLog.logDebug(tag ,"MessageManager onReceiveMessage intercept is: $intercept")
            // Code 1 is acked and then returns early, so it skips the cache, dispatch and session
            // sync below.
            if (intercept == 1) {
                // 拦截不做任何处理，只回执
                ChannelManager.getInstance()
                        .sendReceiveAck(type, clientMsgId)
                return@launch
            }
            // For example, code 3 marks the entity deleted and only caches it, code 2 does the
            // same but also notifies listeners, and a code such as 4 removes any cached copy by
            // id.
            when (intercept) {
                3 -> {
                    HermesLog.logDebug(tag ,"onReceiveMessage is delete-MESSAGE_DELETE_NO_DISPATCH sessionId:$sessionId messageId: $clientMsgId")
                    entity.isDelete = 1
                    saveMessageToCache(message)
                }
                2 -> {
                    HermesLog.logDebug(tag ,"onReceiveMessage is delete sessionId:$sessionId messageId: $clientMsgId")
                    entity.isDelete = 1
                    saveAndDispatchMessage(message)
                }
                0 -> {
                    saveAndDispatchMessage(message)
                }
                else -> {
                    HermesLog.logDebug(tag ,"onReceiveMessage real delete message,messageId:$clientMsgId")
                    // 真正删除本地缓存
                    messageCache.removeById(message.messageId)
                }
            }
            // ack
            ChannelManager.getInstance()
                    .sendReceiveAck(type, clientMsgId)
            // 更新会话
            SessionManager.getInstance()
                    .startSync(message.time) // 有新消息刷新会话列表
        }
    }

    override fun onSendAck(messageId: String, ack: Boolean) {
    }

    override fun onReceiptAck(sessionId: String, type: Int, time: Long) {
        ThreadLauncher.launch {
            // Type 0 updates rows in the session from the own account, up to the given time, and
            // then flags cached sent messages as read. A failure is only logged, and listeners are
            // still notified.
            if (type == 0) {
                kotlin.runCatching {
                    messageCache.database?.updateFromAccount(sessionId, (loginUser?.accId ?: ""), time)
                    markReceivedAsRead(sessionId, type, time)
                }.onFailure {
                    HermesLog.logDebug(tag, "更新消息为已读状态出现异常，$it")
                }
            } else if (type == 1) {
                // Type 1 uses sessionId as the from-account, and it does not scan the cache.
                messageCache.database?.updateFromAccount(sessionId, sessionId, time)
            }
            // Runs for any type, including values other than 0 and 1.
            notifyReadState(sessionId, type, time)
        }
    }

    /**
     * Does nothing unless SessionManager knows the session.
     */
    private fun markReceivedAsRead(sessionId: String, type: Int, time: Long) {
        val session = SessionManager.getInstance().getSession(sessionId)
        if (null != session) {
            val messageList = messageCache.all
            messageList?.forEach {
                // Only own, successfully sent (state 1), still-unread messages sent at or before
                // time change. With time 1000, a message sent at 900 becomes read and is
                // redispatched, while one sent at 1100 stays unread.
                if (it.sessionId == sessionId && it.fromAccount == loginUser?.accId) {
                    if (it.msgSendState == 1
                            && it.message.readState != 1
                            && it.message.sendTime <= time
                    ) {
                        it.message.readState = 1
                        notifyListeners(it)
                    }
                }
            }
        }
    }

    override fun onLogin(loginUserInfo: LoginUser?) {
        loginUser = loginUserInfo
        // A null user means logout, so all cached messages are dropped.
        if (loginUserInfo == null) {
            messageCache.clear()
        }
    }

    fun getMessageById(messageId: String?): HMMessage? {
        // A null id is looked up as "", which saveAndDispatchMessage never stores.
        return messageCache[messageId ?: ""]
    }

    override fun queryMessage(messageId: String, callback: ErrorCallback<IMessage>) {
        ThreadLauncher.launch {
            // Both outcomes are delivered on the main thread. A cache miss yields a
            // HermesException with code "-1".
            val message = getMessageById(messageId)
            if (null != message) {
                MainThread.runOnMainThread {
                    callback.onResult(message)
                }
            } else {
                MainThread.runOnMainThread {
                    callback.onError(HermesException("-1", "no found message"))
                }
            }
        }
    }

    /**
     * Deletes one message locally, and on the server too when deleteOnServer is set, then tells
     * listeners of that id. A messageId that is not cached is ignored silently.
     */
    override fun setMute(messageId: String, deleteOnServer: Boolean) {
        ThreadLauncher.launch {
            val message = getMessageById(messageId)
            if (null != message) {
                // Type and session are read before removal, because the server call and the
                // notification still need them.
                val type = message.message.sessionType
                val id = message.sessionId
                messageCache.removeById(messageId)
                if (deleteOnServer) {
                    SessionHttpManager.batchOperateMessages(type, id, messageId)
                }
                notifyCallbacksWithArgs(id, messageId)
            }
        }
    }

    override fun setTop(sessionId: String, deleteForAll: Boolean) {
        ThreadLauncher.launch {
            val session = SessionManager.getInstance().getSession(sessionId)
            if (null != session) {
                // Removes every stored message of a known session. Their ids are gathered from the
                // database listing, not from the cache.
                val messages = messageCache.database?.listBySession(sessionId)
                if (null != messages) {
                    val ids = messages.map { it.clientMsgId } // 全部删除
                    messageCache.removeByIds(*ids.toTypedArray())
                    if (deleteForAll) {
                        SessionHttpManager.deleteSessionForAll(session.sessionType.value, sessionId)
                    }
                    notifyCallbacksWithArgs(sessionId, *ids.toTypedArray())

                }
            }
        }
    }

    override fun queryHistory(
            sessionType: Int,
            sessionId: String,
            sinceTime: Long,
            limit: Int,
            callback: ErrorCallback<List<IMessage>>
    ) {
        // Runs on the single-thread executor, so history queries are processed one at a time in
        // submission order.
        SingleThreadExecutor.execute {
            try {
                // A sinceTime of 0 or less loads the latest limit rows. A positive sinceTime loads
                // up to limit rows relative to that time.
                var entities = if (sinceTime <= 0) {
                    messageCache.database?.listBySessionLimit(sessionId, limit)
                } else {
                    val list = messageCache.database?.listBySessionSince(sessionId, sinceTime, limit)
                            ?: emptyList()
                    list
                } // oldMessages
                if (!entities.isNullOrEmpty()) {
                    // A true result makes the same query run again with the same arguments. A
                    // false result is only logged, and the first result is kept.
                    val isNeedSave = BookMarkManager.loadMessagesByBookmarks(sessionType, entities)
                    if (isNeedSave) {
                        entities = if (sinceTime <= 0) {
                            messageCache.database?.listBySessionLimit(sessionId, limit)
                        } else {
                            val list = messageCache.database?.listBySessionSince(sessionId, sinceTime, limit)
                                    ?: emptyList()
                            list
                        }
                    } else {
                        HermesLog.logDebug(tag, "同步消息书签失败")
                    }
                }
                // Senders with a null fromAccId become "". Repeated accounts are passed on as they
                // are.
                val accounts = entities?.map {
                    it.fromAccId ?: ""
                } ?: listOf()
                val sessionMap = mutableMapOf<String, HMSessionInfo>()
                // Session info is keyed by its sessionId, so each message's fromAccId finds its
                // sender there.
                DatabaseHolder.getInstance().sessionInfoRepository?.listBySessionIds(*accounts.toTypedArray())?.forEach {
                    sessionMap[it.sessionId] = HMSessionInfo(it)
                }
                val result = ArrayList<IMessage>()
                entities?.forEach {
                    // A sender not found in the map leaves that message's senderInfo null.
                    result.add(buildMessage(it, sessionMap[it.fromAccId]))
                }
                sessionMap.clear()
                MainThread.runOnMainThread {
                    callback.onResult(result)
                }
            } catch (e: Exception) {
                callback.onError(HermesException("-1", e.toString()))
            }
        }
    }

    override fun sendMessage(iMessage: IMessage, callback: MessageCallback<IMessage>) {
        // Both early exits report through the raw callback synchronously on the calling thread,
        // before any report tracking begins.
        if (null == loginUser) {
            callback.onError(HermesException("-1", "HermesSDK 还没有登陆"))
            HermesLog.logDebug(tag ,"HermesSDK sendMessage loginUser = null")
            return
        }
        if (iMessage !is HMMessage) {
            callback.onError(HermesException("-1", "iMessage不是HMMessage"))
            HermesLog.logDebug(tag ,"HermesSDK sendMessage, message !is HMMessage")
            return
        }
        // Every later outcome goes through reportCallback, so the report started here sees the
        // result.
        val reportCallback = MessageReportCallback(callback)
        reportCallback.beginMessage(iMessage)
        val entity = iMessage.message
        val sessionId = iMessage.sessionId
        // 0 marks the message as pending until the channel or the upload reports back.
        iMessage.msgSendState = 0
        //获取自己的信息
        LoginUserSessionInfoManager.getInstance().getSessionInfo(object : ErrorCallback<ISessionInfo> {
            override fun onResult(sessionInfo: ISessionInfo) {
                val sessionType: SessionTypeEnum = iMessage.sessionType
                //获取对方的信息
                SessionInfoManager.getInstance().fetchSessionInfo(sessionType.value, sessionId, object : ErrorCallback<ISessionInfo> {
                    override fun onResult(data: ISessionInfo) {
                        HermesLog.logDebug(tag, "发送消息获取对方的SessionInfo success")
                        // Own info and peer info are merged into the entity's hmSI, and receivers
                        // parse that JSON in buildSessionInfo.
                        entity.hmSI = buildExtJson(sessionType.value, sessionInfo, data)
                        HermesLog.logDebug(tag, "sendMessage,hmsI " + entity.hmSI)
                        // The cast requires the own-session info to be an HMSessionInfo. Any other
                        // ISessionInfo throws a ClassCastException here.
                        val message = buildMessage(entity, sessionInfo as HMSessionInfo)
                        sendWithAttachmentCheck(message, reportCallback)
                    }

                    override fun onError(e: HermesException) {
                        HermesLog.logError(tag, "发送消息获取对方的SessionInfo异常: $e")
                        // Marks the message failed, but it is not saved or dispatched, because it
                        // was never cached at this point.
                        iMessage.msgSendState = 2
                        reportCallback.onError(HermesException("-1", "$tag 获取接受方信息失败 ,$e"))
                    }
                })
            }

            override fun onError(e: HermesException) {
                HermesLog.logError(tag, "发送消息获取自己的SessionInfo异常: $e")
                reportCallback.onError(HermesException("-1", "$tag 获取发送方信息失败, $e"))
            }
        })
    }

    private fun sendWithAttachmentCheck(
        message: HMMessage,
        callback: MessageCallback<IMessage>?
    ) {
        // The pending message is cached and shown to listeners before any upload, so the UI can
        // display it right away.
        saveAndDispatchMessage(message)
        message.msgSendState = 0
        val attachment = message.attachment
        // Only a FileAttachment is uploaded. On success, the returned attachment replaces the old
        // one before the channel send.
        if (attachment is FileAttachment) {
            attachmentHandler.upload(attachment, object : AttachmentCallback {
                override fun onSuccess(attachmentElement: FileAttachment) {
                    message.attachment = attachmentElement
                    sendMessageToChannel(message, callback)
                }

                override fun onFailure(e: Throwable) {
                    HermesLog.logDebug(tag ,"sendMessageWithAttachment上传资源失败： ${e.message}")
                    message.msgSendState = 2
                    saveAndDispatchMessage(message)
                    MainThread.runOnMainThread {
                        callback?.onError(HermesException("-1", e.toString()))
                    }
                }

                override fun onProgress(fileAttachment: FileAttachment, progress: Double) {
                    MainThread.runOnMainThread {
                        callback?.onProgress(progress)
                    }
                }
            })
        } else {
            // Without an upload, progress jumps straight to 1.0 before the channel send.
            MainThread.runOnMainThread {
                callback?.onProgress(1.0)
            }
            sendMessageToChannel(message, callback)
        }
    }

    private fun sendMessageToChannel(
        message: HMMessage,
        callback: MessageCallback<IMessage>?
    ) {
        message.msgSendState = 0
        // The message is handed to the channel with type -1, and the channel reports back through
        // the callbacks below.
        ChannelManager.getInstance()
                .sendMessage(-1, message, object : MessageCallback<IMessage> {
                    override fun onProgress(progress: Double) {
                        MainThread.runOnMainThread {
                            callback?.onProgress(progress)
                        }
                    }

                    override fun onResult(iMessage: IMessage) {
                        // When still logged in, a read receipt with value 1 is posted for the
                        // message's session on the main thread, separately from the state update
                        // that follows.
                        ThreadRunner.runOnMainThread {
                            if (LoginStateManager.getInstance().isLoggedIn()) {
                                HermesLog.logDebug(tag ,"hideReadState=true,发送已读回执")
                                ReadReceiptSender.sendReadReceipt(
                                    message.sessionType.value,
                                    message.sessionId,
                                    1
                                )
                            }
                        }
                        // Both the channel's returned message and the local one are set to 1. Only
                        // the local one is re-saved and dispatched.
                        iMessage.msgSendState = 1
                        message.msgSendState = 1
                        saveAndDispatchMessage(message)
                        MainThread.runOnMainThread {
                            callback?.onResult(iMessage)
                        }
                    }

                    override fun onError(e: HermesException) {
                        HermesLog.logError(tag ,"sendMessageToChannel,onFailure: $e")
                        // The failure is saved and dispatched so listeners see state 2, and the
                        // error then reaches the callback on the main thread.
                        message.msgSendState = 2
                        saveAndDispatchMessage(message)
                        MainThread.runOnMainThread {
                            callback?.onError(e)
                        }
                    }
                })
    }

    override fun getMessageFactory(): MessageFactory {
        return messageFactory
    }

    /**
     * Reads the database synchronously on the caller's thread. Sender info is looked up by the
     * entity's fromAccId.
     */
    fun getLatestMessage(sessionId: String): HMMessage? {
        val entity = messageCache.database?.getLatestBySession(sessionId)
        return if (null == entity) {
            null
        } else {
            buildMessage(entity, SessionInfoManager.getInstance().getSessionInfo(entity.fromAccId.orEmpty()))
        }
    }

    fun queryMessagesInRange(
            sessionId: String,
            timeRanges: List<TimeRange>,
            offset: Int,
            limit: Int
    ): List<HMessageEntity?> {
        // A blocking HTTP call on the caller's thread. Results are converted with type 1,
        // persisted and then returned.
        val result = SessionHttpManager.getMessageRecords(sessionId, timeRanges, offset, limit)
        val messageInstants = result?.list
        val messages = messageInstants?.map {
            it.toEntityWithSession(1, sessionId, limit, it.parentType)
        }
        if (!messages.isNullOrEmpty()) {
            DatabaseHolder.getInstance().messageRepository?.insert(messages)
            return messages
        }
        // A null response, a missing list or an empty list all yield an empty list, and nothing is
        // inserted.
        return listOf()
    }

    private fun buildSessionInfo(messageInstant: MessageInstant): HMSessionInfo? {
        // Parses the hmSI JSON into the ext type. If parsing yields null, the method returns null
        // and no update is made.
        val extendData: HMSessionInfoExt? = GsonHelper.fromJson2(
            messageInstant.hmSI,
            HMSessionInfoExt::class.java
        )
        //更新SessionInfo
        if (extendData != null) {
            // Stores the parsed ext under the message's session type, session id and sender, and
            // returns the resulting info.
            return SessionInfoManager.getInstance()
                .updateSessionInfo(
                    messageInstant.sessionType,
                    messageInstant.sessionId.orEmpty(),
                    messageInstant.fromAccId.orEmpty(),
                    extendData
                )
        }
        return null
    }

    /**
     * The stored content string feeds fillContent. A null content becomes "".
     */
    fun buildMessage(entity: HMessageEntity, senderInfo: HMSessionInfo?): HMMessage {
        val content: String = entity.content.orEmpty()
        val hmMessage = HMMessage(entity, senderInfo)

        return fillContent(hmMessage, content)
    }

    private fun fillContent(
        hmMessage: HMMessage,
        json: String
    ): HMMessage {
        val msgType = hmMessage.msgType.value
        val attachment =
            attachmentHandler.parseAttachment(hmMessage, json)
        // A parsed attachment takes precedence, and content is decoded by message type only when
        // no attachment is found.
        if (null != attachment) {
            hmMessage.attachment = attachment
        } else {
            hmMessage.content = ContentCodec.decodeContent(msgType, json)
        }
        return hmMessage
    }

    companion object {
        private var instance: MessageManager? = null

        /**
         * Synchronized on the companion, so concurrent first calls create exactly one instance.
         * After that, the same instance is returned.
         */
        @Synchronized
        fun getInstance(): MessageManager {
            return getOrCreateInstance()
        }

        private fun getOrCreateInstance(): MessageManager {
            if (null == instance) {
                instance = MessageManager()
            }
            return instance!!
        }
    }
}
