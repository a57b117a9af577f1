package com.velvatra.mercury.library.socket.model

/**
 * State of the raw socket under a tunnel: ACTIVE once the TCP connection stands, INACTIVE when it is
 * closed or lost.
 */
enum class SocketStatus {
    ACTIVE,
    INACTIVE
}
