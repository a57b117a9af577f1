package report

import log.Logger

/**
 * Reports the outcome and cost of each connect and handshake of the long connection.
 */
class ConnectReporter private constructor() {

    fun report(uid: Long, name: String, port: Int, retry: Int, code: Int, bytesSent: Int, bytesReceived: Int, cost: Int, net: String) {
        Logger.info(TAG, "$name code:$code cost:${cost}ms net:$net uid:$uid port:$port retry:$retry sent:$bytesSent received:$bytesReceived")
    }

    companion object {
        private const val TAG = "ConnectReporter"
        private val INSTANCE = ConnectReporter()

        @JvmStatic
        fun getInstance(): ConnectReporter = INSTANCE
    }
}
