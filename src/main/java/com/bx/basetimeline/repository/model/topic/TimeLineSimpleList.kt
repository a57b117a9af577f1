/*
 * Serializable record of user and timeline fields, all nullable strings that default to an empty
 * string.
 */
package com.bx.basetimeline.repository.model.topic

import java.io.Serializable

data class TimeLineSimpleList(
    val uid: String? = "",
    val nickname: String?  = "",
    val avatar: String? = "",
    val timelineId: String? = "",
    val coverUrl: String? = "",
    val icon: String? = ""
) : Serializable
