/*
 * Wraps a Client that is built with this instance as its argument. It exposes connect, send, ping
 * and keep-alive calls, and holds nullable callbacks for status, packets, connection, log text and
 * errors. Sending logs the packet's flags, JSON headers and UTF-8 payload through SocketLogger,
 * which forwards the text to logListener. The constructor switches netty's internal logging to the
 * JDK logger before it creates the client.
 */
package app.socket

import app.mercury.connection.ConnectionManager
import app.socket.log.SocketLogger
import com.alibaba.fastjson.JSON
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.mercury.library.socket.model.SocketStatus
import com.velvatra.mercury.library.socket.netty.Client
import io.netty.util.internal.logging.InternalLoggerFactory
import io.netty.util.internal.logging.JdkLoggerFactory
import java.util.concurrent.atomic.AtomicInteger
import kotlin.text.Charsets
import packet.PacketFactory
import protocol.message.Packet

class Socket2(private val tunnel: ConnectionManager) {
    var statusListener: ((SocketStatus) -> Unit)? = null

    var messageListener: ((Packet) -> Unit)? = null

    var connectedListener: (() -> Unit)? = null

    var logListener: ((String) -> Unit)? = null

    var exceptionListener: ((String, Throwable) -> Unit)? = null

    val counter: AtomicInteger = AtomicInteger(0)

    private val client: Client

    init {
        AppMethodBeat.i(116713)
        // This sets the default factory for netty's internal loggers process-wide, not just for
        // this socket.
        InternalLoggerFactory.setDefaultFactory(JdkLoggerFactory.INSTANCE)
        client = Client(this)
        AppMethodBeat.o(116713)
    }

    fun connect(ip: String, port: Int, completed: (Client.Result) -> Unit) {
        AppMethodBeat.i(116679)
        try {
            // When client.connect throws, nothing here calls completed or exceptionListener, so
            // the caller gets no callback.
            client.connect(ip, port, completed)
        } catch (e: Throwable) {
            // Failures while connecting are swallowed
        }
        AppMethodBeat.o(116679)
    }

    fun sendMessage(accessMessage: Packet, completed: (Boolean) -> Unit) {
        AppMethodBeat.i(116683)
        // These values are rendered only for the log line; the packet itself is sent unchanged.
        val cmd = accessMessage.flags.toString()
        val headersJson = JSON.toJSON(accessMessage.headers).toString()
        val body = accessMessage.payload.toString(Charsets.UTF_8)

        SocketLogger.log(this, "send message: cmd: $cmd headers: $headersJson body: $body")

        client.send(accessMessage)

        // completed always gets true once client.send returns without throwing, because this
        // method receives no delivery result.
        completed(true)
        AppMethodBeat.o(116683)
    }

    fun setKeepAlive(keepAlive: Boolean) {
        AppMethodBeat.i(116688)
        client.setKeepAlive(keepAlive)
        AppMethodBeat.o(116688)
    }

    fun ping() {
        AppMethodBeat.i(116691)
        client.send(PacketFactory.buildEmpty())
        SocketLogger.log(this, "ping")
        AppMethodBeat.o(116691)
    }

    override fun toString(): String {
        AppMethodBeat.i(116711)
        val name = super.toString()
        // For a default Object.toString result such as app.socket.Socket2@1a2b, keeping the text
        // after the last dot gives Socket2@1a2b.
        val firstDot = name.lastIndexOf(".") + 1
        val classDesc = name.substring(firstDot)
        AppMethodBeat.o(116711)
        return classDesc
    }
}
