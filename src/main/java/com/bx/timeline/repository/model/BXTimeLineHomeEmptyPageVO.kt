/*
 * A serializable row model for a multi-type list adapter. Its view type comes from the mutable
 * `type` field, and each value matches one of the companion constants.
 */
package com.bx.timeline.repository.model

import com.bx.basetimeline.repository.model.TimelineBean
import com.velvatra.adapter.entity.MultiItemEntity
import java.io.Serializable

data class BXTimeLineHomeEmptyPageVO(
    val uid: String? = "",
    val nickname: String? = "",
    val avatar: String? = "",
    val gender: Int = 0,
    val age: Int = 0,
    var isFollow: Boolean = false,
    var title: String? = "",
    val timelineVOList: List<TimelineBean>? = null,
    val identityIconUrl: String? = "",
    val schema: String? = "",
    var type: Int = 2
): MultiItemEntity, Serializable{
    /**
     * The default `type` of 2 equals `TYPE_COMMENT`. Assigning `type` switches which layout the
     * adapter picks for this row.
     */
    override fun getItemType(): Int = type
    companion object{
        const val TYPE_HEAD = 1
        const val TYPE_COMMENT = 2
        const val TYPE_EMPTY = 3
    }

}
