/*
 * Serializable request with a nullable topic id, a follow flag, and listType defaulting to zero.
 */
package com.bx.timeline.repository.model

import java.io.Serializable

data class BxTimeLineFollowTopicRequest(
    val topicId: String?,
    val follow: Boolean,
    val listType: Int = 0
): Serializable
