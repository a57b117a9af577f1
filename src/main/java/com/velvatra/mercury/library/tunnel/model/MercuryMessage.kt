package com.velvatra.mercury.library.tunnel.model

/**
 * A packet received over the tunnel: its command and payload bytes.
 */
open class MercuryMessage(val command: Int, val data: ByteArray?) {

    fun payload(): ByteArray? = data
}
