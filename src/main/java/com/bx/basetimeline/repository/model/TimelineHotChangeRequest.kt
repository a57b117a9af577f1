package com.bx.basetimeline.repository.model

import com.bx.core.net.BxBaseRequest

/**
 * @描述:热度变更入参
 */
data class TimelineHotChangeRequest (
    val timelineId: String?,//时间轴ID
    val topicId: String?,//话题ID
    val hotType: Int//热度类型
):BxBaseRequest()
