/*
 * Request naming the sessions to delete and a delete action code taken from the companion
 * constants.
 */
package com.velvatra.hermes.sdk.net.entity

import java.io.Serializable

data class DeleteSessionRequest(
    val type: Int = -1,
    val sessions: MutableList<SessionRquest>
): Serializable {

    companion object {
        /**
         * 删除全部会话和消息
         */
        const val ACTION_DELETE_ALL = 0
        /**
         * 删除会话，不删除消息
         */
        const val ACTION_DELETE_SESSION_ONLY = 1
        /**
         * 删除消息，不删除会话
         */
        const val ACTION_DELETE_MESSAGE_ONLY = 2
    }
}
