/*
 * Builds outgoing messages of five kinds. Each kind has a fixed type code: text 0, file 1, audio
 * 2, video 3, location 4. Every create method starts from createEntity, which fills in the sender,
 * session, time and default state. It then sets the type code and a content string, and hands the
 * entity to MessageManager.buildMessage with no session info. Text content goes through
 * ContentCodec. The other kinds store a JSON object of file or place attributes.
 */
package message.send

import android.graphics.BitmapFactory
import android.net.Uri
import clientinfo.ClientId
import clientinfo.ServerTime
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.hermes.common.entity.IMessage
import com.velvatra.hermes.db.entity.HMessageEntity
import com.velvatra.hermes.db.entity.HMessageSettingEntity
import com.velvatra.hermes.sdk.adapter.login.LoginManager
import hermes.message.MessageManager
import digest.Md5Utils
import message.convert.ContentCodec
import org.json.JSONObject
import java.io.File
import kotlin.math.max

class MessageBuilder : MessageFactory {
    override fun createTextMessage(sessionType: Int, sessionId: String, content: String): IMessage {
        AppMethodBeat.i(117243)
        val entity = createEntity(sessionId, sessionType)
        entity.type = 0

        // Stored as {"msg": content}, which ContentCodec.decodeContent reverses for type 0.
        val data = ContentCodec.encodeContent(0, content)
        entity.content = data

        val result = MessageManager.getInstance().buildMessage(entity, null)
        AppMethodBeat.o(117243)
        return result
    }

    override fun createFileMessage(sessionType: Int, sessionId: String, file: File, uri: Uri?): IMessage {
        AppMethodBeat.i(117249)
        val entity = createEntity(sessionId, sessionType)
        entity.type = 1
        // Only the image bounds are decoded, not the pixels
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        // For a file BitmapFactory cannot decode, outWidth and outHeight stay -1, so non-image
        // files are stored with w and h of -1.
        BitmapFactory.decodeFile(file.path, options)
        val height = options.outHeight
        val width = options.outWidth
        val data = JSONObject().apply {
            put("path", file.path)
            put("name", file.name)
            // File.length() returns 0 for a missing file, so no exception is raised here.
            put("size", file.length())
            put("w", width)
            put("h", height)
            // Md5Utils.md5 receives the path string.
            put("md5", Md5Utils.md5(file.path))
            // JSONObject.put with a null value removes the key, so a null uri leaves no "uri"
            // entry.
            put("uri", uri?.toString())
        }
        entity.content = data.toString()
        val message = MessageManager.getInstance().buildMessage(entity, null)
        AppMethodBeat.o(117249)
        return message
    }

    override fun createAudioMessage(sessionType: Int, sessionId: String, file: File, duration: Long, text: String?): IMessage {
        AppMethodBeat.i(117261)
        val entity = createEntity(sessionId, sessionType)
        entity.type = 2
        val data = JSONObject().apply {
            put("path", file.path)
            put("name", file.name)
            put("size", file.length())
            put("md5", Md5Utils.md5(file.path))
            // Duration is at least 1000; for example, 400 is stored as 1000 and 2500 stays 2500.
            put("dur", max(duration, 1000L))
            // A null transcript is stored as an empty string, so the key is always present.
            put("ext", text ?: "")
        }
        entity.content = data.toString()
        val message = MessageManager.getInstance().buildMessage(entity, null)
        AppMethodBeat.o(117261)
        return message
    }

    override fun createVideoMessage(sessionType: Int, sessionId: String, file: File, duration: Long, width: Int, height: Int): IMessage {
        AppMethodBeat.i(117279)
        val entity = createEntity(sessionId, sessionType)
        entity.type = 3
        val data = JSONObject().apply {
            put("path", file.path)
            put("name", file.name)
            put("size", file.length())
            put("md5", Md5Utils.md5(file.path))
            // Uses the same 1000 minimum as audio; width and height come from the caller, not from
            // the file.
            put("dur", max(duration, 1000L))
            put("w", width)
            put("h", height)
        }
        entity.content = data.toString()
        val message = MessageManager.getInstance().buildMessage(entity, null)
        AppMethodBeat.o(117279)
        return message
    }

    override fun createLocationMessage(sessionType: Int, sessionId: String, latitude: Double, longitude: Double, address: String?): IMessage {
        AppMethodBeat.i(117298)
        val entity = createEntity(sessionId, sessionType)
        entity.type = 4
        val data = JSONObject().apply {
            put("lat", latitude)
            put("lng", longitude)
            // The address fills both "address" and "title", and both are empty when it is null.
            put("address", address ?: "")
            put("title", address ?: "")
        }
        entity.content = data.toString()
        val message = MessageManager.getInstance().buildMessage(entity, null)
        AppMethodBeat.o(117298)
        return message
    }

    private fun createEntity(sessionId: String, sessionType: Int): HMessageEntity {
        AppMethodBeat.i(117313)
        // Each entity gets a fresh ID from ClientId.nextClientId.
        val entity = HMessageEntity(ClientId.nextClientId())
        // With no logged-in user, the sender becomes the empty string.
        entity.fromAccId = LoginManager.getInstance().getCurrentUser()?.accId ?: ""
        entity.sessionId = sessionId
        entity.sessionType = sessionType
        // The send time comes from ServerTime, not from the device clock.
        entity.sendTime = ServerTime.currentServerTime()
        entity.channelType = 1
        // New messages start with send state 0 and read state 0, and carry a default setting
        // entity.
        entity.msgSendState = 0
        entity.readState = 0
        entity.msgSetting = HMessageSettingEntity()
        AppMethodBeat.o(117313)
        return entity
    }
}
