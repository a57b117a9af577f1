/*
 * Holds one timeline topic for a multi-type list, whose adapter reads getItemType to pick the row
 * layout. Only constructor fields take part in the generated equals, hashCode and copy, so the
 * body properties keep their defaults there.
 */
package com.bx.basetimeline.repository.model

import com.velvatra.adapter.entity.MultiItemEntity
import java.io.Serializable

data class TimelineTopicItemVO(
    val topicId: String? = "",
    val title: String? = "",
    val desc: String? = "",
    val timelineText: String? = "",
    val imageUrl: String? = "",
    val coverUrl: String? = "",
    val tagSuffix: String? = "",
    val tagWidth: Int = 0,
    val tagHeight: Int = 0,
    var type: Int = TYPE_NORMAL
) : MultiItemEntity, Serializable {

    companion object {
        const val TYPE_NORMAL = 1
        const val TYPE_SELECT_NONE_HEAD = 2
    }

    /**
     * Returns the mutable type, so reassigning it switches this item between TYPE_NORMAL and
     * TYPE_SELECT_NONE_HEAD rows.
     */
    override fun getItemType(): Int {
        return type
    }

    var follow: Boolean = false
    val isCanReport: Boolean = true
    val label = ""
    val shareLink = ""
    val shareIcon = ""

    var status = 0
        private set
    val canShareFriend = true
    val canShareOutSite = true
    val canShareTimeline = true
    val uid = ""
    var exclusiveVO: ExclusiveVO? = null
        private set
    var joinButton: JoinButtonInfo? = null
        private set
}
