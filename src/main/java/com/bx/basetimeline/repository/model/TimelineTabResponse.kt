/*
 * Serializable holder for a timeline tab list, publish guide data and integer default type.
 */
package com.bx.basetimeline.repository.model

import java.io.Serializable

data class TimelineTabResponse (
    val list: MutableList<TimeLineTabVO>?,
    val publishGuideBO: PublishGuideBO?,
    val defaultType: Int,
): Serializable
