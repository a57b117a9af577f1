/*
 * Adapts a stored message entity to IMessage, reading and writing most fields directly on the
 * entity so that changes land in what is stored. Text and the attachment are also cached in
 * memory. setContent stores ContentCodec's output in the entity, and setAttachment stores the
 * attachment's JSON there. These caches start as null, so getContent and getAttachment return null
 * on a new wrapper until a setter runs, even if the entity already has content. Direction is
 * worked out on each call by comparing the sender with the logged-in account.
 */
package com.velvatra.hermes.common.entity

import com.velvatra.hermes.common.consts.MsgDirectionEnum
import com.velvatra.hermes.common.consts.MsgTypeEnum
import com.velvatra.hermes.common.consts.SessionTypeEnum
import com.velvatra.hermes.common.entity.attchment.interfaces.MsgAttachment
import com.velvatra.hermes.db.entity.HMessageEntity
import com.velvatra.hermes.sdk.adapter.login.LoginManager
import message.convert.ContentCodec
import message.convert.configToSettingEntity
import message.convert.settingEntityToConfig
import hermes.json.GsonHelper
import hermes.json.JsonHelper

/**
 * 自封装IM消息
 */
class HMMessage(internal val message: HMessageEntity, private var senderInfo: HMSessionInfo?) : IMessage {

    override fun getSender(): HMSessionInfo? = senderInfo

    fun setSender(sender: HMSessionInfo?) {
        senderInfo = sender
    }

    /**
     * Holds the raw text passed to setContent, or the JSON from setAttachment; it is never loaded
     * from the entity.
     */
    private var mContent: String? = null

    private var mAttachment: MsgAttachment? = null

    //为了传递参数，增加一个tag的object字段，轻量级使用
    private var tagObject: Any? = null
    /**
     * getUuid, messageId and getDbMsgId all return the entity's clientMsgId.
     */
    override fun getUuid(): String {
        return messageId
    }
    override fun getParentType(): Int {
        return message.sessionParentSetType
    }

    override fun setParentType(parentType: Int) {
        message.sessionParentSetType = parentType
    }

    val messageId: String
        get() = message.clientMsgId

    /**
     * A null session id is returned as an empty string.
     */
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
        // With no logged-in user the left side is null, so a message with a null fromAccId counts
        // as Out and any other message counts as In.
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
        // The entity gets ContentCodec's result for this message type, while mContent keeps the
        // text as passed, so the two can differ.
        message.content = ContentCodec.encodeContent(message.type, content)
    }

    override fun getTime(): Long {
        return message.sendTime
    }

    override fun getFromAccount(): String? {
        return message.fromAccId
    }

    override fun setFromAccount(account: String?) {
        message.fromAccId = account
    }

    override fun getAttachment(): MsgAttachment? {
        return mAttachment
    }

    override fun setAttachment(attachment: MsgAttachment?) {
        // A null attachment sets both content fields to null. The JSON goes into the entity
        // without ContentCodec and replaces whatever setContent stored.
        val s = attachment?.toJson(false)
        message.content = s
        mContent = s
        mAttachment = attachment
    }

    override fun getConfig(): HMMessageConfig {
        return message.msgSetting.settingEntityToConfig()
    }

    /**
     * Replaces the entity's stored setting with the converted config.
     */
    override fun setConfig(config: HMMessageConfig) {
        message.msgSetting = config.configToSettingEntity()
    }

    override fun getRemoteExtension(): Map<String, Any?>? {
        return JsonHelper.parseMap(message.ext)
    }

    override fun setRemoteExtension(remoteExtension: Map<String, Any>?) {
        // ext holds the map as JSON, and getRemoteExtension parses it again on every call.
        message.ext = GsonHelper.toJson2(remoteExtension)
    }

    override fun isRemoteRead(): Boolean {
        // True only for outgoing messages whose readState is 1, while msgHasRead checks the same
        // state for either direction.
        return getDirect() === MsgDirectionEnum.Out && message.readState == 1
    }

    override fun getDbMsgId(): String {
        return messageId
    }

    override fun getMsgReadState(): Int {
        return message.readState
    }

    override fun setMsgReadState(state: Int) {
        message.readState = state
    }

    fun msgHasRead(): Boolean {
        return message.readState == 1
    }

    override fun getMsgSendState(): Int {
        return message.msgSendState
    }

    override fun setMsgSendState(state: Int) {
        message.msgSendState = state
    }

    override fun getMsgAttachState(): Int {
        return message.msgExtStatus
    }

    override fun setMsgAttachState(status: Int) {
        message.msgExtStatus = status
    }

    override fun getTag(): Any? {
        return tagObject
    }

    override fun setTag(tag: Any?) {
        tagObject = tag
    }

    override fun getChannelType(): Int {
        return message.channelType
    }


    override fun getHmSI(): String {
        // A null hmSI is returned as an empty string.
        return message.hmSI ?: ""
    }

    override fun isDelete(): Int {
        return message.isDelete
    }

    override fun setDelete(isDelete: Int) {
        message.isDelete=isDelete
    }
}
