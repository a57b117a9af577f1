/*
 * Read-only property delegate that runs its initializer on the first read and returns the stored
 * value on every later read.
 */
package com.velvatra.lux.utils

import com.bx.soraka.trace.core.AppMethodBeat
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

internal class LazyProperty<T, V>(private val initializer: (T, KProperty<*>) -> V) : ReadOnlyProperty<T, V> {
    init {
        AppMethodBeat.i(113287)
        AppMethodBeat.o(113287)
    }

    /**
     * A private sentinel marks the unset state, so an initializer that returns null is stored and
     * not run again.
     */
    private object Uninitialized

    private var value: Any? = Uninitialized
    override fun getValue(thisRef: T, property: KProperty<*>): V {
        AppMethodBeat.i(113283)
        if (value == Uninitialized) {
            value = initializer(thisRef, property)
        }
        // Unchecked cast: value holds whatever the initializer returned.
        val result = value as V
        AppMethodBeat.o(113283)
        return result
    }


}
