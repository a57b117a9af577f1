/*
 * Converts any value to Base64 text and back with android.util.Base64, using NO_WRAP by default,
 * and returns an empty string when encoding or decoding throws.
 */
@file:JvmName("Base64Kt")

package com.velvatra.lux.utils

import android.util.Base64

import com.bx.soraka.trace.core.AppMethodBeat

@JvmOverloads
fun <T> T.encode(flags: Int = Base64.NO_WRAP): String {
    AppMethodBeat.i(114684);
    var result = ""
    try {
        // A null receiver encodes as an empty string; any other value goes through toString() and
        // UTF-8 bytes.
        result = Base64.encodeToString(this?.toString().orEmpty().toByteArray(), flags)
    } catch (e: Exception) {
    }
    AppMethodBeat.o(114684);
    return result
}

fun String?.decode(flags: Int = Base64.NO_WRAP): String {
    AppMethodBeat.i(114695);
    var result = ""
    val param = this ?: ""
    try {
        // Malformed input makes decode throw, which is caught, so the result stays empty.
        val byteArray = Base64.decode(param, flags)
        result = String(byteArray)
    } catch (e: Exception) {
    }

    AppMethodBeat.o(114695);
    return result
}
