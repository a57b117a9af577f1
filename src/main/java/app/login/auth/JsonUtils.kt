/*
 * Parses a JSON array string into a list of the given element type with a newly built Gson.
 */
package app.login.auth

import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken

object JsonUtils {
    fun <V> parseList(s: String?, c: Class<V>): List<V>? {
        return GsonBuilder()
            .create()
            .fromJson(s, TypeToken.getParameterized(ArrayList::class.java, c).type)
    }
}
