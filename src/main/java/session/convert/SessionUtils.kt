/*
 * Builds and refreshes session rows (HSessionEntity) and their HMSession wrappers from messages,
 * child sessions and base info. updateByMessage is the shared step: it copies the last-message
 * fields from an HMessageEntity, or resets them when none is given. The create and update helpers
 * call it, then set the unread count, session info and display content. updateSession and both
 * emptySession overloads mutate the receiver, while updateParentSession also edits the parent
 * entity in place before wrapping it in a new HMSession. Unread counts are clamped at 0 wherever
 * they are set.
 */
package session.convert

import app.session.SessionManager
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.hermes.common.entity.HMMessage
import com.velvatra.hermes.common.entity.HMSession
import com.velvatra.hermes.common.entity.HMSessionInfo
import com.velvatra.hermes.db.entity.HMessageEntity
import com.velvatra.hermes.db.entity.HSessionEntity
import com.velvatra.hermes.sdk.net.entity.SessionBaseInfo
import kotlin.math.max

/**
 * 将HMMessage实体转化为HSessionEntity
 */
internal fun HMMessage.toSessionEntity(unreadCount: Int, lastContent: String): HSessionEntity {
    AppMethodBeat.i(118564)
    // A new session starts unpinned, with no draft and no @-message; its no-disturb flag is looked
    // up from SessionManager by session id.
    return HSessionEntity(sessionId).apply {
        isTop = false
        isNoDisturb = SessionManager.getInstance().isNoDisturb(sessionId)
        // Negative counts are clamped, so -3 is stored as 0.
        this.unreadCount = max(0, unreadCount)
        this.isLastMsgSyncFinish = true
        this.isDelete = 0
        this.draft = null
        this.teamAtMsg = null
        // Runs inside apply, so it sets the last-message fields and lastContent of the new entity
        // from the wrapped message.
        updateByMessage(message, lastContent)
    }.let {
        AppMethodBeat.o(118564)
        return it
    }
}

/**
 * 根据HMessageEntity实体更新会话中的字段
 */
internal fun HSessionEntity.updateByMessage(message: HMessageEntity?, lastContent: String?) {
    AppMethodBeat.i(118570)
    // With a null message every field falls back to 0, except send state, which becomes 1, and
    // lastMsgId, which becomes null.
    parentSetType = message?.sessionParentSetType ?: 0
    sessionType = message?.sessionType ?: 0
    lastMsgTime = message?.sendTime ?: 0
    lastMsgType = message?.type ?: 0
    lastMsgSendState = message?.msgSendState ?: 1
    lastMsgId = message?.clientMsgId
    this.lastContent = lastContent
    AppMethodBeat.o(118570)
}

/**
 * 根据消息更新会话
 */
internal fun HMSession.updateSession(
    message: HMMessage,
    sessionInfo: HMSessionInfo,
    unreadCount: Int,
    lastContent: String
): HMSession {
    AppMethodBeat.i(118574)
    // Mutates the receiver's entity and fields and returns the same HMSession, not a copy.
    session.updateByMessage(message.message, lastContent)
    session.unreadCount = max(0, unreadCount)
    this.sessionInfo = sessionInfo
    this.lastMessage = message
    this.setContent(lastContent)
    AppMethodBeat.o(118574)
    return this
}

/**
 * 使用子会话更新父会话
 */
internal fun HMSession.updateParentSession(childSession: HMSession): HMSession {
    AppMethodBeat.i(118577)
    val lastMessage = childSession.lastMessage
    val lastContentOrEmpty = childSession.lastContent() ?: ""
    // The parent entity is changed in place by apply, so callers holding this session see the
    // child's last-message fields even before using the returned wrapper.
    return HMSession(
        session = session.apply {
            lastContent = childSession.getContent()
            // The id is taken from the child's last message uuid, while updateByMessage uses
            // clientMsgId.
            lastMsgId = childSession.getLastMessage()?.uuid
            lastMsgSendState = childSession.msgSendStatus
            lastMsgTime = childSession.time
            lastMsgType = childSession.msgType.value
        },
        sessionInfo = sessionInfo,
        lastMessage = lastMessage,
        lastContent = lastContentOrEmpty
    ).let {
        AppMethodBeat.o(118577)
        return it
    }
}

/**
 * 空会话
 */
internal fun HMSession.emptySession(sessionInfo: HMSessionInfo) {
    // Resets all last-message fields, zeroes unread, replaces the session info and clears the
    // displayed content.
    AppMethodBeat.i(118581)
    session.updateByMessage(null, null)
    session.unreadCount = 0
    this.sessionInfo = sessionInfo
    this.lastMessage = null
    this.setContent("")
    AppMethodBeat.o(118581)
}

/**
 * 空会话
 */
internal fun HMSession.emptySession(lastContent: String): HMSession {
    // Unlike the other overload, this keeps the current sessionInfo and stores the given text as
    // both lastContent and display content.
    AppMethodBeat.i(118587)
    session.updateByMessage(null, lastContent)
    session.unreadCount = 0
    this.lastMessage = null
    this.setContent(lastContent)
    AppMethodBeat.o(118587)
    return this
}

/**
 * 由消息创建会话
 */
internal fun HMMessage.createSession(
    sessionInfo: HMSessionInfo,
    unreadCount: Int,
    lastContent: String
): HMSession {
    AppMethodBeat.i(118592)
    // The entity and the wrapper receive the same lastContent, so the stored row and the displayed
    // text match.
    val session = toSessionEntity(unreadCount, lastContent)
    HMSession(session, sessionInfo, this, lastContent).let {
        AppMethodBeat.o(118592)
        return it
    }
}

/**
 * 将会话基础信息转换成会话表HSessionEntity类型
 */
internal fun SessionBaseInfo.convertSessionEntity(
    childSession: HSessionEntity,
    unreadCount: Int
): HSessionEntity {
    AppMethodBeat.i(118597)
    // Pin and no-disturb are true only when the value equals 1; the last-message fields are copied
    // from the child entity rather than from the base info.
    return HSessionEntity(sessionId ?: "").apply {
        this.isTop = this@convertSessionEntity.top == 1
        this.isNoDisturb = this@convertSessionEntity.noDisturb == 1
        this.setType = this@convertSessionEntity.setType
        this.parentSetType = this@convertSessionEntity.parentType
        this.isLastMsgSyncFinish = true
        this.isDelete = 0
        this.draft = null
        this.teamAtMsg = null
        this.unreadCount = max(0, unreadCount)
        //从子会话放过来字段
        this.lastMsgId = childSession.lastMsgId
        this.lastContent = childSession.lastContent
        this.lastMsgType = childSession.lastMsgType
        this.lastMsgTime = childSession.lastMsgTime
        this.lastMsgSendState = childSession.lastMsgSendState
    }.let {
        AppMethodBeat.o(118597)
        return it
    }
}
