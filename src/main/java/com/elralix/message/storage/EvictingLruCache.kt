package com.elralix.message.storage

import com.bx.soraka.trace.core.AppMethodBeat

/**
 * Cache that comes with a special eviction policy.
 * @param <K> Type of the IDs used to access items in the cache.
 * @param <V> Type of the items stored in the cache.
 */
internal class EvictingLruCache<K, V> constructor(private val maxSize: Int, val evictionListener: EvictionListener<K, V>?) {
    /**
     * Access order is on, so a read also moves an entry to the tail and the eldest entry is the
     * least recently used one. maxSize is only the starting capacity; nothing caps the size by it.
     */
    val map: LinkedHashMap<K, V>
    private var flag = false
    /**
     * Copy constructor
     */
    constructor(superCache: EvictingLruCache<K, V>) : this(superCache.maxSize, null) {
        AppMethodBeat.i(2444)
        flag = superCache.flag
        map.putAll(superCache.map)
        AppMethodBeat.o(2444)
    }

    /**
     * Interface used to customize the eviction rules.
     * @param <K> Type of the IDs used to access items in the cache.
     * @param <V> Type of the items stored in the cache.
     */
    interface EvictionListener<K, V> {
        fun shouldEvict(cache: EvictingLruCache<K, V>?, it: Map.Entry<K, V>?): Boolean
    }

    init {
        AppMethodBeat.i(2437)
        map = object : LinkedHashMap<K, V>(maxSize, 0.75f, true) {
            override fun removeEldestEntry(eldest: MutableMap.MutableEntry<K, V>?): Boolean {
                AppMethodBeat.i(2322)
                // This is asked after each insert and removes at most one entry. Without a
                // listener nothing is ever removed.
                val evict = evictionListener != null && evictionListener.shouldEvict(this@EvictingLruCache, eldest)
                AppMethodBeat.o(2322)
                return evict
            }
        }
        AppMethodBeat.o(2437)
    }

    companion object
}
