/*
 * Top-level recommendation result joining the recent and category sections, either of which may be
 * null.
 */
package com.bx.basetimeline.repository.model.topic

import java.io.Serializable

data class RecommendTopicVO(val topicRecentVO: RecommendTopicRecentVO?,
                            val topicRecCategoryVO: RecommendTopicRecCategoryVO?):Serializable
