/*
 * Holds a callback settable only inside the class, plus one list of pending buffers shared by all
 * instances.
 */
package app.logbuffer

import java.util.LinkedList

class LogBuffer {
    var callback: ((String, ByteArray) -> Unit)? = null
        private set

    companion object {
        val pendingLogs = LinkedList<LogBuffer>()
    }
}
