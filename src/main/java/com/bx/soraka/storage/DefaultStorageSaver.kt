package com.bx.soraka.storage

/**
 * Keeps the values in memory only, until the app sets a persistent saver.
 */
object DefaultStorageSaver : StorageSaver {
    private val values = HashMap<String, Any?>()

    @Suppress("UNCHECKED_CAST")
    override fun <T> get(key: String, defaultValue: T): T =
        if (values.containsKey(key)) values[key] as T else defaultValue

    override fun <T> set(key: String, value: T) {
        values[key] = value
    }
}
