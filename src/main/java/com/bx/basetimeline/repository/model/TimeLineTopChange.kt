package com.bx.basetimeline.repository.model

import java.io.Serializable

/**
 * @ Description：置顶动态返回值
 */
data class TimeLineTopChange (
    val isTop: Boolean?,
    val popupWindowInfo: PopupWindowInfo?,
):Serializable
