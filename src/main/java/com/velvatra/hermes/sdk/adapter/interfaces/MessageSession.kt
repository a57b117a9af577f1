/*
 * Base class for a session tied to a fixed sessionId. It consumes messages and takes state, time
 * and avatar updates that each name their own session id.
 */
package com.velvatra.hermes.sdk.adapter.interfaces

import com.velvatra.hermes.common.entity.IMessage

abstract class MessageSession(val sessionId: String) {
    abstract fun handleMessage(message: IMessage)

    abstract fun updateSession(sessionId: String, state: Int, time: Long)

    abstract fun updateAvatar(sessionId: String, vararg avatars: String)
}
