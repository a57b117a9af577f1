/*
 * Category section; title defaults to empty, but link info and category list must be passed, null
 * allowed.
 */
package com.bx.basetimeline.repository.model.topic

import java.io.Serializable

data class RecommendTopicRecCategoryVO(val title:String? = "",val linkInfoBO: RecommendTopicRecommendLinkInfoBO?,
val categoryList:List<TopicCategoryListBean>?): Serializable
