/*
 * Recent-topics section; unlike its title and link info, topicListVO is non-null and must always
 * be supplied.
 */
package com.bx.basetimeline.repository.model.topic

import java.io.Serializable

data class RecommendTopicRecentVO(val title:String? = "",val linkInfoBO:RecommendTopicRecommendLinkInfoBO?,
                                  val topicListVO: RecommendTopicRecommendListVO):Serializable
