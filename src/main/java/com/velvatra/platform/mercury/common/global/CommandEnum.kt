package com.velvatra.platform.mercury.common.global

/**
 * Commands of the long connection, carried in a packet's flags byte. CLIENT_ ones go up, SERVER_ ones
 * come down; a request and its reply have neighbouring numbers.
 */
enum class CommandEnum(val command: Int) {
    CLIENT_HAND_SHAKE(1),
    SERVER_HAND_SHAKE(2),
    CLIENT_ACK(3),
    CLIENT_PUSH(4),
    SERVER_PUSH(5),
    CLIENT_PROBE(6),
    SERVER_PROBE(7),
    SERVER_SEND(8),
    CLIENT_IM_SYNC_SESSIONS(9),
    SERVER_IM_SYNC_SESSIONS(10),
    CLIENT_IM_P2P(11),
    SERVER_IM_P2P(12),
    CLIENT_IM_RECEIVE_ACK(13),
    SERVER_IM_RECEIVE_ACK(14),
    CLIENT_IM_RECEIPT(15),
    SERVER_IM_RECEIPT(16),
    SERVER_IM_GROUP(17),
    CLIENT_YUNXIN_CONFIG(18),
    SERVER_YUNXIN_CONFIG(19)
}
