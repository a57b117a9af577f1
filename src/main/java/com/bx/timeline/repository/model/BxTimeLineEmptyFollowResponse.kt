/*
 * Serializable response holding a title that defaults to empty, plus a nullable list of page
 * entries.
 */
package com.bx.timeline.repository.model

import java.io.Serializable

data class BxTimeLineEmptyFollowResponse(
    val title: String? = "",
    val homeEmptyPageVOS: MutableList<BXTimeLineHomeEmptyPageVO>? = null
):Serializable
