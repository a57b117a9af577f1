/*
 * Converts between objects and JSON text with Gson, returning null on failure instead of throwing.
 * fromJsonType sends Map targets to JsonHelper.toMap and logs other parse failures through
 * HermesLog.logEvent.
 */
package hermes.json

import com.bx.soraka.trace.core.AppMethodBeat
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import hermes.log.HermesLog

object GsonHelper {

    fun <T> toJson2(src: T): String? {
        AppMethodBeat.i(120416)
        return try {
            // With HTML escaping off, characters such as < and = are written as they are rather
            // than as unicode escapes.
            val gson = GsonBuilder().disableHtmlEscaping().create()
            gson.toJson(src)
        } catch (e: Exception) {
            null
        } finally {
            AppMethodBeat.o(120416)
        }
    }

    fun <T> fromJson2(json: String?, clazz: Class<T>?): T? {
        AppMethodBeat.i(120420)
        return try {
            Gson().fromJson(json, clazz)
        } catch (e: Exception) {
            null
        } finally {
            AppMethodBeat.o(120420)
        }
    }

    fun <T> fromJsonType(json: String?, type: TypeToken<T>): T? {
        AppMethodBeat.i(120431)
        // Only the raw type is compared, so every Map parameterization goes to JsonHelper, while
        // subtypes such as HashMap still go to Gson.
        if (type.rawType == Map::class.java) {
            @Suppress("UNCHECKED_CAST")
            return (JsonHelper.toMap(json) as T?).also {
                AppMethodBeat.o(120431)
            }
        }
        var t: T? = null
        try {
            val gson = GsonBuilder().create()
            t = gson.fromJson(json, type.type)
        } catch (e: Exception) {
            HermesLog.logEvent(
                "JSON_PARSER",
                "fromJson",
                e.message ?: "",
                " ${type.type} ,json= $json "
            )
        } finally {
            AppMethodBeat.o(120431)
        }
        return t
    }

}
