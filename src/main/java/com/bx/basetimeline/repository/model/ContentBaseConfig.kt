/*
 * Groups content settings: praise icons, video publish duration and word limits, all nullable;
 * isShowAward defaults to false.
 */
package com.bx.basetimeline.repository.model

import java.io.Serializable

data class ContentBaseConfig(
    val praiseIconConfigList: List<PraiseIconConfigBO>?,
    val videoPublishDuration: Int?,
    val contentWordMaximum: Int?,
    val commentWordMaximum: Int?,
    var isShowAward: Boolean? = false
) : Serializable {
}
