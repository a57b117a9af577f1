/*
 * Describes one entry in a strip of online and followed users, which is either a person or a
 * trailing "more" button. typeLocalItem picks between these, and type holds the person's room
 * state, which the is-methods each test against one constant.
 */
package com.bx.basetimeline.repository.model

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.adapter.entity.MultiItemEntity
import java.io.Serializable

/**
 * type defaults to TYPE_LIVING, so an item built without it answers isLiving with true.
 */
data class OnlineFollowVO(
        val uid: String? = "",
        val avatar: String? = "",
        val nickname: String? = "",
        val schema: String? = "",
        val type: Int = TYPE_LIVING,
        val iconUrl: String? = "",
        private val typeLocalItem: Int = LOCAL_TYPE_NORMAL,/*item布局type，用于区分是人还是“更多”按钮布局*/
) : MultiItemEntity, Serializable {

    companion object {
        const val LOCAL_TYPE_NORMAL = 0 //在线和关注用户
        const val LOCAL_TYPE_MORE = 1 //更多按钮
        const val TYPE_LIVING = 0 //直播中
        const val TYPE_CHATTING = 1 //语聊中
        const val TYPE_ONLINE = 2 //在线 关注
        const val TYPE_GAME = 3 //游戏房间

        init {
            AppMethodBeat.i(124994)
            AppMethodBeat.o(124994)
        }
    }

    /**
     * Returns typeLocalItem, not type, so the layout depends only on person versus more. A value
     * of 1 here means the more button, even though TYPE_CHATTING is also 1.
     */
    override fun getItemType(): Int {
        return typeLocalItem
    }

    /*直播中*/
    fun isLiving(): Boolean {
        return type == TYPE_LIVING
    }

    /*语聊中*/
    fun isChatting(): Boolean {
        return type == TYPE_CHATTING
    }

    /*在线 关注*/
    fun isOnLine(): Boolean {
        return type == TYPE_ONLINE
    }

    /*游戏房间*/
    fun isGame(): Boolean {
        return type == TYPE_GAME
    }

}
