/*
 * Carries one user search result; every field is nullable and defaults to an empty string or zero.
 */
package com.bx.basetimeline.repository.model

import java.io.Serializable

data class UserSearchBO(
    val uid: String? = "",
    val showName: String? = "",
    val nickname: String? = "",
    val alias: String? = "",
    val showNo: Long? = 0,
    val avatar: String? = ""
) : Serializable {

}
