/*
 * Maps a message to an integer type code chosen by the implementation.
 */
package com.velvatra.hermes.sdk.adapter.interfaces

import com.velvatra.hermes.common.entity.IMessage

interface MessageClassifier {
    fun getMessageType(message: IMessage): Int
}
