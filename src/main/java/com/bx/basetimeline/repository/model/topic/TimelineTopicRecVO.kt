/*
 * Pairs one optional topic item with a mutable, nullable list of TimeLineSimpleList entries,
 * serializable together.
 */
package com.bx.basetimeline.repository.model.topic

import com.bx.basetimeline.repository.model.TimelineTopicItemVO
import java.io.Serializable

data class TimelineTopicRecVO(
    val timelineTopicItemVO: TimelineTopicItemVO?,
    val timelineSimpleList: MutableList<TimeLineSimpleList>?
) : Serializable
