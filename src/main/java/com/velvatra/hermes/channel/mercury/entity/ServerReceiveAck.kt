package com.velvatra.hermes.channel.mercury.entity

import java.io.Serializable

/**
 * 服务端收到消息后的应答数据
 * @param code 响应code
 * @param msg 响应msg
 * @param fromAccId 消息的发送人
 * @param sessionId 消息发送到的sessionId
 * @param clientMsgId 客户端消息id
 * @param sendTime 消息发送时间
 */
data class ServerReceiveAck(
        val code: String?,
        val msg: String?,
        val fromAccId: String?,
        val sessionId: String?,
        val clientMsgId: String?,
        val sendTime: Long?
) : Serializable {
    /**
     * The literal is on the left, so a null code returns false instead of throwing.
     */
    fun isSendSuccess() = "8000" == code
}
