package com.bx.soraka.storage

/**
 * Where Soraka keeps small values between runs.
 */
interface StorageSaver {
    fun <T> get(key: String, defaultValue: T): T

    fun <T> set(key: String, value: T)
}
