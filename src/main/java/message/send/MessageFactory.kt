/*
 * Declares one factory method per outgoing message kind. Each takes the session type and session
 * ID first, followed by the content for that kind, and returns an IMessage.
 */
package message.send

import android.net.Uri
import com.velvatra.hermes.common.entity.IMessage
import java.io.File

interface MessageFactory {
    fun createTextMessage(sessionType: Int, sessionId: String, content: String): IMessage
    /**
     * The uri may be null; file, audio and video methods all take the file itself.
     */
    fun createFileMessage(sessionType: Int, sessionId: String, file: File, uri: Uri?): IMessage
    fun createAudioMessage(sessionType: Int, sessionId: String, file: File, duration: Long, text: String?): IMessage
    fun createVideoMessage(sessionType: Int, sessionId: String, file: File, duration: Long, width: Int, height: Int): IMessage
    fun createLocationMessage(sessionType: Int, sessionId: String, latitude: Double, longitude: Double, address: String?): IMessage
}
