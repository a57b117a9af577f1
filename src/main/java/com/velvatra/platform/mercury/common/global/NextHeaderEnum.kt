package com.velvatra.platform.mercury.common.global

/**
 * Header types of a packet. Each header names the type of the one after it; EMPTY ends the list.
 */
enum class NextHeaderEnum(val type: Int) {
    EMPTY(0),
    MSG_ID(1),
    ACK_MSG_ID(2),
    ACK_LEVEL(3),
    AUTH(4),
    REQ_RESP_ID(5),
    COMPRESS(6),
    BATCH(7),
    CHATROOM(8)
}
