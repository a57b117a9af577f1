/*
 * Keeps up to 500 messages by ID in memory in front of the message repository from DatabaseHolder.
 * Writes and removals go to both the map and the repository, while lookups fall back to the
 * repository and rebuild the message through MessageManager. clear touches only the in-memory map.
 * When the repository is null, only the map is used.
 */
package message.cache

import app.db.repository.MessageRepository
import app.session2.SessionInfoManager
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.hermes.common.entity.HMMessage
import com.velvatra.hermes.sdk.adapter.cache.FIFOMap
import database.DatabaseHolder
import hermes.message.MessageManager
import java.util.Collections

class MessageCache {
    /**
     * Collections.synchronizedMap serializes each single call on the map, but a containsKey
     * followed by get or remove is two separate calls.
     */
    private val messageMap: MutableMap<String, HMMessage> = Collections.synchronizedMap(FIFOMap(500))

    fun put(messageId: String, message: HMMessage) {
        AppMethodBeat.i(121050)
        // The repository insert runs before the map update, so a database-backed cache stores the
        // message in both places.
        database?.insert(message.message)
        messageMap[messageId] = message
        AppMethodBeat.o(121050)
    }

    operator fun get(messageId: String): HMMessage? {
        AppMethodBeat.i(121054)
        // A hit returns whatever the map holds for the key, without touching the repository.
        if (messageMap.containsKey(messageId)) {
            val message = messageMap[messageId]
            AppMethodBeat.o(121054)
            return message
        }
        val entity = database?.getByMsgId(messageId)
        if (entity != null) {
            // A missing sender ID is looked up as the empty string instead of null.
            val sessionInfo = SessionInfoManager.getInstance().getSessionInfo(entity.fromAccId ?: "")
            val message = MessageManager.getInstance().buildMessage(entity, sessionInfo)
            // The rebuilt message is cached, so the next lookup for the same ID is served from the
            // map.
            messageMap[messageId] = message
            AppMethodBeat.o(121054)
            return message
        }
        AppMethodBeat.o(121054)
        return null
    }

    fun removeById(messageId: String) {
        AppMethodBeat.i(121058)
        if (messageMap.containsKey(messageId)) {
            messageMap.remove(messageId)
        }
        // The repository delete runs whether or not the ID was cached.
        database?.deleteByMsgIds(messageId)
        AppMethodBeat.o(121058)
    }

    fun removeByIds(vararg messageIds: String) {
        AppMethodBeat.i(121061)
        messageIds.forEach { messageId ->
            if (messageMap.containsKey(messageId)) {
                messageMap.remove(messageId)
            }
        }
        // All IDs go to the repository in one call; an empty vararg leaves the map unchanged.
        database?.deleteByMsgIds(*messageIds)
        AppMethodBeat.o(121061)
    }

    val all: List<HMMessage>
        get() {
            AppMethodBeat.i(121064)
            // Copies the current values into a new list, so later map changes do not alter the
            // returned list.
            val values = messageMap.values.toList()
            AppMethodBeat.o(121064)
            return values
        }

    fun clear() {
        AppMethodBeat.i(121066)
        messageMap.clear()
        AppMethodBeat.o(121066)
    }

    val database: MessageRepository?
        get() {
            AppMethodBeat.i(121068)
            val repository = DatabaseHolder.getInstance().messageRepository
            AppMethodBeat.o(121068)
            return repository
        }
}
