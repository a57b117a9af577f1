/*
 * Serializable emotion unit that can nest a list of further units, with unicode defaulting to "0".
 */
package com.bx.timeline.repository.model

import com.velvatra.adapter.entity.MultiItemEntity
import java.io.Serializable

/**
 * 评论内容表情单位
 */
data class BxTimeLineEmotionBean @JvmOverloads constructor(
    val unicode: String? = "0",
    val emotionList: MutableList<BxTimeLineEmotionBean>? = null,
    var type: Int = TYPE_COMMENT
) : MultiItemEntity, Serializable {

    companion object {
        const val TYPE_HEAD = 1
        const val TYPE_COMMENT = 2
    }

    /**
     * Returns the mutable type field, which defaults to TYPE_COMMENT, as the adapter's item type.
     */
    override fun getItemType(): Int {
        return type
    }

}
