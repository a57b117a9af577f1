/*
 * Mutable, serializable model of one chat session. It holds the session identity, a summary of the
 * last message, membership in parent and child collections, sync progress, and per-session flags
 * such as pinning, do-not-disturb and deletion. Each instance starts with its own fresh
 * HSessionBaseInfo. isAvailable is the only validity check and depends solely on sessionId, while
 * toString prints a chosen subset of fields for logging.
 */
package com.velvatra.hermes.db.entity

import android.text.TextUtils
import com.bx.soraka.trace.core.AppMethodBeat
import java.io.Serializable

/**
 * <p>会话实体类
 *
 */
class HSessionEntity(sessionId: String) : Serializable {

    var imSessionInfo: HSessionBaseInfo = HSessionBaseInfo()

    // 会话Id
    var sessionId: String = sessionId
        set(value) {
            AppMethodBeat.i(101714)
            field = value
            AppMethodBeat.o(101714)
        }

    // 消息数据源（可能要根据业务，有相对应的映射关系） 数据源：0自身，1外部
    var dataSource: Int = 0
    // 缓存最后一条会话消息
    var lastContent: String? = null

    var anotherUid: String? = null // 会话接收方 如果为群 则是群id

    var isTop: Boolean = false // 默认为false 置顶会话为true

    var isNoDisturb: Boolean = false // 默认为false 消息免打扰会话为true

    var isLastMsgSyncFinish = false //最后一条消息增量同步是否处理完毕

    var lastMsgId: String? = null //会话最后一条消息id

    var lastMsgSendState: Int = 0

    var lastMsgTime: Long = 0 // 会话最后一条消息时间 纳秒

    var parentSetType: Int = 0 // 父级会话集合 1 会话 2 房间 3 单聊 4 房间黑名单 5 系统消息 6 Cache

    var setType: Int = 0 // 会话所属会话集合 0 或 1 或 2 或 3

    var syncTime: Long = 0//会话同步时间 便于排查问题

    var unreadCount: Int = 0 // 未读消息条数

    var draft: String? = null //草稿 默认空

    var lastMsgType: Int = 0 //会话最后一条消息类型 所有消息类型支持 默认会话类型

    @JvmField
    var isDelete: Int = 0 // 是否删除（会话是否删除标记 暂时支持 0 未删除 1已删除 ）

    var teamAtMsg: String? = null // 群聊@消息 直接传消息序列化得到的json

    var sessionType: Int = 0

    /**
     * lastContent, lastMsgId, draft, lastMsgTime, teamAtMsg and dataSource are not printed.
     * isLastMsgSyncFinish appears under the label isRefreshFinish.
     */
    override fun toString(): String {
        AppMethodBeat.i(101709)
        val sb = StringBuilder()
        sb.append("HSessionEntity:{")
        sb.append("imSessionInfo: $imSessionInfo")
        sb.append(", sessionId: $sessionId")
        sb.append(", anotherUid: $anotherUid")
        sb.append(", sessionType: $sessionType")
        sb.append(", isTop: $isTop")
        sb.append(", isNoDisturb: $isNoDisturb")
        sb.append(", parentSetType: $parentSetType")
        sb.append(", setType: $setType")
        sb.append(", syncTime: $syncTime")
        sb.append(", unreadCount: $unreadCount")
        sb.append(", isRefreshFinish: $isLastMsgSyncFinish")
        sb.append(", isDelete: $isDelete")
        sb.append("}")
        val value = sb.toString()
        AppMethodBeat.o(101709)
        return value
    }

    /**
     * TextUtils.isEmpty is true for length zero, so a session created with "" is unavailable. A
     * blank id such as " " still counts as available.
     */
    fun isAvailable(): Boolean {
        AppMethodBeat.i(101690)
        val isAvalible = !TextUtils.isEmpty(sessionId)
        AppMethodBeat.o(101690)
        return isAvalible
    }

}
