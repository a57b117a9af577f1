package com.velvatra.hermes.common.consts

/**
 * Session types as enum, with the int values of [SessionType]; an unknown value maps to None.
 */
enum class SessionTypeEnum(val value: Int) {
    None(-1),
    P2P(SessionType.P2P),
    Team(SessionType.GROUP);

    companion object {
        @JvmStatic
        fun typeOfValue(value: Int): SessionTypeEnum = values().firstOrNull { it.value == value } ?: None
    }
}
