/*
 * Serializable request that carries only the id of one message.
 */
package com.velvatra.hermes.sdk.net.entity

import java.io.Serializable

data class MsgAttachReceiptRequest(val messageId: String): Serializable
