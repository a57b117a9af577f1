package com.velvatra.lux.utils

/**
 * Defaults for nullable booleans.
 */
object BooleanUtils {
    @JvmStatic
    fun orDefault(value: Boolean?, default: Boolean): Boolean = value ?: default
}

/** Kotlin form of [BooleanUtils.orDefault]: `flag.noNull(false)`. */
fun Boolean?.noNull(default: Boolean): Boolean = this ?: default
