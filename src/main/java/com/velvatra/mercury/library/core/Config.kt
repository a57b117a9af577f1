package com.velvatra.mercury.library.core

import app.third.MetaDataReader
import com.velvatra.environment.EnvironmentService

/**
 * Settings of the long connection: where to connect, the timeouts (ms) and the handshake fields.
 */
object Config {

    private var disconnected = false

    /** The manifest meta-data MERCURY_HOST, when set, names another host (the replacement server on this machine). */
    fun host(): String = MetaDataReader.getMetaString(EnvironmentService.getInstance().context, "MERCURY_HOST", "mercury.app.example")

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
    fun handShakeParams(): MutableMap<String, Any> = HashMap()
}
