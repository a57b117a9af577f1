/*
 * Holds a timeline author's profile as a Serializable bean; missing text fields stay null, age
 * reads 0, flags false.
 */
package com.bx.basetimeline.repository.model.dynamic

import java.io.Serializable

/**
 * 动态作者的用户信息
 */
class TimelineUserInfo : Serializable {
    var uid: String? = null
    var nickname: String? = null
    var alias: String? = null
    var avatar: String? = null
    var avatarFrame: String? = null
    /**
     * Null when unset, unlike age.
     */
    var gender: Int? = null
    var age = 0

    /**
     * 当前用户是否已关注作者
     */
    var follow = false
    var isOnline = false
}
