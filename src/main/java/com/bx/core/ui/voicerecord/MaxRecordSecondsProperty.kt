/*
 * Property delegate that accepts a new Long only when it is above zero; assigning zero or a
 * negative value is rejected and the previous value is kept.
 */
package com.bx.core.ui.voicerecord

import com.bx.soraka.trace.core.AppMethodBeat
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class MaxRecordSecondsProperty(initialValue: Long) : ObservableProperty<Long>(initialValue = initialValue) {
    override fun beforeChange(property: KProperty<*>, oldValue: Long, newValue: Long): Boolean {
        AppMethodBeat.i(82579)
        val newVal = newValue
        val bool = newVal > 0
        AppMethodBeat.o(82579)
        return bool
    }
}
