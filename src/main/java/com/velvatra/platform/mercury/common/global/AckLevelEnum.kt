package com.velvatra.platform.mercury.common.global

/**
 * How soon a server packet is acked: HIGH at once, MEDIUM in batches, LOW with the next send.
 * The level travels in the ACK_LEVEL header as decimal text.
 */
enum class AckLevelEnum(val type: Int) {
    HIGH(1),
    MEDIUM(2),
    LOW(3)
}
