/*
 * Manages one tunnel connection over a Socket2 client: it resolves the host, connects after a
 * backoff delay, sends a handshake once the socket is active, then runs a heartbeat until the
 * channel drops, and reconnects on failure. Socket events arrive through listeners installed in
 * init, which move the connection through its stages. Each stage has a coroutine timeout job; a
 * timeout that fires calls disconnect(false) or triggers a reconnect. Incoming message ids are
 * acknowledged according to their ACK level, and connect and handshake outcomes go to
 * connectReporter with a code (200, -1 timeout, -2 failure) and a cost in milliseconds. Socket
 * exceptions are collected and flushed to NetworkMonitor's list callback.
 */
package app.mercury.connection

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.velvatra.mercury.library.core.Config
import com.velvatra.mercury.library.core.TunnelManager
import com.velvatra.mercury.library.socket.model.SocketStatus
import com.velvatra.mercury.library.socket.netty.Client
import com.velvatra.mercury.library.tunnel.model.TunnelMessage
import com.velvatra.mercury.library.tunnel.model.TunnelStatus
import com.velvatra.mercury.library.util.NetworkReceiver
import com.velvatra.platform.mercury.common.global.AckLevelEnum
import com.velvatra.platform.mercury.common.global.CommandEnum
import com.velvatra.platform.mercury.common.global.NextHeaderEnum
import app.network.NetworkMonitor
import app.socket.Socket2
import app.socket.log.SocketLogger
import app.sysinfo.SystemInfo
import app.tunnel.log.TunnelLogger
import app.buffer.ErrorBuffer
import app.buffer.LogBuffer
import app.buffer.RetryBackoff
import packet.NettyScope
import packet.PacketFactory
import protocol.message.Header
import protocol.message.Packet
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException

/**
 * 连接管理
 */
class ConnectionManager(val type: Int) {

    /**
     * Receives tunnel-level states: CONNECTED when the socket becomes active, HANDSHAKE_SUCCESS
     * after the server's handshake, and DISCONNECT after the channel goes inactive.
     */
    var statusListener: ((TunnelStatus) -> Unit)? = null
    var tunnelListener: ((TunnelMessage) -> Unit)? = null
    var messageListener: ((String) -> Unit)? = null

    /**
     * Each timeout job runs in NettyScope and is replaced or cancelled at a stage change; each is
     * set to null once cancelled so it is not cancelled twice.
     */
    private var connectTimeoutJob: Job? = null
    private var handshakeTimeoutJob: Job? = null
    private var heartBeatJob: Job? = null
    private var heartBeatTimeoutJob: Job? = null
    /**
     * Called with a metric name, a result code, the string "1" and the elapsed milliseconds of a
     * connect or handshake attempt.
     */
    var connectReporter: ((name: String, code: Int, net: String, cost: Long) -> Unit)? = null

    /**
     * Reset to false at the start of each connect attempt and set to true by whichever failure
     * path reports first, so the connect timeout and a FAIL result never both report the same
     * attempt.
     */
    private var connecting = false
    /**
     * Last reported failure code (-1 timeout, -2 failure); together with failTime it suppresses
     * repeated reports of the same code within Config.failReportInterval().
     */
    private var failCode = 0
    /**
     * Holds the tag of the last server handshake packet; it stays -1 until a handshake arrives.
     */
    var closeCode = -1
    private val backoff = RetryBackoff()
    /**
     * Holds ids awaiting acknowledgement: MEDIUM-level ids in lines and LOW-level ids in
     * recentLines.
     */
    private val pendingQueue = LogBuffer()
    private var connectStartTime = -1L
    private var connectEndTime = -1L
    private var handshakeStartTime = -1L
    private var handshakeEndTime = -1L
    private var failTime = -1L
    /**
     * Mirrors the last status reported by the socket client.
     */
    var socketStatus: SocketStatus = SocketStatus.INACTIVE
    /**
     * Collects timestamped socket exceptions until the 30-second flush or until addEntry asks for
     * an early flush.
     */
    private val ackBuffer = ErrorBuffer()
    private val nettyClient = Socket2(this)

    // 每 30 秒上报一次收集到的异常
    private val statsJob: Job

    init {
        statusListener?.invoke(TunnelStatus.IDLE)

        // On ACTIVE the connect timeout is cancelled and a handshake timeout is armed before the
        // handshake is sent, so a quick reply still finds a job to cancel.
        nettyClient.statusListener = { status ->
            socketStatus = status
            when (status) {
                SocketStatus.ACTIVE -> {
                    statusListener?.invoke(TunnelStatus.CONNECTED)
                    NettyScope.getScope().launch {
                        connectTimeoutJob?.let {
                            TunnelLogger.log(this@ConnectionManager, "connection timeout normal canceled")
                            it.cancel(CancellationException("connection timeout normal canceled"))
                            connectTimeoutJob = null
                        }
                    }
                    NettyScope.getScope().launch {
                        handshakeStartTime = System.currentTimeMillis()
                        handshakeTimeoutJob?.cancel(CancellationException("existed handshake timeout job canceled"))
                        handshakeTimeoutJob = NettyScope.getScope().launch {
                            TunnelLogger.log(this@ConnectionManager, "handshake timeout started: ${Config.handshakeTimeout()}")
                            // If no server handshake cancels this job within
                            // Config.handshakeTimeout(), the handshake is reported with code -1
                            // and the connection is dropped.
                            delay(Config.handshakeTimeout())
                            handshakeEndTime = System.currentTimeMillis()
                            val cost = handshakeEndTime - handshakeStartTime
                            if (NetworkMonitor.isEnabled()) {
                                connectReporter?.invoke("mercury/handshake_background", -1, "1", cost)
                            } else {
                                connectReporter?.invoke("mercury/handshake", -1, "1", cost)
                            }
                            TunnelLogger.log(this@ConnectionManager, "handshake timeout triggered disconnect")
                            disconnect(false)
                        }
                        sendMessage(PacketFactory.buildHandShake(type))
                    }
                }
                // An inactive channel while a handshake is still pending is reported with code -2.
                // The heartbeat jobs are then cancelled, and disconnect and a fresh connectToHost
                // are requested before listeners see DISCONNECT.
                SocketStatus.INACTIVE -> {
                    handshakeTimeoutJob?.let {
                        handshakeEndTime = System.currentTimeMillis()
                        val cost = handshakeEndTime - handshakeStartTime
                        if (NetworkMonitor.isEnabled()) {
                            connectReporter?.invoke("mercury/handshake_background", -2, "1", cost)
                        } else {
                            connectReporter?.invoke("mercury/handshake", -2, "1", cost)
                        }
                        TunnelLogger.log(this, "handshake timeout cancel due to channel inactive")
                        it.cancel(CancellationException("handshake timeout cancel due to channel inactive"))
                        handshakeTimeoutJob = null
                    }
                    heartBeatJob?.let {
                        TunnelLogger.log(this, "heart beat cancel due to channel inactive")
                        it.cancel(CancellationException("heart beat cancel due to channel inactive"))
                        heartBeatJob = null
                    }
                    heartBeatTimeoutJob?.let {
                        TunnelLogger.log(this, "heart beat timeout cancel due to channel inactive")
                        it.cancel(CancellationException("heart beat timeout cancel due to channel inactive"))
                        heartBeatTimeoutJob = null
                    }
                    disconnect(false)
                    connectToHost()
                    statusListener?.invoke(TunnelStatus.DISCONNECT)
                }
                else -> {}
            }
        }

        nettyClient.messageListener = { packet ->
            val body = packet.payload?.toString(Charsets.UTF_8)
            SocketLogger.log(
                nettyClient,
                "receive message:  cmd: ${packet.flags} headers: ${JSON.toJSON(packet.headers)} body: $body"
            )
            when (packet.flags) {
                // A server handshake completes the attempt: it is reported with code 200, its
                // timeout is cancelled, and the backoff is reset so the next reconnect waits from
                // the start again.
                CommandEnum.SERVER_HAND_SHAKE.command -> {
                    closeCode = packet.tag
                    handshakeEndTime = System.currentTimeMillis()
                    val cost = handshakeEndTime - handshakeStartTime
                    if (NetworkMonitor.isEnabled()) {
                        connectReporter?.invoke("mercury/handshake_background", 200, "1", cost)
                    } else {
                        connectReporter?.invoke("mercury/handshake", 200, "1", cost)
                    }
                    handshakeTimeoutJob?.let {
                        TunnelLogger.log(this, "handshake timeout normal canceled")
                        it.cancel(CancellationException("handshake timeout normal canceled"))
                        handshakeTimeoutJob = null
                    }
                    backoff.reset()
                    statusListener?.invoke(TunnelStatus.HANDSHAKE_SUCCESS)
                    // Any earlier heartbeat loop is cancelled first so only one loop pings this
                    // connection.
                    heartBeatJob?.cancel(CancellationException("existed heart beat job canceled"))
                    heartBeatJob = NettyScope.getScope().launch {
                        // Loops until the job is cancelled. Each round waits the background or
                        // foreground interval, arms a timeout that disconnects unless a pong
                        // cancels it, pings, and flushes any batched MEDIUM acks.
                        repeat(Int.MAX_VALUE) {
                            delay(if (NetworkMonitor.isEnabled()) Config.backgroundHeartbeatInterval() else Config.heartbeatInterval())
                            heartBeatTimeoutJob?.cancel(CancellationException("existed heart beat timeout job canceled"))
                            heartBeatTimeoutJob = NettyScope.getScope().launch {
                                TunnelLogger.log(this@ConnectionManager, "heartbeat timeout started: ${Config.heartbeatTimeout()}")
                                delay(Config.heartbeatTimeout())
                                TunnelLogger.log(this@ConnectionManager, "heartbeat timeout triggered disconnect")
                                disconnect(false)
                            }
                            nettyClient.ping()
                            if (pendingQueue.lines.size > 0) {
                                sendMessages(pendingQueue.lines.toTypedArray())
                                pendingQueue.clearLines()
                            }
                        }
                    }
                    // A message stored on TunnelManager is sent once, after the handshake, and
                    // then cleared.
                    TunnelManager.pendingMessage?.let {
                        sendMessage(it)
                        TunnelManager.pendingMessage = null
                    }
                }
                CommandEnum.SERVER_SEND.command -> {
                    val json = JSON.parse(body) as JSONObject
                    // A server push whose JSON body has type 1 makes the client call
                    // disconnect(false).
                    when (json.getIntValue("type")) {
                        1 -> disconnect(false)
                        1 -> disconnect(true)
                    }
                }
                // A server probe is answered with a probe packet.
                CommandEnum.SERVER_PROBE.command -> {
                    sendMessage(PacketFactory.buildProbe())
                }
            }
            var msgIdHeader: Header? = null
            packet.headers.forEach {
                // When several MSG_ID headers are present, the last one is the id that gets
                // acknowledged.
                if (it.type == NextHeaderEnum.MSG_ID.type) msgIdHeader = it
            }
            // 按 ACK 等级回执消息：高等级立即回执，中等级攒批，低等级延后
            msgIdHeader?.let { msgId ->
                packet.headers.forEach { header ->
                    if (header.type == NextHeaderEnum.ACK_LEVEL.type) {
                        // The level arrives as UTF-8 text and is compared with the string form of
                        // each AckLevelEnum type; a level matching none of them leaves the id
                        // unacknowledged.
                        val level = header.data.toString(Charsets.UTF_8)
                        when {
                            level == AckLevelEnum.HIGH.type.toString() -> {
                                sendMessages(arrayOf(msgId.data.toString(Charsets.UTF_8)))
                            }
                            level == AckLevelEnum.MEDIUM.type.toString() -> {
                                // MEDIUM ids are sent in batches of 50: with 49 ids already
                                // queued, the 50th is added and the whole batch goes out in one
                                // ack packet. Smaller batches leave with the next heartbeat or
                                // sendMessage.
                                if (pendingQueue.lines.size == 49) {
                                    pendingQueue.addLine(msgId.data.toString(Charsets.UTF_8))
                                    sendMessages(pendingQueue.lines.toTypedArray())
                                    pendingQueue.clearLines()
                                } else {
                                    pendingQueue.addLine(msgId.data.toString(Charsets.UTF_8))
                                }
                            }
                            level == AckLevelEnum.LOW.type.toString() -> {
                                // LOW ids go to the recent list, which is flushed only by
                                // sendMessage.
                                pendingQueue.addRecent(msgId.data.toString(Charsets.UTF_8))
                            }
                        }
                    }
                }
            }
            tunnelListener?.invoke(TunnelMessage(packet.payload, packet.flags, packet.headers))
        }

        // This callback marks a pong: it cancels the pending heartbeat timeout, so the heartbeat
        // loop's disconnect never fires while pongs keep arriving.
        nettyClient.connectedListener = {
            SocketLogger.log(nettyClient, "pong")
            heartBeatTimeoutJob?.let {
                TunnelLogger.log(this, "pong received, ping timeout canceled")
                it.cancel(CancellationException())
                heartBeatTimeoutJob = null
            }
        }

        nettyClient.logListener = { msg ->
            TunnelLogger.log(this, msg)
        }

        nettyClient.exceptionListener = { tag, throwable ->
            if (ackBuffer.addEntry(Triple(System.currentTimeMillis(), tag, throwable))) {
                NetworkMonitor.getListCallback()?.invoke(type, ackBuffer.entries)
                ackBuffer.clear()
            }
        }

        // Every 30 seconds the collected exceptions are passed to the list callback for this
        // connection type and the buffer is cleared, even if it is empty.
        statsJob = NettyScope.getScope().launch {
            repeat(Int.MAX_VALUE) {
                delay(30_000)
                NetworkMonitor.getListCallback()?.invoke(type, ackBuffer.entries)
                ackBuffer.clear()
            }
        }

        // Registered under toString(), which reset uses to remove it. On a network change, a
        // pending retry delay is dropped and the client reconnects at once instead of waiting out
        // the backoff.
        NetworkReceiver.addListener(toString()) {
            if (backoff.currentDelay() > 0) {
                backoff.reset()
                disconnect(false)
                connectToHost()
            }
        }
    }

    /**
     * Does nothing once the library is closed, or when NetworkMonitor is enabled and
     * Config.closeBackgroundConnect() is set.
     */
    private fun connect(host: String, port: Int) {
        if (Config.isClosed()) {
            TunnelLogger.log(this, "mercury already closed, abandon this connect")
            return
        }
        if (NetworkMonitor.isEnabled() && Config.closeBackgroundConnect()) {
            TunnelLogger.log(this, "mercury close background connect")
            return
        }
        connecting = false
        NettyScope.getScope().launch {
            TunnelLogger.log(this@ConnectionManager, "reconnect delay started: ${backoff.currentDelay()}")
            // The attempt waits the current backoff delay and then advances it, so successive
            // failures are spaced further apart until a handshake resets it.
            delay(backoff.currentDelay())
            backoff.advance()
            connectTimeoutJob?.cancel(CancellationException("existed connection timeout job canceled"))
            // If the socket is not active within Config.connectTimeout(), the attempt is reported
            // as -1 (once per attempt) and a new one is started with connectToHost.
            connectTimeoutJob = NettyScope.getScope().launch {
                TunnelLogger.log(this@ConnectionManager, "connection timeout started: ${Config.connectTimeout()}")
                delay(Config.connectTimeout())
                connectEndTime = System.currentTimeMillis()
                if (!connecting) {
                    connecting = true
                    val cost = connectEndTime - connectStartTime
                    // A failure is reported only when its code differs from the last one or the
                    // interval has passed. For example, a timeout 5 s after an earlier timeout,
                    // with a 60 s interval, is not reported and failTime stays unchanged.
                    if (failCode != -1 || connectEndTime - failTime > Config.failReportInterval()) {
                        // Failures without a connected network are reported under a separate
                        // metric name.
                        if (NetworkMonitor.isNetworkConnected()) {
                            if (NetworkMonitor.isEnabled()) {
                                connectReporter?.invoke("mercury/connect_background", -1, "1", cost)
                            } else {
                                connectReporter?.invoke("mercury/connect", -1, "1", cost)
                            }
                        } else {
                            connectReporter?.invoke("mercury/connect_not_network", -1, "1", cost)
                        }
                        failCode = -1
                        failTime = connectEndTime
                    }
                }
                TunnelLogger.log(this@ConnectionManager, "connection timeout triggered disconnect")
                disconnect(false)
                connectToHost()
            }
            // The start time is taken just before the socket call, after the backoff delay, so the
            // reported cost excludes the waiting time.
            connectStartTime = System.currentTimeMillis()
            nettyClient.connect(host, port) { result ->
                connectEndTime = System.currentTimeMillis()
                if (result == Client.Result.SUCCESS) {
                    if (NetworkMonitor.isEnabled()) {
                        connectReporter?.invoke("mercury/connect_background", 200, "1", connectEndTime - connectStartTime)
                    } else {
                        connectReporter?.invoke("mercury/connect", 200, "1", connectEndTime - connectStartTime)
                    }
                } else if (result == Client.Result.FAIL && !connecting) {
                    connecting = true
                    val cost = connectEndTime - connectStartTime
                    if (failCode != -2 || connectEndTime - failTime > Config.failReportInterval()) {
                        if (NetworkMonitor.isNetworkConnected()) {
                            if (NetworkMonitor.isEnabled()) {
                                connectReporter?.invoke("mercury/connect_background", -2, "1", cost)
                            } else {
                                connectReporter?.invoke("mercury/connect", -2, "1", cost)
                            }
                        } else {
                            connectReporter?.invoke("mercury/connect_not_network", -2, "1", cost)
                        }
                        failCode = -2
                        failTime = connectEndTime
                    }
                }
            }
        }
    }

    /**
     * Runs in NettyScope and passes the manual flag to the client's setKeepAlive. Timeouts pass
     * false, while reset passes true.
     */
    fun disconnect(manual: Boolean) {
        NettyScope.getScope().launch {
            nettyClient.setKeepAlive(manual)
        }
    }

    /**
     * Sending any packet also flushes both pending ack lists, each as its own ack packet, so
     * queued acks travel with outgoing traffic.
     */
    fun sendMessage(accessMessage: Packet) {
        NettyScope.getScope().launch {
            nettyClient.sendMessage(accessMessage) { _ -> }
        }
        if (pendingQueue.lines.size > 0) {
            sendMessages(pendingQueue.lines.toTypedArray())
            pendingQueue.clearLines()
        }
        if (pendingQueue.recentLines.size > 0) {
            sendMessages(pendingQueue.recentLines.toTypedArray())
            pendingQueue.clearRecent()
        }
    }

    /**
     * Wraps all given ids in one ack packet and sends it asynchronously, ignoring the send result.
     */
    private fun sendMessages(msgIds: Array<String>) {
        NettyScope.getScope().launch {
            nettyClient.sendMessage(PacketFactory.buildAck(msgIds)) { _ -> }
        }
    }

    /**
     * Detaches socket and network callbacks so no further events reach this instance. With
     * keepListeners, messageListener, connectReporter and the log listener remain set. It then
     * stops the stats job, cancels all timeouts and disconnects with the manual flag set.
     */
    fun reset(keepListeners: Boolean) {
        NetworkReceiver.removeListener(toString())
        nettyClient.connectedListener = null
        nettyClient.statusListener = null
        nettyClient.messageListener = null
        nettyClient.exceptionListener = null
        statusListener = null
        tunnelListener = null
        if (!keepListeners) {
            messageListener = null
            connectReporter = null
            nettyClient.logListener = null
        }
        statsJob.cancel(CancellationException("stats job canceled due to reset"))
        cancelTimeoutJobs()
        disconnect(true)
    }

    /**
     * Cancels and clears every timeout and heartbeat job. Afterwards no timer on this instance can
     * call disconnect or connectToHost until a new stage arms one again.
     */
    fun cancelTimeoutJobs() {
        connectTimeoutJob?.let {
            TunnelLogger.log(this, "connection timeout cancel due to fast connect")
            it.cancel(CancellationException("connection timeout cancel due to fast connect"))
            connectTimeoutJob = null
        }
        handshakeTimeoutJob?.let {
            TunnelLogger.log(this, "handshake timeout cancel due to fast connect")
            it.cancel(CancellationException("handshake timeout cancel due to fast connect"))
            handshakeTimeoutJob = null
        }
        heartBeatJob?.let {
            TunnelLogger.log(this, "heart beat cancel due to fast connect")
            it.cancel(CancellationException("heart beat cancel due to fast connect"))
            heartBeatJob = null
        }
        heartBeatTimeoutJob?.let {
            TunnelLogger.log(this, "heart beat timeout cancel due to fast connect")
            it.cancel(CancellationException("heart beat timeout cancel due to fast connect"))
            heartBeatTimeoutJob = null
        }
    }

    /**
     * Resolves Config.host() in NettyScope and connects to the first address returned, or to
     * Config.defaultIp() when none resolve, always on Config.port().
     */
    fun connectToHost() {
        NettyScope.getScope().launch {
            val ips = SystemInfo.resolveHostAddresses(Config.host())
            if (ips.isEmpty()) {
                connect(Config.defaultIp(), Config.port())
            } else {
                connect(ips[0], Config.port())
            }
        }
    }

    override fun toString(): String {
        // Builds the network type name plus the default toString with its package prefix removed,
        // for example a type name, a dash, then "ConnectionManager@" and the identity hash.
        // Because of the identity hash, each instance gets its own listener key.
        return "${NetworkMonitor.getNetworkTypeName(type)}-${super.toString().let { it.substring(it.lastIndexOf(".") + 1) }}"
    }

    companion object
}
