package com.velvatra.mercury.library.tunnel.model

import protocol.message.Header

/**
 * A received packet as the tunnel hands it on: payload, command (the packet's flags) and headers.
 */
class TunnelMessage(body: ByteArray?, command: Int, val headers: List<Header>?) : MercuryMessage(command, body) {

    val body: ByteArray
        get() = data ?: ByteArray(0)
}
