/*
 * Contract for turning a message into its preview text, which may be null.
 */
package message.preview

import com.velvatra.hermes.common.entity.IMessage

interface PreviewFormatter {
    fun getPreviewText(session: String, message: IMessage?): String?
}
