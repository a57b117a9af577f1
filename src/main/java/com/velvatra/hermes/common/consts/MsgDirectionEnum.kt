package com.velvatra.hermes.common.consts

/**
 * Out: sent by the logged-in user; In: received.
 */
enum class MsgDirectionEnum {
    Out,
    In
}
