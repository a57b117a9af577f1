/*
 * Serializable page: a nullable UseDrawBO list, plus count, emptyMsg, anchor and end flag.
 */
package com.bx.timeline.repository.model

import java.io.Serializable

data class BxTimeLineFollowWinningListResponse(
    val list: List<UseDrawBO>?,
    val count: Long,
    val emptyMsg: String?,
    val anchor: String?,
    val end: Boolean
) : Serializable
