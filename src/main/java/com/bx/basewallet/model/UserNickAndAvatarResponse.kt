/*
 * Serializable result holding nickname, avatar and uid, all as non-null strings.
 */
package com.bx.basewallet.model

import java.io.Serializable

data class UserNickAndAvatarResponse(
        val nickname: String,
        val avatar: String,
        val uid: String
) : Serializable
