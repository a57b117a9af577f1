/*
 * Topic list with an anchor, an end flag that defaults to false, and a mutable, nullable item
 * list.
 */
package com.bx.basetimeline.repository.model.topic

import com.bx.basetimeline.repository.model.TimelineTopicItemVO
import java.io.Serializable

data class RecommendTopicRecommendListVO(val anchor:String?,val end:Boolean? = false,
val list: MutableList<TimelineTopicItemVO>?):Serializable
