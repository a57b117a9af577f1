/*
 * Serializable praise-list model for one timeline item: counts default to zero, the list and
 * anchor default to null, and end defaults to false.
 */
package com.bx.timeline.repository.model

import java.io.Serializable

data class BxTimeLineDetailPraiseList(
        var timelineId:String? = null,
        var commentCount:Int = 0,
        var praiseCount:Int = 0,
        var rewardCount:Int = 0,
        var praiseList:MutableList<DetailPraise>? = null,
        var anchor: String? = null,
        var end: Boolean = false
) : Serializable
