package com.velvatra.mercury.library.tunnel.model

/**
 * States a tunnel reports to its listeners.
 */
enum class TunnelStatus {
    IDLE,
    CONNECTED,
    HANDSHAKE_SUCCESS,
    DISCONNECT,
    ESTABLISH_ERROR
}
