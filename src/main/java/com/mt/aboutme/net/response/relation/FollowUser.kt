/*
 * Serializable user record with the same fields as FanUser plus an isStar flag.
 */
package com.mt.aboutme.net.response.relation

import java.io.Serializable

/**
 * Only isFriend is var, so it can change after construction, and data-class equals and hashCode
 * then use its new value.
 */
data class FollowUser(
    val isStar: Boolean = false,
    var isFriend: Boolean = false,
    val accId: String?,
    val gender: Int = 1,
    val sign: String?,
    val alias: String?,
    val avatar: String?,
    val nickname: String?,
    val uid: String?,
    val age: Int = 0
) : Serializable
