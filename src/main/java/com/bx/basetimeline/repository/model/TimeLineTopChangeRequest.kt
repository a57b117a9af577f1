package com.bx.basetimeline.repository.model

import com.bx.core.net.BxBaseRequest

/**
 * @ Description：置顶动态
 */
data class TimeLineTopChangeRequest(
    val timelineId: String?,//动态id
    val isTop: Boolean?,//true 置顶操作，false 取消置顶操作
):BxBaseRequest()
