package com.velvatra.lux.utils

/**
 * Defaults for nullable booleans.
 */
object BooleanUtils {
    @JvmStatic
    fun orDefault(value: Boolean?, default: Boolean): Boolean = value ?: default
}
