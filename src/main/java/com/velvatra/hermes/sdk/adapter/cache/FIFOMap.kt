/*
 * An insertion-ordered map that evicts its oldest entry once a put grows it past maxSize.
 */
package com.velvatra.hermes.sdk.adapter.cache

import com.bx.soraka.trace.core.AppMethodBeat

/**
 * Description: 固定大小超限之后移除最老原则(FIFO)的Map
 */
internal class FIFOMap<K, V>(private val maxSize: Int = 1000) : LinkedHashMap<K, V>() {
    override fun removeEldestEntry(eldest: MutableMap.MutableEntry<K, V>?): Boolean {
        AppMethodBeat.i(113328);
        // With maxSize 2, a third new key evicts the first one.
        val isExceed = size > maxSize
        AppMethodBeat.o(113328);
        return isExceed;
    }
}
