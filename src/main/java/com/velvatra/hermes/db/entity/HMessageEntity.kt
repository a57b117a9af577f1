package com.velvatra.hermes.db.entity

import android.text.TextUtils
import com.bx.soraka.trace.core.AppMethodBeat
import java.io.Serializable

/**
 * <p> 云信中所有消息的基类实现类，完成消息类型的按需初始化
 *
 */
open class HMessageEntity(clientMsgId: String) : Serializable {

    val clientMsgId: String = clientMsgId// 客户端消息ID

    var serverMsgId: String? = null // 服务端消息ID

    var sessionId: String? = null // 会话Id

    var fromAccId: String? = null // 发送方账号

    var type: Int = 0 // 消息类型，String类型，枚举 undef(0)、text(1)、image(2)、audio(3)、video(4)、location(5)、notification(6)、file(7)、const_tip(10)、robot(11)、tip(100)，具体参见com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
    // ext 不同的消息类型自行定义扩展内容,例如文本消息的@类消息，可通过此值来自定义扩展
    var ext: String? = null
    var sendTime: Long = 0 // 会话最后一条消息时间 毫秒 或者消息调整了会话内排序时间也需要传给server这里做了转换处理的时间

    var isFirstMsg: Boolean = false // 本会话中是否第一条消息 本地没有和发送方历史会话记录 此消息为第一条 在云信并没有这个标记需要自己处理

    // 消息扩张（如果是特殊消息，则具体内容进行序列化为此字段）例如： 音频消息  图片消息   富文本消息  机器人Robot消息    文件消息 file    视频 video  位置 location
    var content: String? = null

    var msgExtStatus: Int = 0// 消息扩张 包含状态  1 表示消息删除 0 表示正常

    var readState: Int = 2

    /**
     * Each message gets its own settings object, so it is never null and is not shared between
     * messages.
     */
    var msgSetting: HMessageSettingEntity = HMessageSettingEntity()

    var msgSendState: Int = 1 // 消息发送状态 发送中 发送失败 未读 已读

    var channelType: Int = 0 //消息渠道类型，0：cim，10 ：nim，20：w6，30：supportapp

    var dataSource: Int = 0 // 数据源 0 自身 1 外部 2 未知

    @JvmField
    var isDelete: Int = 0 // 是否删除（会话是否删除标记 暂时支持 0 未删除 1已删除 ）

    var hmSI: String? = null //消息同步标识，如果无需同步则为空

    var sessionType: Int = 0 // 会话业务类型 3 客服会话 31 萌新sdk群聊 4 房间会话 6 通知会话 8 群聊 9 系统消息会话 1 单聊 0 其他 21 系统消息会话

    var sessionParentSetType: Int = 0 //账号会话一级集合类型 1 会话 2 房间 3 单聊 4 房间黑名单 5 系统消息 6 Cache

    /**
     * Taken from clientMsgId at construction and never reassignable, so msgId always equals
     * clientMsgId.
     */
    val msgId: String = clientMsgId// 消息唯一标识  默认取消息ID或者消息跟踪id

    /**
     * Has no storage of its own and always returns the current sendTime.
     */
    val syncTime: Long
        get() {
            return sendTime
        }

    var attachTransferStatus: Int = 0// 附件传输情况 0 消息初始状态，会话里没有存储过相关消息。 1 附件下载暂存

    /**
     * A message counts as available only when clientMsgId is not empty.
     */
    fun isAvailable(): Boolean {
        AppMethodBeat.i(119722)
        val isAvalible = !TextUtils.isEmpty(clientMsgId)
        AppMethodBeat.o(119722)
        return isAvalible
    }

    override fun toString(): String {
        AppMethodBeat.i(119734)
        val sb = StringBuilder()
        sb.append("HMessage:{")
        sb.append(", clientMsgId: $clientMsgId")
        sb.append(", serverMsgId: $serverMsgId")
        sb.append(", sessionId: $sessionId")
        sb.append(", fromAccId: $fromAccId")
        sb.append(", type: $type")
        sb.append(", ext: $ext")
        sb.append(", sessionId: $sessionId")
        sb.append(", content: $content")
        sb.append(", sendTime: $sendTime")
        sb.append(", msgExtStatus: $msgExtStatus")
        sb.append(", readState: $readState")
        sb.append(", msgSetting: ${msgSetting.toString()}")
        sb.append(", msgSendState: $msgSendState")
        sb.append("}")
        val value = sb.toString()
        AppMethodBeat.o(119734)
        return value
    }
}
