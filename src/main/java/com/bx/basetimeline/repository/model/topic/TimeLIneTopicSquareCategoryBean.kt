/*
 * Serializable, mutable holder for a category list, a button and a first topic list, each starting
 * as null.
 */
package com.bx.basetimeline.repository.model.topic

import java.io.Serializable

class TimeLIneTopicSquareCategoryBean : Serializable {

    var categoryList:List<TopicCategoryListBean>? = null

    var buttonVO:ButtonVO? = null

    var firstTimelineTopicList: TimeLIneTopicSquareResponseBean? = null
}
