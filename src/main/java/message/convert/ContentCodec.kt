/*
 * Wraps and unwraps the stored content of text messages, type 0, as a JSON object. Every other
 * type passes through unchanged. For example, encodeContent(0, "hi") gives {"msg":"hi"}, and
 * decodeContent(0, that) gives "hi".
 */
package message.convert

import com.bx.soraka.trace.core.AppMethodBeat
import hermes.log.HermesLog
import org.json.JSONObject

object ContentCodec {
    // Text messages (type 0) are stored as {"msg": content}
    fun encodeContent(type: Int, content: String?): String? {
        AppMethodBeat.i(124005)
        if (type == 0) {
            val item = JSONObject()
            // putOpt skips a null value, so a null content encodes as "{}".
            item.putOpt("msg", content)
            val name = item.toString()
            AppMethodBeat.o(124005)
            return name
        }
        AppMethodBeat.o(124005)
        return content
    }

    fun decodeContent(type: Int, content: String): String {
        AppMethodBeat.i(124006)
        if (type == 0) {
            try {
                // If "msg" is absent, the original string comes back; decoding "{}" returns "{}".
                val name = JSONObject(content).optString("msg", content)
                AppMethodBeat.o(124006)
                return name
            } catch (e: Exception) {
                // Content that is not valid JSON is logged and returned as is.
                HermesLog.logInfo("ContentConvert", "HMMessage content = $content, e = ${e.message}")
            }
        }
        AppMethodBeat.o(124006)
        return content
    }
}
