/*
 * Turns JSON object text into plain Kotlin maps and lists. parseMap parses the text through
 * toJsonObject, then convertObject and convertArray recurse through the tree, so nested JSONObject
 * and JSONArray values become Map and List. Text that cannot be parsed comes back wrapped under
 * the key "ext" rather than as null.
 */
package hermes.json

import android.text.TextUtils
import com.bx.soraka.trace.core.AppMethodBeat
import hermes.log.HermesLog
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object JsonHelper {

    fun toJsonObject(json: String?): JSONObject? {
        AppMethodBeat.i(120735)
        // Null or empty input returns null without logging. Malformed text is logged and also
        // returns null.
        if (json == null || json.isEmpty()) {
            AppMethodBeat.o(120735)
            return null
        }
        return try {
            JSONObject(json)
        } catch (e: JSONException) {
            HermesLog.logError("JSONHelper", "toJSONObject error $json e=$e")
            null
        } finally {
            AppMethodBeat.o(120735)
        }
    }

    /**
     * Delegates to parseMap. GsonHelper.fromJsonType calls this for Map targets.
     */
    fun toMap(json: String?): Map<String, Any?>? {
        AppMethodBeat.i(120738)
        return parseMap(json).also {
            AppMethodBeat.o(120738)
        }
    }

    fun parseMap(json: String?): Map<String, Any?>? {
        AppMethodBeat.i(120741)
        var map: Map<String, Any?>? = null
        // Null or empty input skips parsing and returns null, unlike unparsable text.
        if (!TextUtils.isEmpty(json)) {
            try {
                map = convertObject(toJsonObject(json));
            } catch (e: JSONException) {
                HermesLog.logError("JSONHelper", "toMap exception =${e.message}")
            } finally {
                // Fall back to wrapping the raw text when it could not be parsed
                if (map == null) {
                    // toJsonObject catches JSONException itself and returns null, so "abc" ends up
                    // here as {ext=abc}. A JSON array such as "[1]" also ends up here, because
                    // JSONObject rejects it.
                    map = HashMap(1)
                    map!!["ext"] = json
                }
                AppMethodBeat.o(120741)
            }
        } else {
            AppMethodBeat.o(120741)
        }
        return map
    }

    private fun convertObject(jsonObject: JSONObject?): Map<String, Any?>? {
        AppMethodBeat.i(120745)
        return if (jsonObject == null) {
            AppMethodBeat.o(120745)
            null
        } else {
            val map = HashMap<String, Any?>(jsonObject.length())
            // Arrays and objects recurse, and every other value is stored unchanged, including
            // JSON null as JSONObject.NULL. For example, {"a":[1,{"b":2}]} becomes a=[1, {b=2}].
            jsonObject.keys().forEach { key ->
                when (val result = jsonObject[key]) {
                    is JSONArray -> {
                        map[key] = convertArray(result)
                    }
                    is JSONObject -> {
                        map[key] = convertObject(result)
                    }
                    else -> {
                        map[key] = result
                    }
                }
            }
            AppMethodBeat.o(120745)
            map
        }
    }

    private fun convertArray(jsonArray: JSONArray?): List<Any?>? {
        AppMethodBeat.i(120748)
        return if (jsonArray == null) {
            AppMethodBeat.o(120748)
            null
        } else {
            val list = ArrayList<Any?>(jsonArray.length())
            // Walks the indexes in order, so the list keeps the array's element order. It uses the
            // same recursion as convertObject.
            for (i in 0 until jsonArray.length()) {
                val result = jsonArray[i]
                when(result) {
                    is JSONArray -> {
                        list.add(convertArray(result))
                    }
                    is JSONObject -> {
                        list.add(convertObject(result))
                    }
                    else -> {
                        list.add(result)
                    }
                }
            }
            AppMethodBeat.o(120748)
            list
        }
    }

}
