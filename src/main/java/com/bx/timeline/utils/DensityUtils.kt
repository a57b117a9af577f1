/*
 * Converts dip values to pixels for Int and Float input by delegating to DensityUtils2, wrapping
 * each call in AppMethodBeat trace markers.
 */
package com.bx.timeline.utils

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.lux.utils.DensityUtils2

fun toPixels(dip: Int): Int {
    AppMethodBeat.i(34558);
    var pixels = DensityUtils2.toPixels(dip)
    AppMethodBeat.o(34558);
    return pixels
}

fun toPixels(dip: Float): Int {
    AppMethodBeat.i(34562);
    var pixels = DensityUtils2.toPixels(dip)
    AppMethodBeat.o(34562);
    return pixels
}
