/*
 * Null-tolerant extension lookups on Bundle that return a default instead of failing when the
 * receiver is null.
 */
package app.device.info

import android.os.Bundle
import com.bx.soraka.trace.core.AppMethodBeat
import java.io.Serializable

object BundleHelper {

    @JvmStatic
    fun Bundle?.getString(key: String?, defaultValue: String? = null): String {
        AppMethodBeat.i(119515)
        if (this == null) {
            AppMethodBeat.o(119515)
            return defaultValue.orEmpty()
        }

        // Member functions take precedence over extensions, so this call reads the Bundle itself;
        // orEmpty turns a null stored value or null default into an empty string.
        val result = getString(key, defaultValue).orEmpty()
        AppMethodBeat.o(119515)
        return result
    }

    @JvmStatic
    fun Bundle?.getSerializable(key: String?, defaultValue: Serializable?): Serializable? {
        AppMethodBeat.i(119606)
        val result = this?.getSerializable(key) ?: defaultValue
        AppMethodBeat.o(119606)
        return result
    }
}
