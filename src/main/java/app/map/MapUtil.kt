/*
 * Reads typed values out of a loosely typed string-keyed map and tests whether the caller is on
 * the Android main thread. The getters return null instead of throwing when the map, key or value
 * type does not fit, and each return path calls AppMethodBeat.o with the id passed to
 * AppMethodBeat.i.
 */
package app.map

import android.os.Looper
import com.bx.soraka.trace.core.AppMethodBeat

object MapUtil {

fun getString(map: Map<String, Any?>?, key: String?): String? {
    AppMethodBeat.i(116613)
    return if (map == null) {
        AppMethodBeat.o(116613)
        null
    } else if (key != null) {
        (map[key] as? String).also {
            AppMethodBeat.o(116613)
        }
    } else {
        AppMethodBeat.o(116613)
        null
    }
}

fun getInteger(map: Map<String, Any?>?, key: String?): Int? {
    AppMethodBeat.i(116629)
    return if (map == null) {
        AppMethodBeat.o(116629)
        null
    } else {
        if (key != null) {
            val result = map[key]
            // Ints pass through and other Numbers are truncated by toInt, so 3.9 becomes 3.
            // Strings are parsed, so "42" gives 42, while "4.2" or "abc" throws and yields null.
            when (result) {
                is Int -> {
                    AppMethodBeat.o(116629)
                    result
                }
                is Number -> {
                    AppMethodBeat.o(116629)
                    result.toInt()
                }
                is String -> {
                    try {
                        result.toInt()
                    } catch (e: Exception) {
                        null
                    }.also {
                        AppMethodBeat.o(116629)
                    }
                }
                null -> {
                    AppMethodBeat.o(116629)
                    null
                }
                else -> {
                    AppMethodBeat.o(116629)
                    null
                }
            }
        } else {
            AppMethodBeat.o(116629)
            null
        }
    }
}

fun isMainThread(): Boolean {
    AppMethodBeat.i(116661)
    val looper = Looper.getMainLooper()
    return (looper.thread == Thread.currentThread()).also {
        AppMethodBeat.o(116661)
    }
}
}
