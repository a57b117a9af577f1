/*
 * Holds one user record as immutable values; it implements Serializable, so instances can go
 * through Java serialization.
 */
package com.mt.aboutme.net.response.relation

import java.io.Serializable

/**
 * Every string field is nullable, while omitted isFriend, gender and age default to false, 1 and
 * 0.
 */
data class FanUser(
    val isFriend: Boolean = false,
    val accId: String?,
    val gender: Int = 1,
    val sign: String?,
    val alias: String?,
    val avatar: String?,
    val nickname: String?,
    val uid: String?,
    val age: Int = 0
):Serializable
