/*
 * Contract for a chat backend that also hears login and channel events. It supplies a message
 * factory, tracks MessageSession objects, sends messages, looks up single messages or pages of
 * history, and sets per-session mute and top flags.
 */
package com.velvatra.hermes.sdk.adapter.interfaces

import hermes.callback.ErrorCallback
import app.channel.listener.ChannelListener
import app.channel.listener.MessageCallback
import com.velvatra.hermes.common.entity.IMessage
import message.send.MessageFactory

interface ChatService : UserListener, ChannelListener {

    fun getMessageFactory(): MessageFactory

    fun addSessions(vararg sessions: MessageSession)

    fun removeSessions(vararg sessions: MessageSession)

    /**
     * This MessageCallback is the imported generic app.channel.listener type, not this package's
     * MessageCallback interface.
     */
    fun sendMessage(message: IMessage, callback: MessageCallback<IMessage>)

    fun queryMessage(id: String, callback: ErrorCallback<IMessage>)

    fun queryHistory(type: Int, sessionId: String, time: Long, count: Int, callback: ErrorCallback<List<IMessage>>)

    fun setMute(sessionId: String, isMute: Boolean)

    fun setTop(sessionId: String, isTop: Boolean)

}
