/*
 * Carries a user's profile data and implements Serializable. Every relationship query goes through
 * the nullable followRelationInfo: following is the integer 1, and both blacklist flags fall back
 * to false when the relation is absent. isMine compares uid with the current UserManager uid.
 * setFollow changes the shared FollowRelationVO object in place.
 */
package com.mt.aboutme.net.response

import com.bx.soraka.trace.core.AppMethodBeat
import user.UserManager
import java.io.Serializable

/**
 * 用户详细信息
 */
data class UserDetailInfo(
    var uid: String?,//id
    val accId: String?,
    val nickname: String?,//昵称
    val smallAvatar: String?,//小头像地址
    val avatar: String?,//大头像地址
    val showNo: String?,//搜索id
    val gender: Int?,//性别
    val age: Int?,//年龄
    val constellation: String?,//星座
    val hobbyNames: List<String>?,
    val sign: String?,//签名
    val school: String?,
    val hometown: String?,
    val profession: String?,//profession
    val avatarFrame: String?,//头像框地址
    val homeEffectImage: String?,//动效
    val isDisplaySkill: Boolean?,//展示技能
    val likeCounts: String?,//获赞数量
    val followRelationInfo: FollowRelationVO?,
    val niceCodeIcon: String?,//靓号标识地址
    val riskReminder: String?,//风险提示文案
    val riskReminderUrl: String?,//风险提示跳转地址
) : Serializable {
    fun setFollow(
        isFollow: Int,
    ) {
        AppMethodBeat.i(86528)
        // When followRelationInfo is null this does nothing, so the passed value is dropped and
        // isFollow keeps returning false.
        followRelationInfo?.follow = isFollow
        AppMethodBeat.o(86528)
    }

    /**
     * 是否关注
     */
    fun isFollow(): Boolean {
        AppMethodBeat.i(86532)
        // Only exactly 1 counts as following; 0, any other number or a null relation gives false.
        val follow = followRelationInfo?.follow == 1
        AppMethodBeat.o(86532)
        return follow
    }

    /**
     * 判断是否是我自己
     */
    fun isMine(): Boolean {
        AppMethodBeat.i(86535)
        // uid is a var, so reassigning it changes this result on later calls.
        val mine = uid == UserManager.getInstance().uid
        AppMethodBeat.o(86535)
        return mine
    }

    /**
     * 是否黑名单 (我拉黑他)
     */
    fun isBlack(): Boolean {
        AppMethodBeat.i(86537)
        // A missing relation object is read as not blocked, the same default that isBlacked uses.
        val black = followRelationInfo?.isBlack ?: false
        AppMethodBeat.o(86537)
        return black
    }

    /**
     * 是否黑名单 (他拉黑我)
     */
    fun isBlacked(): Boolean {
        AppMethodBeat.i(86542)
        val blacked = followRelationInfo?.isBlacked ?: false
        AppMethodBeat.o(86542)
        return blacked
    }
}
