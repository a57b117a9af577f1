/*
 * Keeps one ConnectionManager as the tunnel connection and passes its events out to listeners.
 * connect() builds the client, sets its status, tunnel, log and report callbacks, and then opens
 * the host connection. disconnect() tears it down, and the connected flag lets each of the two act
 * only on a real change of state. Incoming tunnel messages are routed by command: server pushes go
 * to the body and data listeners unless they are monitor push logs, group IM messages go to
 * LogBuffer callbacks with their chatroom group id, and session sync replies complete the requests
 * that sendRequest left waiting under a numeric id.
 */
package com.velvatra.mercury.library.core

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.velvatra.environment.EnvironmentService
import com.velvatra.mercury.library.socket.model.SocketStatus
import com.velvatra.mercury.library.tunnel.model.TunnelInfo
import com.velvatra.mercury.library.tunnel.model.TunnelMessage
import com.velvatra.mercury.library.tunnel.model.TunnelStatus
import com.velvatra.mercury.library.util.NetworkReceiver
import com.velvatra.platform.mercury.common.global.CommandEnum
import com.velvatra.platform.mercury.common.global.NextHeaderEnum
import app.mercury.connection.ConnectionManager
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.log3.MercuryLog
import app.logbuffer.LogBuffer
import packet.NettyScope
import packet.PacketFactory
import protocol.message.Packet
import reflect.ReflectHelper
import report.ConnectReporter
import tunnel.TunnelHolder

object TunnelManager {
    /**
     * How long, in milliseconds, sendRequest waits for a reply before it reports a failure. Only
     * this object can assign it.
     */
    var timeoutMillis = 25000L
        private set

    private val statusListeners = ArrayList<(TunnelStatus) -> Unit>()
    private val accessListeners = ArrayList<(TunnelMessage) -> Unit>()
    private val dataListeners = ArrayList<(ByteArray) -> Unit>()

    /**
     * Keyed by the request id as a decimal string. Each pair holds the timeout job and the
     * caller's callback, and an entry is removed once a reply or the timeout handles it.
     */
    private val pendingRequests = HashMap<String, Pair<Job, (Boolean, ByteArray?) -> Unit>>()

    val connected = AtomicBoolean(false)
    var socketClient: ConnectionManager? = null
        private set
    private val requestCounter = AtomicInteger(0)

    private var tunnelInfo: TunnelInfo? = null
    /**
     * This single listener runs before the listeners in statusListeners.
     */
    var statusListener: ((TunnelStatus) -> Unit)? = null
    var accessListener: ((TunnelMessage) -> Unit)? = null
        private set
    var bodyListener: ((ByteArray) -> Unit)? = null
        private set

    /**
     * Holds the user info push that login built while the socket was not active, only for logins
     * with combine set to false.
     */
    var pendingMessage: Packet? = null

    /**
     * Assigned only after every status listener has run, so during those calls this field still
     * shows the previous status.
     */
    var status: TunnelStatus = TunnelStatus.IDLE

    fun sendMessage(accessMessage: Packet) {
        socketClient?.sendMessage(accessMessage)
    }

    fun connect() {
        // Only the first call made while disconnected builds a client. Later calls do nothing
        // until disconnect clears the flag.
        if (connected.compareAndSet(false, true)) {
            Config.setDisconnected(false)
            NetworkReceiver.register(EnvironmentService.getInstance().context)
            socketClient = ConnectionManager(0)
            socketClient?.statusListener = {
                statusListener?.invoke(it)
                statusListeners.forEach { l -> l.invoke(it) }
                status = it
            }

            // Every incoming message reaches accessListener and accessListeners first, whatever
            // its command.
            socketClient?.tunnelListener = {
                accessListener?.invoke(it)
                accessListeners.forEach { l -> l.invoke(it) }
                // logan: monitor push logs are consumed here and not forwarded
                if (it.command == CommandEnum.SERVER_PUSH.command) {
                    var handledLogan = false
                    // A body that fails to parse gives null, so the message falls through to the
                    // body listeners.
                    val obj = try { JSON.parse(it.body) } catch (e: Exception) { null }
                    if (obj is JSONObject) {
                        if (obj["type"] == "monitorPushLog") {
                            handledLogan = true
                            val data = obj["data"]
                            if (data is JSONObject) {
                                try {
                                    com.dianping.logan.Logan.onMonitorPush(data)
                                } catch (e: Exception) {
                                }
                            }
                        }
                    }
                    // A monitorPushLog message is held back even when its data is not a JSONObject
                    // and so was never handed to Logan.
                    if (!handledLogan) {
                        bodyListener?.invoke(it.body)
                        dataListeners.forEach { l -> l.invoke(it.body) }
                    }
                } else if (it.command == CommandEnum.SERVER_IM_GROUP.command) {
                    it.headers?.forEach { extendHeader ->
                        if (extendHeader.type == NextHeaderEnum.CHATROOM.type) {
                            // The group id comes from the "groupid" key of the chatroom header's
                            // JSON. The body then goes to every pending log callback, and a
                            // message with a null body is skipped.
                            val groupId = (JSON.parse(String(extendHeader.data)) as JSONObject).getString("groupid")
                            LogBuffer.pendingLogs
                                    .forEach { listener ->
                                        it.body?.let { body -> listener.callback?.invoke(groupId, body) }
                                    }
                        }
                    }
                } else if (it.command == CommandEnum.SERVER_IM_SYNC_SESSIONS.command) {
                    it.headers?.forEach { extendHeader ->
                        if (extendHeader.type == NextHeaderEnum.REQ_RESP_ID.type
                        ) {
                            // The header text is the same decimal id that sendRequest stored, so
                            // id 7 matches the key "7". An unknown id finds no pair, and nothing
                            // runs.
                            val pair = pendingRequests[String(extendHeader.data)]
                            pair?.second?.invoke(true, it.body)
                            // Cancelling the job and removing the entry stop a later timeout from
                            // also reporting a failure for this request.
                            pair?.first?.cancel()
                            pendingRequests.remove(String(extendHeader.data))
                        }
                    }
                }
            }
            socketClient?.messageListener = {
                MercuryLog.log(TunnelManager, 0, it)
            }
            socketClient?.connectReporter = { command, sessionId, sampleRate, costs ->
                try {
                    ConnectReporter.getInstance().report(0L, command, 0, 0, sessionId, 0, 0, costs.toInt(), sampleRate)
                } catch (e: Exception) {
                    e.printStackTrace()
                } catch (e: Error) {
                    e.printStackTrace()
                }
            }
            // Called after every callback is set, so the earliest events already reach them.
            socketClient?.connectToHost()
        }
    }

    fun disconnect() {
        // Runs only while connected, so a second call does nothing.
        if (connected.compareAndSet(true, false)) {
            NetworkReceiver.unregister(EnvironmentService.getInstance().context)
            Config.setDisconnected(true)
            // The dropped connection reports its end, then loses its listeners, so its close
            // can't start a reconnect once a later connect has cleared the flag.
            socketClient?.statusListener?.invoke(TunnelStatus.DISCONNECT)
            socketClient?.reset(true)
        }
    }

    fun login(uid: String, combine: Boolean, platform: Int, accId: String, accessToken: String) {
        // The login is stored whether or not the packet can be sent now.
        tunnelInfo = TunnelInfo(accessToken, uid, combine)
        val packet = PacketFactory.buildUserInfoPush(uid, combine, platform, accId, accessToken)
        if (socketClient?.socketStatus == SocketStatus.ACTIVE) {
            socketClient?.sendMessage(packet)
        }else{
            // While the socket is not active, a login with combine set to true is neither sent nor
            // kept.
            if (!combine) {
                pendingMessage = packet
            }
        }
    }

    fun addDataListener(listener: (ByteArray) -> Unit) {
        dataListeners.add(listener)
    }

    fun removeDataListener(listener: (ByteArray) -> Unit) {
        dataListeners.remove(listener)
    }

    fun addStatusListener(listener: (TunnelStatus) -> Unit) {
        statusListeners.add(listener)
    }

    fun addAccessListener(listener: (TunnelMessage) -> Unit) {
        accessListeners.add(listener)
    }

    fun sendRequest(body: ByteArray, accessToken: String, callback: (Boolean, ByteArray?) -> Unit) {
        // Ids start at 1 and rise by one on each call, so the first request uses "1" and the
        // second uses "2".
        val reqRespId = requestCounter.incrementAndGet()
        // reports a failure if no response arrives before the timeout
        val deferred = NettyScope.getScope().launch {
            delay(timeoutMillis)
            pendingRequests[reqRespId.toString()]?.second?.invoke(false, null)
            pendingRequests.remove(reqRespId.toString())
        }
        // The request is registered before sending, so a fast reply can still find its entry.
        pendingRequests[reqRespId.toString()] = Pair(deferred, callback)

        var packet = PacketFactory.buildImSync(body, reqRespId.toString(), accessToken)
        // With no client nothing is sent, but the timeout still reports a failure after
        // timeoutMillis.
        socketClient?.sendMessage(packet)
    }

    fun send(body: ByteArray) {
        // A one-way message: unlike sendRequest, it has no id, no callback and no timeout.
        val packet = PacketFactory.buildImP2p(body)
        socketClient?.sendMessage(packet)
    }

    fun init() {
        ReflectHelper.reset()
        TunnelHolder.reset()
    }

    override fun toString(): String {
        val string = super.toString()
        // Keeps only the text after the last dot. For example,
        // "com.velvatra.mercury.library.core.TunnelManager@1a2b" becomes "TunnelManager@1a2b".
        return string.substring(string.lastIndexOf(".") + 1)
    }

    fun release() {
    }
}
