/*
 * Wraps a stored session row together with its peer info and last message, and reads most fields
 * straight from that row. The setters here write through to the row object, except setContent,
 * which changes only this wrapper's preview text. Int type values are turned into enums through
 * the lookups that fall back to None or undef. The extension map is kept in the row as a JSON
 * string.
 */
package com.velvatra.hermes.common.entity

import com.velvatra.hermes.common.consts.MsgTypeEnum
import com.velvatra.hermes.common.consts.SessionTypeEnum
import com.velvatra.hermes.common.entity.attchment.interfaces.MsgAttachment
import com.velvatra.hermes.db.entity.HSessionEntity
import hermes.json.GsonHelper

/**
 * One conversation as the SDK hands it out: the stored `sessions` row, the peer's (or group's)
 * session info and the last message. content is the preview text of the last message.
 */
class HMSession @JvmOverloads constructor(
    val session: HSessionEntity,
    var sessionInfo: HMSessionInfo?,
    var lastMessage: HMMessage?,
    lastContent: String? = null
) : ISession {

    /**
     * The preview falls back from the constructor argument to the row's stored lastContent and
     * then to an empty string, so getContent never returns null.
     */
    private var previewContent: String = lastContent ?: session.lastContent ?: ""

    override fun getContactId(): String = session.sessionId

    /**
     * An int the enum does not know, such as -5, maps to None instead of failing.
     */
    override fun getSessionType(): SessionTypeEnum = SessionTypeEnum.typeOfValue(session.sessionType)

    override fun getFromAccount(): String? = lastMessage?.fromAccount

    /**
     * Null when there is no last message or when that message has no sender.
     */
    override fun getFromNick(): String? = lastMessage?.getSender()?.getNickName()

    override fun getTime(): Long = session.lastMsgTime

    override fun getLastMessage(): IMessage? = lastMessage

    override fun getRecentMessageId(): String? = session.lastMsgId

    override fun isTop(): Boolean = session.isTop

    override fun setIsTop(top: Boolean) {
        session.isTop = top
    }

    /**
     * Taken from the row's lastMsgType, not from lastMessage, so the two can disagree; an unknown
     * value gives undef.
     */
    override fun getMsgType(): MsgTypeEnum = MsgTypeEnum.msgTypeOfValue(session.lastMsgType)

    override fun getContent(): String = previewContent

    /**
     * Changes only this wrapper's preview; lastContent() still returns what the row holds.
     */
    fun setContent(content: String) {
        previewContent = content
    }

    override fun lastContent(): String? = session.lastContent

    /**
     * With no last message loaded, the session counts as read.
     */
    override fun msgHasRead(): Boolean = lastMessage?.msgHasRead() ?: true

    override fun getSetType(): Int = session.setType

    override fun getUnreadCount(): Int = session.unreadCount

    override fun getDraft(): String? = session.draft

    override fun setDraft(draft: String?) {
        session.draft = draft
    }

    /**
     * The row's ext JSON is parsed again on each call, so edits to the returned map are kept only
     * once they are passed back through setExtension.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getExtension(): MutableMap<String, Any>? =
        GsonHelper.fromJson2(session.imSessionInfo.ext, Map::class.java) as MutableMap<String, Any>?

    override fun setExtension(extension: MutableMap<String, Any>?) {
        // A null map stores a null ext instead of being serialized.
        session.imSessionInfo.ext = if (extension == null) null else GsonHelper.toJson2(extension)
    }

    override fun getSessionInfo(): ISessionInfo? = sessionInfo

    override fun getAttachment(): MsgAttachment? = lastMessage?.attachment

    override fun getMsgSendStatus(): Int = session.lastMsgSendState

    override fun setMsgSendStatus(status: Int) {
        session.lastMsgSendState = status
    }

    override fun getContactType(): Int = session.sessionType

    override fun isNoDisturb(): Boolean = session.isNoDisturb

    override fun clearUnreadCount() {
        // This zeroes only the count in the row object this wrapper holds.
        session.unreadCount = 0
    }

    /**
     * Name and avatar come from sessionInfo, so both are null until it is set.
     */
    override fun getAnotherName(): String? = sessionInfo?.getNickName()

    override fun getAnotherAvatar(): String? = sessionInfo?.getAvatar()

    override fun getTeamAtMsg(): String? = session.teamAtMsg

    override fun getContactSetType(): Int = session.parentSetType

    override fun toString(): String = "HMSession(session=$session, content=$previewContent)"
}
