package com.velvatra.dubhe

import log.Logger

/**
 * Log lines of the ad SDK, all under one tag.
 */
object AdLog {
    private const val TAG = "Dubhe"

    fun log(msg: String) = Logger.debug(TAG, msg)

    fun debug(msg: String) = Logger.debug(TAG, msg)

    fun info(msg: String) = Logger.i(TAG, msg)

    fun warn(msg: String) = Logger.warn(TAG, msg)

    fun error(msg: String) = Logger.e(TAG, msg)
}
