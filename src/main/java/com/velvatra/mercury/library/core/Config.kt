package com.velvatra.mercury.library.core

/**
 * Settings of the long connection: where to connect, the timeouts (ms) and the handshake fields.
 */
object Config {

    private var disconnected = false

    fun host(): String = "mercury.app.example"

    fun port(): Int = 8000

    /** Address tried when the host does not resolve. */
    fun defaultIp(): String = "127.0.0.1"

    fun connectTimeout(): Long = 10_000L

    fun handshakeTimeout(): Long = 10_000L

    fun heartbeatInterval(): Long = 30_000L

    fun backgroundHeartbeatInterval(): Long = 60_000L

    fun heartbeatTimeout(): Long = 10_000L

    /** The same connect failure is reported again only after this long. */
    fun failReportInterval(): Long = 60_000L

    /** No connect is started in background. */
    fun closeBackgroundConnect(): Boolean = false

    /** True after the tunnel was closed on purpose; no reconnect then. */
    fun isClosed(): Boolean = disconnected

    fun setDisconnected(closed: Boolean) {
        disconnected = closed
    }

    /** Fields of the handshake payload besides "t" and "b". */
    fun handShakeParams(): Map<String, Any> = emptyMap()
}
