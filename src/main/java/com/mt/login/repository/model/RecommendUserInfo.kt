/*
 * Serializable holder for a recommended user's nickname and two avatar fields.
 */
package com.mt.login.repository.model

import java.io.Serializable

data class RecommendUserInfo(
    var nickname: String,
    var avatarUri: String,
    var avatarUrl: String
) :
    Serializable
