/*
 * Prefixes each message with the socket's identity hash and hands it to that socket's logListener,
 * dropping the message when no listener is set.
 */
package app.socket.log

import app.socket.Socket2
import com.bx.soraka.trace.core.AppMethodBeat

object SocketLogger {

    init {
        AppMethodBeat.i(117246)
        AppMethodBeat.o(117246)
    }

    fun log(socket: Socket2, log: String) {
        AppMethodBeat.i(117244)
        val hash = System.identityHashCode(socket)
        socket.logListener?.invoke("Socket@$hash: $log")
        AppMethodBeat.o(117244)
    }
}
