package com.velvatra.hermes.common.entity.attchment.interfaces

import java.io.Serializable

/**
 * The attachment of a message; its JSON is what the message stores as content.
 */
interface MsgAttachment : Serializable {
    /**
     * [send] is true when the JSON goes out with a message being sent.
     */
    fun toJson(send: Boolean): String
}
