/*
 * Serializable response with the follow state, an optional description and a first-follow flag.
 */
package com.bx.timeline.repository.model

import java.io.Serializable

data class BxTimeLineFollowTopicResponse(

    val follow: Boolean,
    val followDesc: String?,
    val isFirstFollow: Boolean
): Serializable
