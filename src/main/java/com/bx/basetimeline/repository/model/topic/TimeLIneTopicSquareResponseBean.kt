/*
 * Serializable page of topic items with an anchor string and an end flag.
 */
package com.bx.basetimeline.repository.model.topic

import com.bx.basetimeline.repository.model.TimelineTopicItemVO
import java.io.Serializable

data class TimeLIneTopicSquareResponseBean(
    val list: List<TimelineTopicItemVO>?,
    val anchor: String? = "",
    val end: Boolean,
) : Serializable {
    /**
     * These body properties are outside the constructor, so equals, hashCode and copy ignore them.
     */
    var categoryId: Long =0
    var listType: Int = 0
}
