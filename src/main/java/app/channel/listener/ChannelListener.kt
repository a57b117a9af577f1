package app.channel.listener

import app.channel.state.ChannelState
import com.velvatra.hermes.channel.mercury.entity.MessageInstant

/*
 *
 * 消息通道的回调监听
 *
 */
interface ChannelListener {
    /**
     * 消息通道返回的消息
     *
     * @param channelType 消息通道类型
     * @param message 消息对象
     */
    fun onMessage(channelType: Int, message: MessageInstant)

    /**
     * 消息通道状态改变的回调
     *
     * @param channelType 消息通道类型
     * @param state 消息通道当前的状态
     */
    fun onStateChanged(channelType: Int, state: ChannelState)


     /**
      * Receives each non-null tunnel data payload, decoded as UTF-8 text.
      */
     fun onBody(json:String)

    /**
     * 消息送达回执
     *
     * @param sessionId 消息会话id
     * @param op        回执类型
     * @param readTime  消息回执发送时间
     */
    fun onReceiptAck(sessionId: String, op: Int, readTime: Long)


    /**
     * 消息送达回执
     *
     * @param clientMsgId 消息id
     * @param sendSuccess 消息发送结果
     */
    fun onSendAck(clientMsgId: String, sendSuccess: Boolean)
}
