package com.velvatra.lux.utils

/**
 * Null-fallback helper for Java and Kotlin callers.
 */
object ResultListeners {
    @JvmStatic
    fun <T> orDefault(value: T?, default: T): T = value ?: default
}
