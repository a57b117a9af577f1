package com.velvatra.hermes.common.entity

import com.velvatra.hermes.common.consts.MsgDirectionEnum
import com.velvatra.hermes.common.consts.MsgTypeEnum
import com.velvatra.hermes.common.consts.SessionTypeEnum
import com.velvatra.hermes.common.entity.attchment.interfaces.MsgAttachment
import com.velvatra.hermes.db.entity.HMessageEntity
import com.velvatra.hermes.sdk.adapter.login.LoginManager
import message.convert.ContentCodec
import message.convert.EntityConverter
import hermes.json.GsonHelper
import hermes.json.JsonHelper

/**
 * 自封装IM消息
 */
class HMMessage(internal val message: HMessageEntity, var sender: HMSessionInfo?) : IMessage {

    /**
     * Filled only by setContent or the attachment setter; getContent returns null until one of
     * them runs, even when the entity already holds content.
     */
    private var mContent: String? = null

    private var mAttachment: MsgAttachment? = null

    //为了传递参数，增加一个tag的object字段，轻量级使用
    private var tagObject: Any? = null
    override fun getUuid(): String {
        return getMessageId()
    }
    override var parentType: Int
        get() = message.sessionParentSetType
        set(parentType) {
            message.sessionParentSetType = parentType
        }

    override fun getMessageId(): String {
        return message.clientMsgId
    }

    override fun getSessionId(): String {
        val result = message.sessionId
        return result ?: ""

    }

    override fun getSessionType(): SessionTypeEnum {
        return SessionTypeEnum.typeOfValue(message.sessionType)
    }

    override fun getMsgType(): MsgTypeEnum {
        return MsgTypeEnum.msgTypeOfValue(message.type)
    }

    //判断消息方向
    override fun getDirect(): MsgDirectionEnum {
        // Compared on every call. With no user logged in, the message counts as Out only when its
        // sender is also null.
        val currentUser = LoginManager.getInstance().getCurrentUser()
        val result = if (currentUser?.accId == message.fromAccId) MsgDirectionEnum.Out else MsgDirectionEnum.In
        return result
    }

    override fun getContent(): String? {
        return mContent
    }

    //设置文本消息
    override fun setContent(content: String?) {
        mContent = content
        // The entity stores the content encoded for the current type, so set the type before the
        // content.
        message.content = ContentCodec.encodeContent(message.type, content)
    }

    override fun getTime(): Long {
        return message.sendTime
    }

    override var fromAccount: String?
        get() = message.fromAccId
        set(account) {
            message.fromAccId = account
        }

    override var attachment: MsgAttachment?
        get() = mAttachment
        set(attachment) {
            // The attachment's JSON replaces the content; a null attachment clears the content in
            // both places.
            val s = attachment?.toJson(false)
            message.content = s
            mContent = s
            mAttachment = attachment
        }

    override var config: HMMessageConfig
        get() = EntityConverter.settingEntityToConfig(message.msgSetting)
        set(config) {
            message.msgSetting = EntityConverter.configToSettingEntity(config)
        }

    override var remoteExtension: Map<String, Any>?
        get() = JsonHelper.parseMap(message.ext)
        set(remoteExtension) {
            message.ext = GsonHelper.toJson2(remoteExtension)
        }

    /**
     * Only outgoing messages can count as read by the peer; read state 1 means read.
     */
    override val isRemoteRead: Boolean
        get() = getDirect() === MsgDirectionEnum.Out && message.readState == 1

    override val dbMsgId: String
        get() = getMessageId()

    override var msgReadState: Int
        get() = message.readState
        set(state) {
            message.readState = state
        }

    fun msgHasRead(): Boolean {
        return message.readState == 1
    }

    override var msgSendState: Int
        get() = message.msgSendState
        set(state) {
            message.msgSendState = state
        }

    override var msgAttachState: Int
        get() = message.msgExtStatus
        set(status) {
            message.msgExtStatus = status
        }

    /**
     * Kept only in memory and never written to the entity.
     */
    override var tag: Any?
        get() = tagObject
        set(tag) {
            tagObject = tag
        }

    override val channelType: Int
        get() = message.channelType


    override val hmSI: String
        get() {
            return message.hmSI ?: ""
        }

    override var isDelete:Int
        get() =message.isDelete
        set(isDelete) {
            message.isDelete=isDelete
        }
}
